// Stand-in for the QQ open SDK's UserInfo (not served by any registry). The profile lives on QQ's servers, which this
// stand-in cannot reach: every request answers with an error.
package com.tencent.connect;

import android.content.Context;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class UserInfo {
    private final Tencent.QQToken token;

    public UserInfo(Context context, Tencent.QQToken token) {
        this.token = token;
    }

    public void getUserInfo(IUiListener listener) {
        listener.onError(new UiError(-1, "no QQ user-info service here", "openid " + token.openId));
    }
}
