/*
 * Decodes each frame received on the chat socket into a MsgInfoBean and routes it by its numeric
 * type to acknowledgements through SocketUtil, database writes through IMDataBase and listener
 * callbacks through StarChatUtil. msgAnalysis is the entry point: it parses the frame, then
 * resolve picks the action, and buildMessage stores ordinary chat messages. A separate heartbeat
 * watchdog runs on a java.util.Timer. startHeartOutTimer arms it, and a heartbeat reply handled in
 * resolve stops it. The watchdog and resolve share heartTimeOutTimes and isHeartBack, which both
 * sides touch only while holding the lock on this instance.
 */
package com.elvator.chat.sdk.socket

import android.content.Context
import android.os.Handler
import android.text.TextUtils
import com.google.gson.Gson
import com.elvator.chat.sdk.Constants.SEND_MESSAGE_FAILED
import com.elvator.chat.sdk.Constants.SEND_MESSAGE_SUCCESS
import com.elvator.chat.sdk.StarChatUtil
import com.elvator.chat.sdk.bean.MsgInfoBean
import com.elvator.chat.sdk.common.tools.MConstant.cusResultBean
import com.elvator.chat.sdk.common.tools.MConstant.timeDifference
import com.elvator.chat.sdk.common.tools.WCommonUtil.fromBase64String
import com.elvator.chat.sdk.common.tools.WCommonUtil.isJsonStr
import com.elvator.chat.sdk.common.tools.WCommonUtil.toJSONObject
import com.elvator.chat.sdk.common.tools.WCommonUtil.toUtf8String
import com.elvator.chat.sdk.common.tools.WCommonUtil.wLog
import com.elvator.chat.sdk.common.tools.WCommonUtil.wLogE
import com.elvator.chat.sdk.database.IMDataBase
import com.elvator.chat.sdk.entity.Message
import com.elvator.chat.sdk.utils.Util.hashKeyForDisk
import com.elvator.chat.sdk.vm.ChatViewModel
import java.nio.ByteBuffer
import java.util.Timer
import java.util.TimerTask
import java.util.UUID
import org.json.JSONException
import org.json.JSONObject

class SocketHelp(private val context: Context, private val socketUtil: SocketUtil) {

    /**
     * Created on first use, which is only when a type 8 notice with hint 10003 needs the stored
     * records around a message.
     */
    private val viewModel by lazy {
        ChatViewModel()
    }

    /**
     * Set to true by a heartbeat reply. The watchdog disconnects only while this is false.
     */
    var isHeartBack = false

    private var timer:Timer? = null

    private val gson by lazy { Gson() }

    /**
     * Built with the no-argument constructor, so posted work runs on the looper of the thread that
     * created this object.
     */
    val mHandler = Handler()

    /**
     * The number of watchdog ticks left before the connection is treated as dead. A heartbeat
     * reply resets it to 3.
     */
    var heartTimeOutTimes = 3

    fun getHeartbeatMsg():ByteArray{
        return MsgInfoBean().getHeartbeatMsg()
    }

    /**
     * A null buffer is ignored. Every exception from decoding, Gson parsing or resolve is caught
     * and only logged, so a malformed frame or a JSON error in one branch drops that frame without
     * closing the socket.
     */
    fun msgAnalysis(buffer: ByteBuffer?) {
        if (buffer == null) return
        try {
            val jStr = toUtf8String(buffer)
            wLog("收到消息并解析后》》jStr:$jStr")
            val msgInfoBean = gson.fromJson(
                jStr,
                MsgInfoBean::class.java
            )
            wLog("Base64解码后》MSG:${msgInfoBean.content?.decodeMsg()}")
            resolve(msgInfoBean)
        } catch (e: Exception) {
            wLogE("消息解析异常：$e")
        }
    }

