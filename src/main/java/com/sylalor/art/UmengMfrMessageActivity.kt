package com.sylalor.art

import android.util.Log
import com.umeng.message.UmengNotifyClickActivity
import com.umeng.message.entity.UMessage

/**
 * Entry activity for vendor-channel notification clicks handled by UmengNotifyClickActivity.
 */
class UmengMfrMessageActivity : UmengNotifyClickActivity() {

    override fun onMessage(msg: UMessage?) {
        // The base class handles the message before it is logged and forwarded.
        super.onMessage(msg)

        Log.d("UmengMfrMessage", "body: " + msg?.raw.toString())

        // Tagged with clickAction "vendor" so JavaScript can tell these clicks from other notification
        // paths.
        UmengPushEventEmitter.emit(
            type = "vendor_notification_click",
            message = msg,
            clickAction = "vendor"
        )
    }
}
