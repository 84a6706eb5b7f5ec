/*
 * Runs the chat screen's pieces end to end. Each test opens NewChatActivity through ChatTestHost,
 * drives its views by clicks and text, and checks the outcome in one of three places. These are
 * the screen, the adapter's data, or what the test server received through clientFrames,
 * lastComment and lastMsgView. Socket frames and looper tasks arrive later, so every step waits
 * with idleUntil for the state it needs and does not read it at once. The helpers at the end find
 * a message's row, the first item of a rich text view, a pop-up's views and an emoji page;
 * closeChat after each test ends the chat.
 */
package com.elvator.chat.sdk.control

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerImpl
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elvator.chat.sdk.ChatTestHost
import com.elvator.chat.sdk.ChatTestHost.idleUntil
import com.elvator.chat.sdk.R
import com.elvator.chat.sdk.activity.chat.NewChatActivity
import com.elvator.chat.sdk.bean.CommentInfoResponseBean
import com.elvator.chat.sdk.bean.CommentRequestBean
import com.elvator.chat.sdk.common.tools.MConstant
import com.elvator.chat.sdk.common.view.ratingbar.AndRatingBar
import com.elvator.chat.sdk.common.view.rich.StarRichTextView
import com.elvator.chat.sdk.entity.Message
import com.elvator.chat.sdk.socket.SocketClientListener
import com.elvator.chat.sdk.socket.SocketUtil
import com.elvator.chat.sdk.socket.StarSocketClient
import java.lang.reflect.Proxy
import java.net.URI
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWindowManagerImpl

/** The chat screen's pieces, each job from the chat screen against the replacement server. */
@RunWith(RobolectricTestRunner::class)
class ChatPiecesTest {
    /**
     * A getter, so each use reads the host's current server.
     */
    private val server get() = ChatTestHost.server

    @After
    fun closeChat() = ChatTestHost.closeChat()

    @Test
    fun typingIndicatorBothWays() {
        val a = agentChat() // the typing preview goes out while no service panel shows
        a.binding.editText.requestFocus()
        a.binding.editText.setText("where is my order")
        // This waits for a client frame carrying "Type":15. The test takes that frame as the
        // typing preview.
        idleUntil { server.clientFrames().any { "\"Type\":15" in it } }
        server.pushTyping(ChatTestHost.chatId(a))
        // When the server pushes typing, the title bar shows the inputting text.
        idleUntil { a.binding.tvAppName.text == a.getString(R.string.star_inputting) }
    }

    @Test
    fun quoteAMessageThenCancel() {
        val a = ChatTestHost.openChat()
        val seq = server.pushAgentText(ChatTestHost.chatId(a), "Quote me")
        // A long click on the row's first rich item opens the message menu as a pop-up window.
        richItem(rowOf(a) { it.seq == seq }).performLongClick()
        popView(a, R.id.tv_reply).performClick()
        assertEquals(View.VISIBLE, a.binding.inReply.inRoot.visibility)
        assertEquals("Quote me", a.binding.inReply.tvContent.text.toString())
        sent(a, "my answer")
        // The text goes out Base64-encoded, which is why it is matched through b64(). The frame
        // must also carry a ReplyMsg field for the quote.
        idleUntil { server.clientFrames().any { "my answer".b64() in it && "\"ReplyMsg\"" in it } }
        // The quote is opened again so that its close button can be checked.
        richItem(rowOf(a) { it.seq == seq }).performLongClick()
        popView(a, R.id.tv_reply).performClick()
        a.onClick(a.binding.inReply.imgReplyClose)
        assertEquals(View.GONE, a.binding.inReply.inRoot.visibility)
    }