    /**
     * Each branch that sends an acknowledgement does so before any database write. A type that
     * matches no branch is ignored without any reply.
     */
    private fun resolve(bean: MsgInfoBean) {
        when (bean.type) {
            1 -> {//心跳回包
                synchronized(this) {
                    isHeartBack = true
                    heartTimeOutTimes = 3
                }
                // The clock offset is taken only from the first heartbeat reply that carries one.
                // After that, later replies never change it.
                if (timeDifference == null) {//没有时间测试过
                    timeDifference = bean.content?.timeDifference
                }
                stopTimer()
            }

            // Type 3 acknowledges the whole chat up to bean.seq, using 0 when seq is null. Type 2
            // acknowledges this single message. Both are then stored through buildMessage.
            2,
            3 -> {//3：批量回执，其余：单条回执
                if (bean.type == 3) {
                    socketUtil.batchReceipt(bean.chatID, bean.seq ?: 0L, false)
                } else {
                    socketUtil.receipt(bean)
                }
                buildMessage(bean)
            }

            4 -> { //服务器指令
                val cmdMsg = bean.content?.cmdMsg
                wLog("进入指令:$cmdMsg")
                when (cmdMsg?.type) {
                    2 -> {
                        wLog("当前账号已经离线！！")
                    }

                    // The listener gets status 0 with the decoded text only while the shared
                    // SocketUtil instance is not marked completely off. The connection is closed
                    // in every case.
                    1, 8 -> {//被强制离线
                        wLog("收到强制离线提示：${SocketUtil.getInstance(context).isCompletelyOffSocket}")
                        if (!SocketUtil.getInstance(context).isCompletelyOffSocket) {
                            socketUtil.mConnectListener.connectStatus(0, bean.content?.decodeMsg())
                        }
                        socketUtil.closeConnect(true)
                    }

                    3 -> { // 离线消息
                        // Only the chat id and seq passed to the callback reach the
                        // offline-message listener. Nothing is stored here.
                        cmdMsg?.getChatIdAndSeq { chatId, seq ->
                            wLog("离线消息chatId:" + chatId + ">>>seq:" + seq)
                            StarChatUtil.getInstance()
                                .notifyOfflineMessageListener(chatId, seq)
                        }
                    }
                }
            }

            9 -> {
                socketUtil.processingReceipt(bean)
            }

            8 -> {//服务器通知-根据id把消息置为发送失败
                val hintContentBean = bean.content?.hintContentBean
                // The message id is taken from bean.ID. When that is empty, it comes from the
                // decoded hint content instead.
                val msgId = if (TextUtils.isEmpty(bean.ID)) hintContentBean?.decodeContent() else bean.ID
                wLog("错误的消息数据：$hintContentBean>>>msgId：$msgId")
                // Removing the id from sMessageMap stops SocketUtil from tracking this message as
                // pending.
                socketUtil.sMessageMap.remove(msgId)
                val message = Message().apply {
                    message_id = msgId
                    msg_status = SEND_MESSAGE_FAILED
                    chatId = bean.chatID
                    item_type = 0
                    // The hint type picks the branch below. A missing hint becomes -1, which falls
                    // to the else branch.
                    hint = hintContentBean?.type?:-1
                }

                when (message.hint) {
                    // The server reports this id as already accepted. The message is stored and
                    // announced as sent instead of failed, and then its stored records are queried
                    // by msgId.
                    10003 -> {//按发送成功更新
                        message.run {
                            msg_status = SEND_MESSAGE_SUCCESS
                            IMDataBase.getInstance(context).updateMessage(this)
                            StarChatUtil.getInstance().notifyUpdateMessageStatus(this)
                        }
                        msgId?.let {
                            viewModel.queryMessageRecordsFromMsgId(
                                context,
                                bean.chatID,
                                it
                            )
                        }
                    }

                    10009, 10010 -> {//拉取离线消息 不存库
                        hintContentBean?.decodeContent()?.let {content->
                            val jsonObject = JSONObject(content)
                            val serverSeq = jsonObject.optLong("SVE_SEQ")
                            wLog("拉离线消息 loadOfflineMessage serverSeq：$serverSeq")
                            if (serverSeq != 0L) socketUtil.loadOfflineMessage(bean.chatID, serverSeq)
                        }
                    }

                    else -> {
                        // For any other hint, the message is stored as failed and the failure is
                        // announced.
                        IMDataBase.getInstance(context).updateMessage(message)
                        StarChatUtil.getInstance().notifyUpdateMessageStatus(message)
                    }
                }
            }
            14 -> {
                socketUtil.receipt(bean)
            }

            10 -> {//通知消息
                var contentStr: String? = null
                bean.content?.decodeMsg()?.let {msgStr->
                    msgStr.toJSONObject()?.let {
                        // The decoded message must be a JSON object whose Content field is itself
                        // Base64. A missing or unparsable message leaves contentStr null, so
                        // nothing is delivered.
                        contentStr = it.optString("Content")?.fromBase64String()
                    }
                }
                wLog("通知的-contentStr：$contentStr")
                // Only JSON payloads and these four command strings reach the listener. Any other
                // text is dropped.
                if (contentStr?.isJsonStr() == true
                    || contentStr == "update_button_list"
                    || contentStr == "complaint_info_update"
                    || contentStr == "complaint_lang_change"
                    || contentStr == "flow_complaint_finished"
                ) {
                    // 不存库，只回调给外部
                    val message = Message().apply {
                        this.chatId = bean.chatID
                        this.msg_type = bean.type
                        // A missing content type is reported as 3.
                        this.contentType = bean.content?.type ?: 3
                        this.content = contentStr
                    }
                    StarChatUtil.getInstance().notifyReceiveMessageListener(message)
                }
            }

            13 -> {
                socketUtil.receipt(bean)
                val jString = bean.content?.decodeMsg()
                // A null or non-JSON decoded message throws here, after the acknowledgement has
                // already been sent. The exception is caught by msgAnalysis and nothing is saved.
                val jObject = JSONObject(jString)
                if (jObject.optString("msg_type", "") == "player_finished") {
                    StarChatUtil.getInstance().setNeed_build_new_custom(true)
                }
                val message = Message().apply {
                    item_type = 2
                    msg_type = bean.type
                    seq = bean.seq ?: 0L
                    chatId = jObject.optString("chat_id", "")
                    sendTime = jObject.optLong("time_at", 0L)
                    content = jString //消息内容
                    owner = cusResultBean?.session_id
                    // Without a server ID, the id is a hash of the session id plus a random UUID,
                    // so every ID-less message gets a new key.
                    message_id = if (TextUtils.isEmpty(bean.ID)) {
                        hashKeyForDisk(cusResultBean?.session_id + UUID.randomUUID())
                    } else {
                        bean.ID
                    }
                }
                IMDataBase.getInstance(context).saveMessage(message, true)
            }

            16 -> {//收到已读回执
                socketUtil.receipt(bean)
                val message = Message().apply {
                    // The receipt points at the message it confirms through relationSeq. That
                    // message's msg_type is set to 16, and a null relationSeq becomes 0.
                    seq = bean.relationSeq ?: 0L
                    chatId = bean.chatID
                    msg_type = 16
                }
                IMDataBase.getInstance(context).updateMsgType(message)
                StarChatUtil.getInstance().notifyUpdateMessageStatus(message)
            }

            17 -> {//收到批量已读回执
                socketUtil.receipt(bean)
                val relationSeqs = bean.relationSeqs
                // A null or empty list is skipped. Inside the list, null entries and seqs of 0 or
                // below are skipped. Each remaining seq is marked read with read_num 1 and
                // msg_status 7.
                if (relationSeqs != null && relationSeqs.size > 0) {
                    for (i in 0 until relationSeqs.size) {
                        relationSeqs[i]?.let {
                            if (it > 0) {
                                val message = Message().apply {
                                    this.seq = it
                                    this.chatId = bean.chatID
                                    this.read_num = 1
                                    this.msg_status = 7
                                }
                                IMDataBase.getInstance(context).updateMsgStatusAndReadNum(message)
                                StarChatUtil.getInstance().notifyUpdateMessageStatus(message)
                            }
                        }
                    }
                }
            }
            // Types 7, 18 and 19 are acknowledged, converted with toMessage and stored with no
            // listener call. Type 15 below goes only to the listener and is not stored.
            7 -> {
                socketUtil.receipt(bean)
                val message = bean.toMessage()

                IMDataBase.getInstance(context).saveMessage(message, true)
            }

            18 -> {
                socketUtil.receipt(bean)
                val message = bean.toMessage()

                IMDataBase.getInstance(context).saveMessage(message, true)
            }

            19 -> {
                socketUtil.receipt(bean)
                val message = bean.toMessage()

                IMDataBase.getInstance(context).saveMessage(message, true)
            }
            15 -> {
                socketUtil.receipt(bean)
                val message = bean.toMessage()

                StarChatUtil.getInstance().notifyReceiveMessageListener(message)
            }
        }
    }

