package com.elvator.chat.sdk.common.listener

import android.widget.ProgressBar
import com.elvator.chat.sdk.activity.NPreViewActivity
import com.elvator.chat.sdk.activity.chat.NewChatActivity
import com.elvator.chat.sdk.bean.ImgListBean
import com.elvator.chat.sdk.common.view.MyWebView
import com.elvator.chat.sdk.entity.Message

/**
 * The bridge of a web message in the chat: the page's common calls, plus `viewLargerPicture`, which opens a tapped
 * image in the preview.
 */
class MsgJavaScriptInterface(
    activity: NewChatActivity,
    webView: MyWebView,
    progressBar: ProgressBar,
    jsCallback: JsCallback,
    private val message: Message
) : JavaScriptInterface(activity, webView, jsCallback) {

    /**
     * The annotation is what lets page JavaScript call this method.
     */
    @android.webkit.JavascriptInterface
    fun viewLargerPicture(src: String?, messageId: String?) {
        // Falls back to this message's id when the page passes none; the image is index 0 of a
        // one-item list.
        val img = ImgListBean(
            src, imgType = 0, msgId = messageId ?: message.message_id, name = message.name,
            time = message.sendTime, headPortrait = message.headUrl
        )
        NPreViewActivity.start(activity, 0, _gson.toJson(arrayListOf(img)))
    }
}