    @Test
    fun withdrawInTimeThenReEdit_refusedAfter180s() {
        val a = ChatTestHost.openChat()
        // sent() returns after the ack and the answer, so the row found next is already bound
        // again.
        val msg = sent(a, "take it back")
        richItem(rowOf(a) { it === msg }).performLongClick()
        popView(a, R.id.tv_withdraw).performClick()
        // The row is found again on each call, since rows are rebound and a view taken earlier may
        // be stale.
        val editor = { rowOf(a) { it === msg }.v<TextView>(R.id.tv_editor) }
        // A withdrawn message turns into type 16, the recall row. Its re-edit button puts the text
        // back into the input.
        idleUntil { msg.msg_type == 16 && editor().isShown }
        editor().performClick()
        assertEquals("take it back", a.binding.editText.text.toString())

        val late = sent(a, "too late")
        val lateItem = richItem(rowOf(a) { it === late })
        // Moving sendTime 200 s back puts the message outside the 180 s window without waiting.
        // This must happen before the long click, which builds the menu.
        late.sendTime -= 200
        lateItem.performLongClick()
        // The menu still opens, as the shown copy item proves, but its window holds no visible
        // withdraw item.
        assertFalse(popView(a, R.id.tv_copy).rootView.v<View>(R.id.tv_withdraw).isShown)

        // A withdraw sent while the connection is down is not tracked for the ack timeout.
        val kept = sent(a, "keep it")
        richItem(rowOf(a) { it === kept }).performLongClick()
        val socket = SocketUtil.getInstance(a)
        val open = socket.client
        // A listener proxy that answers every call with null, so the replacement client reports
        // nothing back to the screen.
        val noEvents = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(SocketClientListener::class.java)) { _, _, _ -> null }
        // A client that never connects, so the withdraw below is sent while the connection is
        // down.
        socket.client = StarSocketClient(URI("wss://localhost"), "", noEvents as SocketClientListener) // not connected
        popView(a, R.id.tv_withdraw).performClick()
        // The withdraw is still kept in withdrawMsgMap, but its key is absent from sMessageMap.
        assertFalse(socket.withdrawMsgMap.entries.first { it.value === kept }.key in socket.sMessageMap)
        // The real client is put back so that closeChat and later tests use the live connection.
        socket.client = open
    }

    @Test
    fun copyMessageText() {
        val a = ChatTestHost.openChat()
        val seq = server.pushAgentText(ChatTestHost.chatId(a), "Order 12345 is on its way")
        richItem(rowOf(a) { it.seq == seq }).performLongClick()
        popView(a, R.id.tv_copy).performClick()
        // The copy item must put exactly the message text on the system clipboard.
        val clip = (a.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals("Order 12345 is on its way", clip.getItemAt(0).text.toString())
    }

    @Test
    fun emojiPanel_insertDeleteSendPictureExpand() {
        val a = ChatTestHost.openChat()
        a.onClick(a.binding.imgEmoji)
        // Waits for the emoji panel and for the first cell of page 0, which is created after the
        // pager settles.
        idleUntil { a.binding.faceLayout.isShown && grid(a, 0)?.getChildAt(0) != null }
        grid(a, 0)!!.getChildAt(0).performClick()
        assertEquals("😀", a.binding.editText.text.toString())
        // The clear button deletes the inserted emoji.
        a.binding.faceLayout.v<View>(R.id.img_emoji_clear).performClick()
        idleUntil { a.binding.editText.text.isEmpty() }

        a.binding.layoutEmojiMore.performClick()
        // The expand button sets the pager's height to half the screen height.
        val half = a.resources.displayMetrics.heightPixels / 2
        idleUntil { a.binding.viewPager.layoutParams.height == half }

        // The tab at position 1 switches to another emoji set. Its items are sent as emoji
        // messages and are not inserted into the input.
        a.binding.rvTab.findViewHolderForAdapterPosition(1)!!.itemView.v<View>(R.id.img_icon).performClick()
        idleUntil { grid(a, 1)?.getChildAt(0) != null }
        grid(a, 1)!!.getChildAt(0).performClick()
        // The sent emoji row must carry emoji-name "hi" and a seq above 0, which it gets once the
        // server has acked it.
        idleUntil { a.adapter.data.any { it.isEmojiMsg && "emoji-name=\"hi\"" in it.content && it.seq > 0 } }
    }

    @Test
    fun faqSuggestionsWhileTyping_openOne() {
        val a = ChatTestHost.openChat()
        a.binding.editText.setText("forgot password")
        // Typing a matching question shows the suggestion list, and the bottom menu is hidden
        // meanwhile.
        idleUntil { a.binding.rvFaq.isShown && a.binding.rvFaq.childCount > 0 }
        assertEquals(View.GONE, a.binding.rvBtnMenu.visibility)
        a.binding.rvFaq.getChildAt(0).performClick()
        assertTrue(shadowOf(a).nextStartedActivity.component!!.className.endsWith("FaqDetailsActivity"))
    }

    @Test
    fun bottomMenuAndFeedbackIcon_eachClickType() {
        val a = ChatTestHost.openChat()
        idleUntil { a.binding.rvBtnMenu.isShown && a.binding.imgOpt.isShown }
        // Finds the first button with this click_type and scrolls it into view. It waits for its
        // holder because the RecyclerView binds only rows on screen.
        fun click(type: Int) {
            val pos = (a.binding.rvBtnMenu.adapter as com.elvator.chat.sdk.adapter.chat.BtnMenuAdapter).data.indexOfFirst { it.click_type == type }
            a.binding.rvBtnMenu.scrollToPosition(pos)
            idleUntil { a.binding.rvBtnMenu.findViewHolderForAdapterPosition(pos) != null }
            a.binding.rvBtnMenu.findViewHolderForAdapterPosition(pos)!!.itemView.performClick()
        }
        // nextStartedActivity takes the intent off the list, so each call sees the activity
        // started by the latest click.
        fun started() = shadowOf(a).nextStartedActivity
        // Each click_type leads somewhere else. 3 opens a rating dialog, 4 the web page, 5 an
        // outside view intent, 6 and 7 FAQ details, and 10 goods. 8 opens the storyline selector
        // and 2 transfers to an agent.
        click(3)
        assertTrue(ShadowDialog.getLatestDialog().v<View>(R.id.btn_submitComment).isShown)
        ShadowDialog.getLatestDialog().dismiss()
        click(4); assertTrue(started().component!!.className.endsWith("PublicWebActivity"))
        click(5); assertEquals(android.content.Intent.ACTION_VIEW, started().action)
        click(6); assertTrue(started().component!!.className.endsWith("FaqDetailsActivity"))
        click(7); assertTrue(started().component!!.className.endsWith("FaqDetailsActivity"))
        click(10); assertTrue(started().component!!.className.endsWith("GoodsActivity"))
        click(8); idleUntil { a.binding.inSelector.rootView.isShown }
        click(2); idleUntil { a.adapter.data.any { it.msgContentBean?.msg_type == "player_assign" } }
        // The feedback icon opens a dialog of its own.
        a.binding.imgOpt.performClick()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun rateTheServiceFromTheDialog_limitCodes() {
        val a = ChatTestHost.openChat()
        // Resets toasts first, so the wait ends on this submission's toast only. A new dialog is
        // opened and filled each time.
        fun rate(): String {
            ShadowToast.reset()
            a.onClick(a.binding.inService.tvServiceEvaluation)
            val d = ShadowDialog.getLatestDialog()
            d.v<AndRatingBar>(R.id.ratingBar).rating = 4f
            d.v<AndRatingBar>(R.id.ratingBar_game).rating = 5f
            d.v<EditText>(R.id.edit_comment).setText("quick help")
            d.v<Button>(R.id.btn_submitComment).performClick()
            idleUntil { ShadowToast.getLatestToast() != null }
            return ShadowToast.getTextOfLatestToast()
        }
        // With no agent assigned yet, rating is refused.
        assertEquals(a.getString(R.string.str_unsupportedEvaluation), rate())
        server.pushAgentText(ChatTestHost.chatId(a), "hello") // no agent yet: transfer first
        a.onClick(a.binding.inService.tvManualCustomerService)
        idleUntil { a.adapter.data.any { it.msgContentBean?.msg_type == "player_assign" } }
        // After the transfer the rating is accepted, and its comment reaches the server.
        assertEquals(a.getString(R.string.str_thankYouForYourFeedback), rate())
        assertTrue("quick help" in server.lastComment())
        // Rating the same chat again is refused with the overfill toast.
        assertEquals(a.getString(R.string.star_commentOverfill), rate())
    }

    /** An agent-served chat ends: the panel offers a rating, its dialog rates that order, then the offer goes. */
    @Test
    fun rateTheServiceFromThePanelAfterTheAgentLeaves() {
        val a = agentChat()
        // Ending the session is what brings the rating offer into the service panel.
        server.finishSession(ChatTestHost.chatId(a))
        val offer = a.binding.inService.tvServiceEvaluation
        idleUntil { offer.isShown }
        offer.performClick()
        val d = ShadowDialog.getLatestDialog()
        d.v<AndRatingBar>(R.id.ratingBar).rating = 4f
        d.v<AndRatingBar>(R.id.ratingBar_game).rating = 5f
        d.v<Button>(R.id.btn_submitComment).performClick()
        idleUntil { !d.isShowing }
        // The order id comes from the evaluate message in the chat. The rating is then read back
        // from the server for that order.
        val order = a.adapter.data.first { it.msgContentBean?.type == "evaluate" }.msgContentBean?.order_id
        var kept: CommentInfoResponseBean? = null
        a.viewModel.getCommentInfo(CommentRequestBean(order_id = order, chat_id = ChatTestHost.chatId(a))) { kept = it }
        idleUntil { kept != null }
        // These must equal the 4 and 5 stars set in the dialog.
        assertEquals(4 to 5, kept!!.star to kept!!.game_star)
        idleUntil { !offer.isShown }
    }

    @Test
    fun rateTheServiceInTheChatCard_starsTagsComment() {
        val a = agentChat()
        server.finishSession(ChatTestHost.chatId(a))
        idleUntil { a.adapter.data.any { it.msgContentBean?.msg_type == "player_finished" } } // after the card: the rows stand still
        // The card is found again through this check each time, since submitting rebinds it.
        val isCard = { m: Message -> m.msg_type == 7 && m.msgContentBean?.type == "evaluate" }
        val card = rowOf(a, isCard)
        card.v<AndRatingBar>(R.id.ratingBar).rating = 5f
        card.v<AndRatingBar>(R.id.ratingBar_game).rating = 4f
        val tags = card.v<RecyclerView>(R.id.rv_commentGlossary)
        idleUntil { tags.childCount > 0 }
        // Picking the first tag must show up as "isCheck":true in the sent comment.
        tags.getChildAt(0).v<View>(R.id.tv_name).performClick()
        card.v<EditText>(R.id.edit_comment).setText("great")
        card.v<Button>(R.id.btn_submitComment).performClick()
        // Waits until the card has been rebound to show the thank-you title.
        idleUntil { rowOf(a, isCard).v<TextView>(R.id.tv_commentTitle).text == a.getString(R.string.str_thankYouForYourFeedback) }
        val sent = server.lastComment()
        assertTrue("great" in sent && "\"star\":5" in sent && "\"isCheck\":true" in sent)
    }

    @Test
    fun robotSuggestions_sendOne_changeBatch() {
        val a = ChatTestHost.openChat()
        val seq = server.pushFrame(ChatTestHost.chatId(a), 18, 1,
            """{"type":"guess","text":"Maybe:","item_list":[{"guess_you_want_item":[{"name":"Refund"}]},{"guess_you_want_item":[{"name":"Top up"}]}]}""")
        val row = rowOf(a) { it.seq == seq }
        val rv = row.v<RecyclerView>(R.id.rv_robot)
        // One suggestion shows at a time. The refresh button must bring up a different one.
        idleUntil { rv.childCount == 1 }
        val first = rv.getChildAt(0).v<TextView>(R.id.tv_name).text.toString()
        row.v<View>(R.id.img_speech_refresh).performClick()
        idleUntil { rv.getChildAt(0)?.v<TextView>(R.id.tv_name)?.text?.toString() != first }
        val picked = rv.getChildAt(0).v<TextView>(R.id.tv_name).text
        rv.getChildAt(0).performClick()
        lateinit var pick: Message
        // The picked suggestion goes out as the user's own type-18 message, acked with a seq above
        // 0.
        idleUntil { a.adapter.data.firstOrNull { it.msg_type == 18 && it.isSelf && it.seq > 0 }?.also { pick = it } != null }
        // A later row means the answer to the pick has come in.
        idleUntil { a.adapter.data.last().seq > pick.seq }
        assertTrue("\u201c$picked\u201d" in a.adapter.data.last().content!!) // answered as the typed question
    }

    @Test
    fun likeAndDislikeAnAnswer() {
        val a = ChatTestHost.openChat()
        val chatId = ChatTestHost.chatId(a)
        val like = server.pushFrame(chatId, 18, 1, """{"type":"like","text":"Done.","flow_id":"f1","node_id":"n1"}""")
        val dislike = server.pushFrame(chatId, 18, 1, """{"type":"like","text":"Also done.","flow_id":"f1","node_id":"n2"}""")
        // a row asks for its like state when shown: tap once that answer is in (tinted), so it can't undo the tap
        fun shown(seq: Long) = rowOf(a) { it.seq == seq }.also { r -> idleUntil { r.v<ImageView>(R.id.img_like).colorFilter != null } }
        shown(like).v<View>(R.id.img_like).performClick()
        // After a like, the dislike button of that row is disabled.
        idleUntil { !rowOf(a) { it.seq == like }.v<View>(R.id.img_stepOn).isEnabled }
        shown(dislike).v<View>(R.id.img_stepOn).performClick()
        // A dislike sets likeType 2, while the liked answer keeps likeType 1.
        idleUntil { a.adapter.data.first { it.seq == dislike }.speechItem?.likeType == 2 }
        assertEquals(1, a.adapter.data.first { it.seq == like }.speechItem?.likeType)
    }

    @Test
    fun listCardPages_tabCardSwitches() {
        val a = ChatTestHost.openChat()
        val chatId = ChatTestHost.chatId(a)
        // Five items, Q1 to Q5, with limit 2, so each page shows two items.
        val items = (1..5).joinToString(",") { """{"title":"Q$it"}""" }
        val list = server.pushFrame(chatId, 18, 5, """{"msg_type":2,"data":{"title":"Orders","item_list":[$items],"limit":2}}""")
        val row = rowOf(a) { it.seq == list }
        val rv = row.v<RecyclerView>(R.id.rv_robot)
        // Names of the bound rows in order, with empty names dropped.
        fun names(r: RecyclerView) = (0 until r.childCount).map { r.getChildAt(it).v<TextView>(R.id.tv_name).text.toString() }.filter { it.isNotEmpty() }
        idleUntil { names(rv) == listOf("Q1", "Q2") }
        row.v<View>(R.id.img_speech_refresh).performClick()
        // The refresh button moves to the next page of two.
        idleUntil { names(rv) == listOf("Q3", "Q4") }

        val tabs = server.pushFrame(chatId, 18, 5,
            """{"msg_type":6,"data":{"title":"Guess","table_list":[{"title":"Pay","items":[{"title":"P1"}]},{"title":"Game","items":[{"title":"G1"},{"title":"G2"}]}]}}""")
        val tabRow = rowOf(a) { it.seq == tabs }
        val rvTab = tabRow.v<RecyclerView>(R.id.rv_tab)
        val rvItems = tabRow.v<RecyclerView>(R.id.rv_robot)
        // The first tab's items show until another tab is picked.
        idleUntil { rvTab.childCount == 2 && names(rvItems) == listOf("P1") }
        rvTab.getChildAt(1).v<View>(R.id.tv_name).performClick()
        idleUntil { names(rvItems) == listOf("G1", "G2") }
    }

    @Test
    fun automatedFlowCard_pickAnOption() {
        val a = ChatTestHost.openChat()
        val web = """{"data":[{"desc":"Which game?","output":[{"key":"k1","text":"Game one"},{"key":"k2","text":"Game two"}]}],"allow_repeat":0}"""
        // The web payload is encoded once more as a JSON string inside Content.
        val seq = server.pushFrame(ChatTestHost.chatId(a), 19, 0, """{"Content":${com.google.gson.Gson().toJson(web)}}""")
        val rv = rowOf(a) { it.seq == seq }.v<RecyclerView>(R.id.rv_autoFlow)
        idleUntil { rv.childCount == 2 }
        rv.getChildAt(1).v<View>(R.id.rb_autoFlow_title).performClick()
        idleUntil { (rv.getChildAt(1)?.v<RadioButton>(R.id.rb_autoFlow_title))?.isChecked == true }
        // The chosen option's key reaches the server.
        assertTrue("\"key\":\"k2\"" in server.lastMsgView())
        // With allow_repeat 0, the other option is disabled once a choice is made.
        assertFalse(rv.getChildAt(0).v<View>(R.id.rb_autoFlow_title).isEnabled)
    }

    @Test
    fun storylineSelector_pickPreviousStepCollapse() {
        val a = ChatTestHost.openChat()
        val selector = a.binding.inSelector
        // A rollback request opens the storyline selector with its two top options.
        a.viewModel.workflowRollback(ChatTestHost.chatId(a))
        fun options() = (0 until selector.recyclerView.childCount).map { selector.recyclerView.getChildAt(it).v<TextView>(R.id.tv_name) }
        idleUntil { selector.rootView.isShown && options().size == 2 }
        // The bottom input area is hidden while the selector shows.
        assertEquals(View.GONE, a.binding.layoutBottomView.visibility)
        options().first { it.text == "My account" }.performClick()
        // Picking an option shows its child options and the last-step button, which leads back to
        // the parent options.
        idleUntil { selector.rootView.isShown && options().any { it.text == "I forgot my password" } && selector.btnLastStep.isShown }
        selector.btnLastStep.performClick()
        idleUntil { options().any { it.text == "My account" } }
        // Packing up hides the selector and brings the bottom input area back.
        selector.tvPackUp.performClick()
        assertFalse(selector.rootView.isShown)
        assertEquals(View.VISIBLE, a.binding.layoutBottomView.visibility)
    }

    @Test
    fun formReplyStatus_reject() {
        val a = ChatTestHost.openChat()
        val seq = server.pushFrame(ChatTestHost.chatId(a), 7, 1,
            """{"type":"pre_form","title":"Refund form","url":"${server.httpBase()}files/form.html?id=1","contentJson":{"content":"Please fill","enable_option":1,"option_text":"No need"}}""")
        val rb = { rowOf(a) { it.seq == seq }.v<RadioButton>(R.id.rb_content_status) }
        idleUntil { rb().isShown }
        rb().performClick()
        // Once checked, the radio button is disabled, so the choice can't be undone. The message's
        // id is sent to the server.
        idleUntil { rb().isChecked && !rb().isEnabled }
        assertTrue(a.adapter.data.first { it.seq == seq }.message_id in server.lastMsgView())
    }

    @Test
    fun messageDetails_ofAQuotedMessage() {
        val a = ChatTestHost.openChat()
        val mine = sent(a, "Is the event still on?")
        // The agent's reply refers to the user's message by its seq.
        val seq = server.pushAgentReply(ChatTestHost.chatId(a), "Yes, until Sunday.", mine.seq)
        rowOf(a) { it.seq == seq }.v<View>(R.id.layout_root_content).performLongClick()
        // The look-original item opens a dialog that shows the quoted message's text.
        popView(a, R.id.tv_lookOriginal).performClick()
        val rich = ShadowDialog.getLatestDialog().v<StarRichTextView>(R.id.view_rich)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertEquals("Is the event still on?", text(rich))
    }

    /** Rows of a sender whose profile is loading get their own time; a recall row, collapsed, binds again full; a list message without data. */
    @Test
    fun rowsBindAgainAndWithoutData() {
        val a = ChatTestHost.openChat()
        val now = MConstant.currentUtcTime / 1000
        // Two messages from the same sender, three days apart, so their showTime values differ.
        val rows = listOf(now - 3 * 86400, now).map { t -> Message().apply { sender = "agent-ben"; msg_type = 2; content = "hi"; sendTime = t } }
        a.adapter.addData(rows)
        a.binding.recyclerView.scrollToPosition(a.adapter.data.size - 1)
        fun nick(m: Message) = a.binding.recyclerView.findViewHolderForAdapterPosition(a.adapter.data.indexOf(m))?.itemView?.v<TextView>(R.id.tv_nickName)?.text.toString()
        // The sender's profile loads later, so this waits until both rows show the nickname.
        idleUntil { rows.all { nick(it).startsWith("Ben") } }
        // Each row shows the nickname, two spaces and its own showTime.
        assertEquals(rows.map { "Ben  ${it.showTime}" }, rows.map { nick(it) })

        MConstant.showRecallMessage = false // others' recalls collapse
        val recall = Message().apply { msg_type = 16; sender = "agent-ben" }
        // Used only as another position to bind the recall row's holder to.
        val end = Message().apply { msg_type = 18; content = """{"type":"player_finished"}""" }
        a.adapter.addData(listOf(recall, end))
        val holder = a.binding.recyclerView.getChildViewHolder(rowOf(a) { it === recall }) as BaseViewHolder
        // A collapsed recall row is 1 px high.
        assertEquals(1, holder.itemView.layoutParams.height)
        // Binding the same holder to another row restores WRAP_CONTENT, so a reused holder does
        // not stay collapsed.
        a.adapter.onBindViewHolder(holder, a.adapter.data.indexOf(end))
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, holder.itemView.layoutParams.height)

        // A list message with no data. rowOf only returns once its row has been bound.
        val seq = server.pushFrame(ChatTestHost.chatId(a), 18, 5, """{"msg_type":1}""")
        rowOf(a) { it.seq == seq }
    }

    @Test
    fun switchLanguageFromItsDialog() {
        val a = ChatTestHost.openChat()
        idleUntil { a.binding.layoutLanguage.isShown }
        a.onClick(a.binding.layoutLanguage)
        val d = ShadowDialog.getLatestDialog()
        val list = d.v<RecyclerView>(R.id.recyclerView)
        // The dialog lists three languages, and the third is Japanese.
        idleUntil { list.childCount == 3 }
        list.getChildAt(2).performClick()
        // Picking a language finishes the screen and starts it again with isSwitchLanguage set.
        idleUntil { a.isFinishing }
        val restart = shadowOf(a).nextStartedActivity
        assertTrue(restart.getBooleanExtra("isSwitchLanguage", false))
        assertEquals("ja", com.elvator.chat.sdk.common.tools.MConstant.LANGUAGE_CODE)
    }

    // ---- helpers ----

    /** A chat an agent has taken over. */
    private fun agentChat(): NewChatActivity {
        val a = ChatTestHost.openChat()
        a.onClick(a.binding.inService.tvManualCustomerService)
        // The transfer is complete once the assign message is in and the service panel has been
        // hidden.
        idleUntil { a.adapter.data.any { it.msgContentBean?.msg_type == "player_assign" } && !a.binding.inService.layoutService.isShown }
        idleUntil { a.adapter.data.last().msg_type == 2 } // the agent's greeting has come in
        return a
    }

    /**
     * Fails at once with an exception when the id is not found, rather than later on a null view.
     */
    private fun <T : View> View.v(id: Int): T = findViewById(id)!!

    private fun <T : View> android.app.Dialog.v(id: Int): T = findViewById(id)!!

    /**
     * NO_WRAP keeps the encoding on one line, so it can be found as a substring of a frame.
     */
    private fun String.b64() = android.util.Base64.encodeToString(toByteArray(), android.util.Base64.NO_WRAP)

    private fun send(a: NewChatActivity, text: String) {
        a.binding.editText.setText(text)
        a.onClick(a.binding.imgSend)
    }

    /**
     * Sends [text] and waits for the server's ack and for the answer: rows are bound again when it
     * comes in, so a view taken before it may no longer be attached.
     */
    private fun sent(a: NewChatActivity, text: String): Message {
        send(a, text)
        lateinit var m: Message
        // The newest own row with this text, once acked with a seq above 0.
        idleUntil { a.adapter.data.lastOrNull { it.isSelf && it.content == text && it.seq > 0 }?.also { m = it } != null }
        // A row with a higher seq after it means the answer has come in.
        idleUntil { a.adapter.data.last().seq > m.seq }
        return m
    }

    /**
     * Waits until a message matches and scrolls to it. It then waits for its holder, because only
     * rows on screen are bound. The position is read once, so data inserted before the row binds
     * would point it elsewhere.
     */
    private fun rowOf(a: NewChatActivity, match: (Message) -> Boolean): View {
        var pos = -1
        idleUntil { pos = a.adapter.data.indexOfFirst(match); pos >= 0 }
        a.binding.recyclerView.scrollToPosition(pos)
        var row: View? = null
        idleUntil { row = a.binding.recyclerView.findViewHolderForAdapterPosition(pos)?.itemView; row != null }
        return row!!
    }

    /**
     * The first child of the rich text view's inner RecyclerView. Long clicks for the message menu
     * go there.
     */
    private fun richItem(row: View): View {
        val rv = row.v<StarRichTextView>(R.id.view_rich).getChildAt(0) as RecyclerView
        idleUntil { rv.childCount > 0 }
        return rv.getChildAt(0)
    }

    private fun text(rich: StarRichTextView): String {
        val rv = rich.getChildAt(0) as RecyclerView
        idleUntil { rv.childCount > 0 }
        return rv.getChildAt(0).v<TextView>(R.id.tv_content).text.toString()
    }

    /** The view [id] of the pop-up window showing over [a]. */
    private fun popView(a: Activity, id: Int): View {
        var v: View? = null
        idleUntil {
            // Robolectric records each window added through the activity's WindowManagerImpl,
            // pop-ups included. The first visible view with the id is taken.
            v = Shadow.extract<ShadowWindowManagerImpl>(a.windowManager as WindowManagerImpl).views
                .firstNotNullOfOrNull { it.findViewById<View>(id)?.takeIf { x -> x.isShown } }
            v != null
        }
        return v!!
    }

    /** The emoji grid of page [page] of the emoji pager. */
    private fun grid(a: NewChatActivity, page: Int): RecyclerView? {
        a.binding.viewPager.currentItem = page
        // Idling the looper for 20 ms lets the pager create that page's fragment before it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        // Takes the fragment list's index as the page index. It returns null while the page has
        // not yet been created.
        return a.supportFragmentManager.fragments.getOrNull(page)?.view?.findViewById(R.id.recyclerView)
    }
}