    /**
     * Adds the server offset to the local clock and only logs the result, returning nothing. For
     * example, a local time of 1000 ms with an offset of 250 logs 1250. A null offset counts as 0.
     */
    fun getCurrentUtcTime(){
        val current_time = System.currentTimeMillis()+(timeDifference?:0)
        wLog("获取到当前时间为：$current_time")
    }

    private fun buildMessage(bean: MsgInfoBean) {
        // Decoded once here. The else branch reuses it as the chat's latest-message preview.
        val decodeMsg = bean.content?.decodeMsg()

        when (bean.type) {
            7 -> {
                // Stored immediately as sent, keeping whatever item_type toMessage sets.
                val message = bean.toMessage().apply {
                    msg_status = SEND_MESSAGE_SUCCESS
                }
                IMDataBase.getInstance(context).saveMessage(message, true)
            }
            13 -> {

                try{
                    val jObject = decodeMsg?.toJSONObject()
                    // A payload that does not parse to an object is skipped without saving. It
                    // mirrors the type 13 branch of resolve but marks the message as sent.
                    if (jObject != null){
                        if (jObject.optString("msg_type", "") == "player_finished") {
                            StarChatUtil.getInstance().setNeed_build_new_custom(true)
                        }

                        val message = Message().apply {
                            msg_status = SEND_MESSAGE_SUCCESS
                            item_type = 2
                            seq = bean.seq?:0L
                            msg_type = 13
                            chatId = jObject.optString("chat_id", "")
                            sendTime = jObject.optLong("time_at", 0L)
                            content = decodeMsg //消息内容
                            owner = cusResultBean?.session_id
                            message_id = if (TextUtils.isEmpty(bean.ID)) {
                                hashKeyForDisk(cusResultBean?.session_id + UUID.randomUUID())
                            } else {
                                bean.ID
                            }
                        }

                        IMDataBase.getInstance(context).saveMessage(message, true)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }

            14 -> {
                // 不处理
            }

            else -> {//普通聊天消息

                // toMessage also takes the quote (reply_seq, reply_msg), as for records.
                val message = bean.toMessage().apply {
                    item_type = 1
                    msg_status = SEND_MESSAGE_SUCCESS
                }

                // Both writes run later on the mHandler thread, in this order. They run after the
                // receipt has already gone out from resolve.
                mHandler.post {
                    IMDataBase.getInstance(context).saveMessage(
                        message,
                        true
                    )
                    IMDataBase.getInstance(context)
                        .updateSessionNewMsg(message.chatId, decodeMsg)//更新最新一条聊天消息
                }
            }
        }
    }

    fun startHeartOutTimer() {
        // Cancelling any running timer first keeps at most one watchdog alive.
        stopTimer()
        timer = Timer()
        timer?.schedule(object : TimerTask() {
            override fun run() {
                // Runs on the Timer thread while resolve() writes heartTimeOutTimes and
                // isHeartBack from the socket thread, so both are read and written under the lock.
                val timedOut = synchronized(this@SocketHelp) { --heartTimeOutTimes == 0 && !isHeartBack }
                // This is true only on the tick that brings the counter to exactly 0 without a
                // reply. Starting from 3 with ticks at 0 s, 1 s and 2 s, the counter goes 2, 1, 0,
                // so the disconnect comes on the third tick.
                if (timedOut) {
                    wLogE("心跳连接超时后主动断开并重连！")
                    // The flag is false here, whereas a forced offline passes true.
                    socketUtil.closeConnect(false)
                }
            }
        }, 0, 1000)
    }

    fun stopTimer() {
        // Does nothing when no timer is running. Clearing the field lets the next start create a
        // fresh Timer, because a cancelled one cannot schedule again.
        timer?.let {
            it.cancel()
            timer = null
        }
    }

}
