/*
 * Checks socket frame building in MsgInfoBean and frame parsing in SMsgContentBean. Outgoing
 * frames are UTF-8 JSON bytes whose Content.MSG is Base64 of the body, and incoming frames are
 * parsed back with Gson. Before each test, MConstant.cusResultBean is set to a CusResult of "me",
 * so frames built for this login carry "me" as the sender. The helpers turn bytes into a
 * JSONObject, decode a frame's body, and Base64-encode test payloads on a single line.
 */
package com.elvator.chat.sdk.bean

import android.app.Application
import android.util.Base64
import com.elvator.chat.sdk.Constants
import com.elvator.chat.sdk.common.tools.MConstant
import com.elvator.chat.sdk.entity.Message
import com.google.gson.Gson
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SocketFrameTest {

    private val gson = Gson()

    @Before
    fun login() {
        // Receipts built from a received frame take the sender "me" from this login.
        MConstant.cusResultBean = CusResult("me", "tk")
    }

    private fun json(bytes: ByteArray) = JSONObject(String(bytes, Charsets.UTF_8))

    private fun body(frame: JSONObject) =
        String(Base64.decode(frame.getJSONObject("Content").getString("MSG"), Base64.DEFAULT), Charsets.UTF_8)

    private fun b64(s: String) = Base64.encodeToString(s.toByteArray(), Base64.NO_WRAP)

    /** A quoting chat message goes out under the agreed keys (long Base64 body) and comes back as the same Message. */
    @Test
    fun chatMessageRoundTrip() {
        // Escaped text, Chinese characters and 200 x's give a multi-line Base64 body and check the
        // UTF-8 round trip.
        val text = "a &lt; b 你好 " + "x".repeat(200)
        val quoted = Message().apply { seq = 7; sender = "agent"; contentType = 1; content = "hi"; chatId = "c1" }
        val sent = Message().apply {
            message_id = "m1"; chatId = "c1"; sender = "me"; msg_type = 3; contentType = 1; content = text
            sendTime = 1_700_000_000; presetSeq = 9; reply_msg = quoted
        }
        val bytes = MsgInfoBean().getCommonMsg(sent)
        val frame = json(bytes)
        // PresetSeq comes from presetSeq (9), while RelationSeq and ReplyMsg.Seq both come from
        // the quoted message's seq (7).
        assertEquals(listOf(3, "m1", "c1", 9L, 7L, 7L, 1, text),
            listOf(frame.getInt("Type"), frame.getString("ID"), frame.getString("ChatID"), frame.getLong("PresetSeq"),
                frame.getLong("RelationSeq"), frame.getJSONObject("ReplyMsg").getLong("Seq"),
                frame.getJSONObject("Content").getInt("Type"), body(frame)))

        // the server gives it seq 10 and pushes it back
        val back = gson.fromJson(String(bytes), MsgInfoBean::class.java).apply { seq = 10 }.toMessage()
        // The parsed frame becomes the player's own message with status SEND_MESSAGE_SUCCESS; its
        // sendTime reads back as a Long.
        assertEquals(listOf("m1", "c1", 3, 10L, "me", 1_700_000_000L, 1, text, "me", Constants.SEND_MESSAGE_SUCCESS),
            listOf(back.message_id, back.chatId, back.msg_type, back.seq, back.sender, back.sendTime, back.contentType,
                back.content, back.owner, back.msg_status))
    }

    /** Receipts, batch and read receipts, withdrawals and clear-unread carry what the server reads; an ack parses back. */
    @Test
    fun controlFrames() {
        val received = gson.fromJson(
            """{"Type":2,"ID":"a1","ChatID":"c1","Seq":5,"Sender":"agent","SendTime":1,"Content":{"Type":1,"MSG":"${b64("hi")}"}}""",
            MsgInfoBean::class.java
        )
        // The receipt for the received frame has Type 14 and echoes its chat, message id and seq
        // 5, with "me" as the sender.
        json(received.getReceiptMsg()).let {
            val r = gson.fromJson(body(it), ReceiptContentMsgBean::class.java)
            assertEquals(listOf(14, "c1", "me", "a1", 5L), listOf(it.getInt("Type"), it.getString("ChatID"), it.getString("Sender"), r.MessageID, r.SEQ))
        }
        // The batch receipt puts its two numbers into SEQ (20) and EndSEQ (3).
        json(MsgInfoBean().getReceiptMsg("c1", "me", 20L, 3)).let {
            val r = gson.fromJson(body(it), ReceiptContentMsgBean::class.java)
            assertEquals(listOf(14L, 20L, 3L), listOf(it.getLong("Type"), r.SEQ, r.EndSEQ))
        }
        val read = Message().apply { message_id = "r1"; chatId = "c1"; msg_type = 17; sender = "me" }
        // The read receipt sends the seqs as a JSON array under RelationSeqs.
        json(MsgInfoBean().getReadReceiveMsg(read, "agent", listOf(4L, 5L))).let {
            assertEquals(listOf(17, "r1", "[4,5]"), listOf(it.getInt("Type"), it.getString("ID"), it.getJSONArray("RelationSeqs").toString()))
        }
        val withdraw = Message().apply { message_id = "w1"; chatId = "c1"; msg_type = 16; seq = 8; sender = "me" }
        // A withdrawal refers to the withdrawn message by its seq, 8, in RelationSeq.
        json(MsgInfoBean().getMsgWithdraw(withdraw)).let {
            assertEquals(listOf(16, "w1", 8L), listOf(it.getInt("Type"), it.getString("ID"), it.getLong("RelationSeq")))
        }
        json(MsgInfoBean().getDeletedUnreadMsg("c1", "me")).let {
            val cmd = JSONObject(body(it))
            // Clearing unread is an outer Type 4 frame whose body holds a command of Type 9 and
            // SubType 3.
            assertEquals(listOf(4, "c1", 9, 3), listOf(it.getInt("Type"), it.getString("ChatID"), cmd.getInt("Type"), cmd.getInt("SubType")))
        }
        // The ack's body is Base64 JSON, which getReceiptMsgBean decodes into the receipt fields.
        val ack = gson.fromJson(
            """{"Type":9,"ID":"m1","ChatID":"c1","Seq":10,"SendTime":2,"Content":{"Type":0,"MSG":"${b64("""{"Type":1,"MessageID":"m1","SEQ":10,"MSGType":3}""")}"}}""",
            MsgInfoBean::class.java
        ).getReceiptMsgBean()
        assertEquals(listOf("m1", 10L, 3, 1), listOf(ack.MessageID, ack.SEQ, ack.MSGType, ack.Type))
    }

    /** Heartbeats carry TS in seconds; a reply's TS gives the clock offset in ms; commands decode their Base64 Content. */
    @Test
    fun heartbeatAndCommands() {
        val now = System.currentTimeMillis()
        val beat = json(MsgInfoBean().getHeartbeatMsg())
        assertEquals(1, beat.getInt("Type"))
        // TS is in seconds, so the current time is divided by 1000, with 2 s of slack.
        assertTrue(Math.abs(JSONObject(body(beat)).getLong("TS") - now / 1000) <= 2)
        // TS one hour ahead gives an offset of about 3 600 000 ms; cutting to whole seconds and
        // the time spent before this call take it lower, hence the 5 s range.
        val offset = SMsgContentBean(1).initMsg("""{"TS":${now / 1000 + 3600}}""").timeDifference!!
        assertTrue(offset in 3_595_000..3_600_000)
        // A reply that is not JSON gives no offset instead of throwing.
        assertNull(SMsgContentBean(1).initMsg("not json").timeDifference)

        // A Type 3 command carries Base64 JSON, which getChatIdAndSeq passes to its callback as
        // ("c1", 42).
        val offline = SMsgContentBean().initMsg("""{"Type":3,"Content":"${b64("""{"ChatID":"c1","Seq":42}""")}"}""").cmdMsg!!
        var got: Pair<String, Long>? = null
        offline.getChatIdAndSeq { chatId, seq -> got = chatId to seq }
        assertEquals(listOf(3, "c1" to 42L), listOf(offline.type, got))
        val hint = SMsgContentBean().initMsg("""{"Type":10003,"Content":"${b64("m1")}"}""").hintContentBean!!
        assertEquals(listOf(10003, "m1"), listOf(hint.type, hint.decodeContent()))
        // Plain text is not a command, so cmdMsg stays null.
        assertNull(SMsgContentBean().initMsg("plain").cmdMsg)
    }
}
