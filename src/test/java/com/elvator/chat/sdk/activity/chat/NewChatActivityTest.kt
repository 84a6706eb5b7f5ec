/*
 * Drives NewChatActivity end to end under Robolectric against the test server that ChatTestHost
 * holds. Each test opens a chat, acts through the activity's views and methods, and polls with
 * idleUntil until the adapter, socket or server reaches the expected state. Small extensions read
 * the logged-in session id from MConstant, type and send text through the send button, and decode
 * the receipts the client wrote to the server. Tests share global SDK state, such as the MConstant
 * and NConstant fields and the SocketUtil and StarChatUtil instances, so the chat is closed after
 * every test.
 */
package com.elvator.chat.sdk.activity.chat

import android.view.View
import com.google.gson.JsonParser
import com.elvator.chat.sdk.ChatTestHost
import com.elvator.chat.sdk.ChatTestHost.chatId
import com.elvator.chat.sdk.ChatTestHost.idleUntil
import com.elvator.chat.sdk.ChatTestHost.openChat
import com.elvator.chat.sdk.ChatTestHost.server
import com.elvator.chat.sdk.Constants
import com.elvator.chat.sdk.R
import com.elvator.chat.sdk.StarChatUtil
import com.elvator.chat.sdk.bean.EmojiItemBean
import com.elvator.chat.sdk.common.tools.MConstant
import com.elvator.chat.sdk.control.PublicChatControl
import com.elvator.chat.sdk.entity.Message
import com.elvator.chat.sdk.socket.SocketUtil
import com.star.sdk.network.tools.NConstant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import java.util.Base64
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class NewChatActivityTest {

    /**
     * Runs after every test, so the next test does not start on the previous test's open chat.
     */
    @After
    fun close() = ChatTestHost.closeChat()

    /**
     * The customer's own session id, null before login; rows whose sender equals it are the
     * player's own, and every other row came from an agent or the robot.
     */
    private val NewChatActivity.session get() = MConstant.cusResultBean?.session_id

    /**
     * Sends the way a tap would: it fills the edit text and passes the send button to onClick.
     */
    private fun NewChatActivity.send(text: String): Message {
        binding.editText.setText(text)
        onClick(binding.imgSend)
        // Returns the newest own row. If the send added nothing, this is an older own message, and
        // with none at all last throws.
        return adapter.data.last { it.sender == session }
    }

    /** The MSG of every receipt (Type 14) the client sent. */
    private fun receipts() = server.clientFrames().map { JsonParser.parseString(it).asJsonObject }
        .filter { it["Type"].asInt == 14 }
        .map { String(Base64.getMimeDecoder().decode(it["Content"].asJsonObject["MSG"].asString)) }

    /**
     * Matches content exactly, and content is stored HTML-escaped ("1 < 2" is kept as "1 &lt; 2"),
     * so texts with such characters must be passed in escaped form.
     */
    private fun NewChatActivity.shows(text: String) = adapter.data.any { it.content == text }

    /** The README start: opens the chat as a host app does, talks to the robot, prints the screen. */
    @Test
    fun opensChatAsHostAppAndShowsHistory() {
        // The first open creates the chat. The second open with the same player must reuse its id
        // and load the stored text as history.
        val first = openChat(player = "host-app")
        val chatId = chatId(first)
        server.storeAgentText(chatId, "Earlier answer")
        val chat = openChat(player = "host-app")
        assertEquals(chatId, chatId(chat))
        // Besides the history row, this waits for the language bar; the tests use its visibility
        // as the sign that the screen has finished starting.
        idleUntil { chat.shows("Earlier answer") && chat.binding.layoutLanguage.visibility == View.VISIBLE }
        chat.send("hello")
        // The robot's answer has arrived once the newest row is no longer the player's own
        // "hello".
        idleUntil { chat.adapter.data.last().sender != chat.session }
        chat.adapter.data.forEach {
            // Each row prints as "[seq] who: content", and an empty or null sender prints as
            // "robot".
            println("[${it.seq}] ${if (it.sender == chat.session) "me" else it.sender.orEmpty().ifEmpty { "robot" }}: ${it.content}")
        }
    }

    @Test
    fun sendsTextAndSeesItAcked() {
        val chat = openChat()
        // With the edit text empty, the send adds nothing and shows a toast.
        chat.onClick(chat.binding.imgSend)
        assertEquals(chat.getString(R.string.star_whatAreYouGoingToSay), ShadowToast.getTextOfLatestToast())
        val msg = chat.send("1 < 2")
        // The stored content is the escaped text, not what was typed.
        assertEquals("1 &lt; 2", msg.content)
        // A success status alone is not enough: seq > 0 shows the server's ack gave the message
        // its sequence number.
        idleUntil { msg.msg_status == Constants.SEND_MESSAGE_SUCCESS && msg.seq > 0 }
    }

    @Test
    fun receivesReplyReceiptAndReadTick() {
        val chat = openChat()
        val msg = chat.send("how do I reset my password")
        // msg.seq > 0 keeps the comparison from passing against an unassigned seq of 0 before the
        // ack arrives.
        idleUntil { chat.adapter.data.any { it.sender != chat.session && it.seq > msg.seq && msg.seq > 0 } }
        val reply = chat.adapter.data.last { it.sender != chat.session }
        // The receipt body is matched as text on "SEQ":<seq>, so the order of its other fields
        // does not matter.
        idleUntil { receipts().any { it.contains("\"SEQ\":${reply.seq}") } }
        server.markRead(chatId(chat))
        // The player's own message changes to status 7 only after the server marks the chat read.
        idleUntil { msg.msg_status == 7 }
    }

    /** A frame the server never acks fails after the ack timeout; tapping its status resends it: a text, and a sticker with its URL. */
    @Test
    fun ackTimeoutFailsAndResendDelivers() {
        val chat = openChat()
        failThenResend(chat) { chat.send("lost once") }
        failThenResend(chat) {
            // A sticker points at a file on the test HTTP server; its row is read back as the
            // newest own message.
            chat.onFaceClick(EmojiItemBean("hi", "${server.httpBase()}files/hi.png", 48, 48))
            chat.adapter.data.last { it.sender == chat.session }
        }
    }

    private fun failThenResend(chat: NewChatActivity, send: () -> Message) {
        // While acks are held, the frame stays pending in the socket.
        server.holdAcks(true)
        val msg = send()
        val sent = SocketUtil.getInstance(chat).sMessageMap
        // The frame must already be recorded in sMessageMap, so the next line replaces its value
        // instead of racing the insert.
        idleUntil { sent.containsKey(msg.message_id) }
        // Setting the stored value to 0L makes the frame count as overdue, so the failure comes
        // within the 15 s wait below.
        sent[msg.message_id] = 0L
        idleUntil(15_000) { msg.msg_status == Constants.SEND_MESSAGE_FAILED }
        // Acks are released before the resend, so the retried frame is acknowledged.
        server.holdAcks(false)
        val row = chat.adapter.data.indexOf(msg)
        // A RecyclerView has holders only for rows that are laid out, so the row must be laid out
        // before its status icon can be found.
        idleUntil { chat.binding.recyclerView.findViewHolderForAdapterPosition(row) != null }
        chat.binding.recyclerView.findViewHolderForAdapterPosition(row)!!.itemView.findViewById<View>(R.id.img_status)!!.performClick()
        // The same Message object reaches success with a seq, so the resend updates the existing
        // row.
        idleUntil { msg.msg_status == Constants.SEND_MESSAGE_SUCCESS && msg.seq > 0 }
    }

    @Test
    fun pagesOlderHistoryFillsGapAndCatchesUpOffline() {
        // The first open only obtains the chat id for this player.
        val chatId = chatId(openChat(player = "long-history"))
        // Forty stored texts, "old 0" to "old 39", make the history longer than the first page.
        repeat(40) { server.storeAgentText(chatId, "old $it") }
        val chat = openChat(player = "long-history")
        // Rows with seq 0 or less are not on the server yet and are ignored.
        val seqs = { chat.adapter.data.map { it.seq }.filter { it > 0 } }
        // The first page does not reach seq 1, and pull-to-refresh stays enabled while older pages
        // remain.
        assertTrue(seqs().min() > 1 && chat.binding.swipeRefreshLayout.isEnabled)
        chat.onRefresh()
        // Once the oldest page is reached, refresh is switched off.
        idleUntil { seqs().min() == 1L }
        assertFalse(chat.binding.swipeRefreshLayout.isEnabled)
        // The stored text is not pushed. The pushed one that follows has a higher seq, and both
        // must show up, so the client fetches what lies between.
        val gap = server.storeAgentText(chatId, "missed")
        val next = server.pushAgentText(chatId, "after the gap")
        idleUntil { seqs().containsAll(listOf(gap, next)) }
        val offline = server.storeAgentText(chatId, "while offline")
        // The offline notice makes the client catch up on the text stored before it.
        server.notifyOffline(chatId)
        idleUntil { offline in seqs() }
        idleUntil { chat.binding.layoutLanguage.visibility == View.VISIBLE } // paged back, then a restart in
        chat.switchLanguage("ja", true) // another language still loads the history up to the newest
        idleUntil { chat.isFinishing }
        // The restarted activity is built from the intent the finishing one started.
        val again = Robolectric.buildActivity(NewChatActivity::class.java, shadowOf(chat).nextStartedActivity).setup()
        // "old 39" is the newest of the forty paged texts.
        idleUntil { again.get().shows("old 39") }
        // The second activity is taken through its own teardown before the @After hook runs.
        again.pause().stop().destroy()
    }

    /** A JSON notice (type 10) without notify_event is no storyline step and changes nothing. */
    @Test
    fun jsonNoticeWithoutEventIsIgnored() {
        val chat = openChat()
        // The notice body is Base64 of a JSON object that has notify_msg but no notify_event.
        val notice = Base64.getEncoder().encodeToString("{\"notify_msg\":\"hi\"}".toByteArray())
        server.pushFrame(chatId(chat), 10, 0, "{\"Content\":\"$notice\"}")
        // A later text still appearing shows the ignored notice leaves the chat handling frames.
        server.pushAgentText(chatId(chat), "still here")
        idleUntil { chat.shows("still here") }
    }

    /** The service panel offers what the server allows: while the robot serves, transfer and no rating. */
    @Test
    fun transfersToHumanAgent() {
        val chat = openChat()
        val panel = chat.binding.inService
        // The panel must be shown with no pending data-binding updates, so isShown reflects the
        // bound values.
        idleUntil { panel.layoutService.isShown && !panel.hasPendingBindings() }
        // The pair checks both buttons in one assertion: transfer is shown and rating is hidden.
        assertEquals(true to false, panel.tvManualCustomerService.isShown to panel.tvServiceEvaluation.isShown)
        panel.tvManualCustomerService.performClick()
        // The transfer shows up as a msg_type 13 row whose content mentions player_assign.
        idleUntil { chat.adapter.data.any { it.msg_type == 13 && it.content.orEmpty().contains("player_assign") } }
    }

    @Test
    fun switchesLanguageAndRestartsInIt() {
        val chat = openChat()
        val chatId = chatId(chat)
        idleUntil { chat.binding.layoutLanguage.visibility == View.VISIBLE }
        // With true, switchLanguage finishes this screen and starts a new one.
        chat.switchLanguage("ja", true)
        idleUntil { chat.isFinishing }
        assertEquals("ja", MConstant.LANGUAGE_CODE)
        val restart = shadowOf(chat).nextStartedActivity
        // The restart intent carries isSwitchLanguage = true.
        assertTrue(restart.getBooleanExtra("isSwitchLanguage", false))
        val again = Robolectric.buildActivity(NewChatActivity::class.java, restart).setup()
        idleUntil { ChatTestHost.isReady(again.get()) }
        // The restarted screen keeps the same chat id and labels its switch with the new code.
        assertEquals(chatId, chatId(again.get()))
        assertEquals("ja", again.get().binding.tvSwitchLanguage.text.toString())
        again.pause().stop().destroy()
    }

    @Test
    fun loginFailureShowsRefreshAndRetries() {
        // The next login fails once. wait = false returns the chat without waiting for it to be
        // ready, and the retry after the tap succeeds.
        server.failLogins(1)
        val chat = openChat(wait = false)
        idleUntil { chat.binding.imgRefreshLogin.visibility == View.VISIBLE }
        chat.binding.imgRefreshLogin.performClick()
        idleUntil { ChatTestHost.isReady(chat) }
    }

    /** The server forces the customer offline: the socket closes and the refresh button logs in again. */
    @Test
    fun forcedOfflineClosesSocketAndRefreshLogsIn() {
        val chat = openChat()
        server.forceOffline(chatId(chat))
        // Both must hold: the refresh button is visible and the socket client has been cleared.
        idleUntil { chat.binding.imgRefreshLogin.visibility == View.VISIBLE && SocketUtil.getInstance(chat).client == null }
        chat.binding.imgRefreshLogin.performClick()
        idleUntil { ChatTestHost.isReady(chat) }
    }

    /** History records keep the message they quote, as live frames do. */
    @Test
    fun quoteShowsAgainAfterReopening() {
        val first = openChat(player = "quoted")
        val mine = first.send("my receipt")
        idleUntil { mine.seq > 0 }
        // The agent's reply quotes the player's seq, and its own seq is returned.
        val seq = server.pushAgentReply(chatId(first), "Thanks, got it", mine.seq)
        val chat = openChat(player = "quoted")
        idleUntil { chat.adapter.data.any { it.seq == seq } }
        // The reopened chat reads the reply from history, and the reply must still carry the
        // quoted seq and its content.
        assertEquals(mine.seq to "my receipt", chat.adapter.data.first { it.seq == seq }.run { reply_seq to reply_msg?.content })
    }

    /** The token is renewed on its timer; after the session ends the next send logs in again silently. */
    @Test
    fun refreshesTokenAndReLogsInAfterSessionEnd() {
        val chat = openChat()
        val token = NConstant.TOKEN
        // control and tokenRefreshPeriod are private, so they are reached by reflection.
        val control = NewChatActivity::class.java.getDeclaredField("control").apply { isAccessible = true }
            .get(chat) as PublicChatControl
        // The period is shortened before the timer starts, so the started timer uses the new
        // value.
        PublicChatControl::class.java.getDeclaredField("tokenRefreshPeriod").apply { isAccessible = true }.setLong(control, 50L)
        // The renewal is then awaited as a change of NConstant.TOKEN.
        control.startUpdateTokenTimer()
        idleUntil { NConstant.TOKEN != token }
        // Stopping the timer keeps the token from changing during the rest of the test.
        control.stopUpdateTokenTimer()
        // The renewed token is also written into the login result.
        assertEquals(NConstant.TOKEN, MConstant.cusResultBean?.token)
        server.finishSession(chatId(chat))
        // Ending the session on the server raises isNeed_build_new_custom.
        idleUntil { StarChatUtil.getInstance().isNeed_build_new_custom }
        val msg = chat.send("one more question")
        idleUntil { msg.msg_status == Constants.SEND_MESSAGE_SUCCESS }
        // The send succeeding and the flag clearing show that the send logged in again first.
        assertFalse(StarChatUtil.getInstance().isNeed_build_new_custom)
    }

    /** The server drops the socket: the screen shows "connecting", switches route and reconnects. */
    @Test
    fun reconnectsAfterSocketClose() {
        val chat = openChat()
        val socket = SocketUtil.getInstance(chat)
        // The old client is kept so its replacement can be told apart by identity.
        val old = socket.client
        server.dropSockets()
        // While the socket is down, the title shows the connecting text.
        idleUntil { chat.binding.tvAppName.text == chat.getString(R.string.star_connecting) }
        // The reconnect is shown by a new, open client object.
        idleUntil { socket.client?.isOpen == true && socket.client !== old }
        idleUntil { chat.binding.tvAppName.text != chat.getString(R.string.star_connecting) }
        assertNotEquals(old, socket.client)
    }
}
