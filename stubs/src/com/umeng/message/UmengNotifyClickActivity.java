// Stand-in for Umeng push's UmengNotifyClickActivity (com.umeng.message; the served 6.0.1 lacks UPushRegisterCallback):
// the activity a vendor push channel opens when its notification is clicked. The message comes as JSON in the intent
// extra "body" and is handed to onMessage; then the activity closes.
package com.umeng.message;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import com.umeng.message.entity.UMessage;
import org.json.JSONObject;

public class UmengNotifyClickActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UMessage msg = null;
        try {
            msg = new UMessage(new JSONObject(getIntent().getStringExtra("body")));
        } catch (Exception e) {
            Log.w("UmengNotifyClick", "no message in " + getIntent(), e);
        }
        onMessage(msg);
        finish();
    }

    public void onMessage(UMessage msg) {
    }
}
