// Stand-in for Umeng push's UmengMessageHandler (com.umeng.message; the served 6.0.1 lacks UPushRegisterCallback):
// what happens to a delivered message. A notification message is shown; a custom message is the app's to handle.
package com.umeng.message;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {
    public void dealWithNotificationMessage(Context context, UMessage msg) {
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        manager.createNotificationChannel(new NotificationChannel("push", "Push", NotificationManager.IMPORTANCE_DEFAULT));
        manager.notify(String.valueOf(msg.msg_id).hashCode(), new Notification.Builder(context, "push")
                .setSmallIcon(context.getApplicationInfo().icon).setContentTitle(msg.title).setContentText(msg.text).build());
    }

    public void dealWithCustomMessage(Context context, UMessage msg) {
    }
}
