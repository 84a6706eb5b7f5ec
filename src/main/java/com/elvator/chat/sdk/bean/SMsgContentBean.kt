/*
 * Wraps a message whose MSG field carries Base64-encoded JSON. The init methods serialize a
 * payload with the shared Gson into MSG, and decodeMsg and the getters read it back. Decoded text
 * is cached in msgContent.
 */
package com.elvator.chat.sdk.bean

import android.util.Base64
import com.google.gson.annotations.SerializedName
import com.elvator.chat.sdk.common.tools.MConstant
import com.elvator.chat.sdk.common.tools.WCommonUtil
import org.json.JSONObject

data class SMsgContentBean(
    @SerializedName("Type") var type: Int = 0,
    var MSG: String? = null,//内容为json，是一个base64的字符串
    var msgContent: String? = null,
) {

    /**
     * Encodes the UTF-8 bytes of content into MSG and returns this so calls can chain.
     */
    fun initMsg(content: String): SMsgContentBean {
        val contentBytes = content.toByteArray()
        this.MSG = Base64.encodeToString(contentBytes, Base64.DEFAULT)
        return this
    }

    fun initReceiptMsg(msgId: String?, seq: Long?): SMsgContentBean {
        val contentBytes = MConstant.gson.toJson(
             ReceiptContentMsgBean(null,msgId,seq,null,null)

        ).toByteArray()
        this.MSG = Base64.encodeToString(contentBytes, Base64.DEFAULT)
        return this
    }
    //按序号区间的已读回执MSG封装


    fun initReceiptMsg(seq: Long?, endSeq: Long): SMsgContentBean {
        val contentBytes = MConstant.gson.toJson(
            ReceiptContentMsgBean(null,null,seq,endSeq,null)
        ).toByteArray()
        this.MSG = Base64.encodeToString(contentBytes, Base64.DEFAULT)
        return this
    }

    fun initBreatheMsg() {
        val contentBytes =
            MConstant.gson.toJson(BreatheContentMsgBean()).toByteArray()
        this.MSG = Base64.encodeToString(contentBytes, Base64.DEFAULT)
    }

    /**
     * Sets MSG to a CmdMsgBean built from 9 and 3; returns nothing, unlike the receipt
     * initializers.
     */
    fun initDeletedUnread() {

        val msgContent = MConstant.gson.toJson(
            CmdMsgBean(9, 3)

        )
        WCommonUtil.wLog("清除消息角标的Content->MSG：" + msgContent)
        val contentBytes =
            msgContent.toByteArray()

        this.MSG = Base64.encodeToString(contentBytes, Base64.DEFAULT)
    }




    fun decodeMsg(): String? {
        // Returns the cached text if set, otherwise decodes MSG and caches the result, which stays
        // null when MSG is null.
        return msgContent ?: (MSG?.let { WCommonUtil.fromBase64String(it) }).also { msgContent = it }
    }

    val cmdMsg: CmdMsgBean? get() {
        val msgContent = decodeMsg() ?: return null
        // Only text starting with a brace is parsed; anything else yields null.
        if (msgContent.startsWith("{")) {
            val result = MConstant.gson.fromJson(msgContent, CmdMsgBean::class.java)
            result.decodeContent()
            return result
        }
        return null
    }
    val hintContentBean: CmdMsgBean? get() {
        return cmdMsg
    }

    val timeDifference: Long? get() {
        return try {
            decodeMsg()?.let {
                val jsonObject = JSONObject(it)
                // TS is read in seconds and scaled to milliseconds, so TS 1000 with a local clock
                // of 999500 ms gives 500. A missing TS gives 0, and non-JSON text throws and
                // returns null.
                val ts = jsonObject.optLong("TS") * 1000 - System.currentTimeMillis()
                WCommonUtil.wLog("服务和本地的时间差为：$ts")
                ts
            }
        } catch (e: Exception) {
            WCommonUtil.wLog("获取心跳的TS时间异常：$e")
            null
        }
    }
}
