package com.elvator.chat.sdk.bean

import com.google.gson.annotations.SerializedName
import com.elvator.chat.sdk.Constants
import com.elvator.chat.sdk.common.tools.MConstant
import com.elvator.chat.sdk.common.tools.WCommonUtil.wLog
import com.elvator.chat.sdk.entity.Message

/**
 * A socket frame (UTF-8 JSON both ways; SendTime in seconds). Builds the frames the client sends
 * and turns received ones into Messages (with the message they quote).
 */
data class MsgInfoBean(
    @SerializedName("Type") var type: Int = 0,
    @SerializedName("ID") var ID: String? = null,
    @SerializedName("ChatID") var chatID: String = "",
    @SerializedName("Seq") var seq: Long? = null,
    @SerializedName("PresetSeq") var presetSeq: Long? = null,
    @SerializedName("RelationSeq") var relationSeq: Long? = null,
    @SerializedName("RelationSeqs") var relationSeqs: List<Long?>? = null,
    @SerializedName("ReplyMsg") var replyMsg: MsgInfoBean? = null,
    @SerializedName("Status") var status: Int = 0,
    @SerializedName("Sender") var sender: String? = null,
    @SerializedName("SendTime") var sendTime: Long = 0,
    @SerializedName("Content") var content: SMsgContentBean? = null
) {
    /**
     * Type 1 with a heartbeat body; ID and Sender stay null and ChatID is empty.
     */
    fun getHeartbeatMsg(): ByteArray =
        MsgInfoBean(1, content = SMsgContentBean().apply { initBreatheMsg() }).toBytes()

    /**
     * A chat message (Type = msg_type) with the message it quotes.
     */
    fun getCommonMsg(msg: Message): ByteArray = of(msg).apply {
        // Both the quoted seq and the whole quoted frame go out, so the receiver has the quote
        // without looking it up.
        msg.reply_msg?.let {
            relationSeq = it.seq
            replyMsg = of(it)
        }
    }.toBytes()

    /**
     * Receipt of this received frame.
     */
    fun getReceiptMsg(): ByteArray = MsgInfoBean(
        14, ID, chatID, sender = MConstant.cusResultBean?.session_id,
        content = SMsgContentBean().initReceiptMsg(ID, seq)
    ).toBytes()

    /**
     * Receipt of the seqs from start to end (either order) of a chat.
     */
    fun getReceiptMsg(chatId: String, sessionId: String?, start: Long?, end: Long): ByteArray = MsgInfoBean(
        14, chatID = chatId, sender = sessionId, content = SMsgContentBean().initReceiptMsg(start, end)
    ).toBytes()

    /**
     * Tells that the messages seqs of receiver were read; the ack carries message's id.
     */
    fun getReadReceiveMsg(message: Message, receiver: String?, seqs: List<Long>): ByteArray = of(message).apply {
        // relationSeqs lists the seqs read; the body names the receiver, or empty text when it is
        // null.
        relationSeqs = seqs
        content = SMsgContentBean().initMsg(receiver ?: "")
    }.toBytes()

    /**
     * Withdraws the message of seq message.seq; the ack carries message's id.
     */
    fun getMsgWithdraw(message: Message): ByteArray = of(message).apply { relationSeq = message.seq }.toBytes()

    /**
     * A type 4 frame whose body marks the chat's unread messages as deleted.
     */
    fun getDeletedUnreadMsg(chatId: String, sessionId: String?): ByteArray = MsgInfoBean(
        4, chatID = chatId, sender = sessionId, content = SMsgContentBean().apply { initDeletedUnread() }
    ).toBytes()

    /**
     * Reads the receipt body out of this frame's content.
     */
    fun getReceiptMsgBean(): ReceiptContentMsgBean =
        MConstant.gson.fromJson(content?.decodeMsg(), ReceiptContentMsgBean::class.java)

    fun toMessage(): Message = Message().also {
        it.message_id = ID
        it.chatId = chatID
        it.msg_type = type
        // A frame without Seq gets seq 0.
        it.seq = seq ?: 0L
        it.sender = sender
        it.sendTime = sendTime
        // createTime takes SendTime, so it is in seconds too.
        it.createTime = sendTime
        it.contentType = content?.type ?: 0
        it.content = content?.decodeMsg()
        // Every received message is owned by the current session.
        it.owner = MConstant.cusResultBean?.session_id
        // Anything received counts as sent successfully.
        it.msg_status = Constants.SEND_MESSAGE_SUCCESS
        // This is true when replyMsg is null, because null != 0L. toReplyMsg then
        // returns null and reply_seq takes relationSeq, or 0 if that is missing.
        if (replyMsg?.seq != 0L) {
            it.reply_seq = relationSeq ?: 0
            it.reply_msg = toReplyMsg(replyMsg)
        }
    }

    //回复引用的数据设置
    private fun toReplyMsg(rMsg: MsgInfoBean?): Message? {
        if (rMsg != null) {
            return Message().apply {
                this.seq = rMsg.seq?:0L
                // Status 2 on the quoted message marks its copy with msg_type 16.
                if (2 == rMsg.status) {
                    msg_type = 16
                }
                // A quoted frame without content gets contentType 0 and null content.
                this.contentType = rMsg.content?.type?:0
                this.content = rMsg.content?.decodeMsg()
                this.sender = rMsg.sender
                wLog("回复引用的消息:" + this.content)
            }
        }
        // Reached only when rMsg is null, because the non-null branch returns earlier.
        return null
    }

    /**
     * A message with no chatId sends an empty ChatID; null content is sent as empty text.
     */
    private fun of(m: Message) = MsgInfoBean(
        m.msg_type, m.message_id, m.chatId ?: "", m.seq, m.presetSeq, sender = m.sender, sendTime = m.sendTime,
        content = SMsgContentBean(m.contentType).initMsg(m.content ?: "")
    )

    /**
     * toByteArray defaults to UTF-8, which matches the socket's frame encoding.
     */
    private fun toBytes() = MConstant.gson.toJson(this).toByteArray()
}
