// Stand-in for Umeng push's PushAgent (com.umeng.message; the only served version, 6.0.1, lacks UPushRegisterCallback).
// register() hands out this device's token for the app, derived from ANDROID_ID and the package name. What the push
// service delivers arrives as calls on the handlers set here.
package com.umeng.message;

import android.content.Context;
import android.provider.Settings;
import com.umeng.message.api.UPushRegisterCallback;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class PushAgent {
    private static PushAgent instance;
    private final Context context;
    private UmengMessageHandler messageHandler = new UmengMessageHandler();
    private UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler();

    private PushAgent(Context context) {
        this.context = context;
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context.getApplicationContext());
        }
        return instance;
    }

    /** Notification messages are always shown here (UmengMessageHandler), in the foreground too. */
    public void setNotificationOnForeground(boolean show) {
    }

    /** There is no integration to check in this stand-in. */
    public void setPushCheck(boolean check) {
    }

    public UmengMessageHandler getMessageHandler() {
        return messageHandler;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public UmengNotificationClickHandler getNotificationClickHandler() {
        return notificationClickHandler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        notificationClickHandler = handler;
    }

    public void register(UPushRegisterCallback callback) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String seed = androidId + "/" + context.getPackageName();
        // The callback runs at once on the calling thread, and onFailure is never called in this
        // stub. Umeng registers with its servers, and that can fail.
        callback.onSuccess(UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString().replace("-", ""));
    }
}
