/*
 * Checks single rules of the chat pieces directly, with no chat screen open. These rules are: when
 * ChatControl lets a message be withdrawn, how quoted content becomes a preview, which width the
 * rich list adapter takes after rotation, and how HtmlProcessor rewrites bold spans. control is
 * lazy, so ChatControl is built only in the tests that use it.
 */
package com.elvator.chat.sdk.control

import com.elvator.chat.sdk.ChatApplication
import com.elvator.chat.sdk.Constants
import com.elvator.chat.sdk.R
import com.elvator.chat.sdk.adapter.chat.RichListAdapter
import com.elvator.chat.sdk.bean.CusResult
import com.elvator.chat.sdk.common.tools.MConstant
import com.elvator.chat.sdk.common.view.rich.HtmlProcessor
import com.elvator.chat.sdk.common.view.rich.RichTextAnalyzeUtils
import com.elvator.chat.sdk.entity.Message
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

/** The rules the chat pieces' jobs rest on. */
@RunWith(RobolectricTestRunner::class)
class ChatPiecesRulesTest {
    private val app = RuntimeEnvironment.getApplication()
    private val control by lazy { ChatControl(app) }

    /**
     * Builds a message sent ageSeconds ago. currentUtcTime is in milliseconds and sendTime in
     * seconds, so 170 means 170 s before now. The default sender "me" matches the session id set
     * in the withdraw test, which makes it the user's own message.
     */
    private fun msg(ageSeconds: Long, sender: String = "me", status: Int = Constants.SEND_MESSAGE_SUCCESS, type: Int = 3) = Message().apply {
        this.sender = sender
        msg_status = status
        msg_type = type
        seq = 10
        sendTime = MConstant.currentUtcTime / 1000 - ageSeconds
    }

    @Test
    fun withdraw_ownSentMessagesWithin180sWhileTheSessionRuns() {
        // A session_id equal to the message's sender marks the message as sent by this session.
        MConstant.cusResultBean = CusResult(session_id = "me")
        // 170 s lies inside the 180 s window and 190 s lies outside it. The second argument is a
        // seq: null or the message's own seq 10 is allowed, and 11 is refused.
        assertTrue(control.isPermitWithdraw(msg(170), null))
        assertTrue(control.isPermitWithdraw(msg(170), 10))
        assertFalse(control.isPermitWithdraw(msg(190), null))
        assertFalse(control.isPermitWithdraw(msg(10, sender = "agent"), null))
        assertFalse(control.isPermitWithdraw(msg(10, type = 18), null))
        assertFalse(control.isPermitWithdraw(msg(10, status = Constants.SEND_MESSAGE_FAILED), null))
        assertFalse(control.isPermitWithdraw(msg(10, status = Constants.SEND_MESSAGE_LOADING), null))
        assertFalse(control.isPermitWithdraw(msg(10), 11))

        // A 200 s old message is refused with the more-than-three-minutes toast.
        control.msgWithdraw(msg(200))
        assertEquals(app.getString(R.string.star_beenMoreThreeMinutes), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun quotePreview_tagsBecomeLabels() {
        val m = Message().apply {
            content = "<text See ><img emoji-name=\"grin\" src=\"x\"><img src=\"p.png\"><video src=\"v.mp4\"><file name=\"a.pdf\"> <a href=\"u\">link</a>"
        }
        // The emoji tag becomes "[grin]", and the img, video and file tags become their string
        // labels. The text tag's content is kept, and the anchor is left as it is.
        assertEquals(
            " See [grin]" + app.getString(R.string.star_label_img) + app.getString(R.string.star_label_video) +
                app.getString(R.string.star_chat_lable_file) + " <a href=\"u\">link</a>",
            control.formattingContent(m).replyFormatContent
        )
    }

    @Test
    fun richList_takesTheAnalyzerWidthOnRotation() {
        ChatApplication.init(app)
        // Saved so the finally block can restore the analyzer's width for other tests.
        val width = RichTextAnalyzeUtils.contentMaxWidth
        val adapter = RichListAdapter()
        try {
            // Doubled so that the adapter can only pass by taking the new value.
            RichTextAnalyzeUtils.contentMaxWidth = width * 2 // the landscape width
            adapter.onConfigurationChanged(true)
            assertEquals(width * 2, adapter.maxWidth)
        } finally {
            RichTextAnalyzeUtils.contentMaxWidth = width
        }
    }

    @Test
    fun richText_boldSpansBecomeBold() {
        // A span styled "font-weight: bold" or weight 700 becomes a b tag. A span with any other
        // style stays unchanged.
        assertEquals(
            "a <b>big</b> <b>x</b> <span style=\"color:red\">c</span>",
            HtmlProcessor.handleHtml("a <span style=\"font-weight: bold\">big</span> <span style=\"font-weight:700\">x</span> <span style=\"color:red\">c</span>")
        )
    }
}
