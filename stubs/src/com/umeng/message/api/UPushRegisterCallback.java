// Stand-in for Umeng push (com.umeng.message; the only served version, 6.0.1, lacks this type): register()'s answer.
package com.umeng.message.api;

public interface UPushRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String errorCode, String errorDesc);
}
