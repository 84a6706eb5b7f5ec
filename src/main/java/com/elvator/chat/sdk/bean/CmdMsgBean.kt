package com.elvator.chat.sdk.bean

import com.google.gson.annotations.SerializedName
import com.elvator.chat.sdk.common.tools.WCommonUtil.fromBase64String
import com.elvator.chat.sdk.common.tools.WCommonUtil.toJSONObject

/**
 * Command body (frame Type 4; also the hint of frame Type 8, where type is the hint code).
 * content is Base64.
 */
data class CmdMsgBean(
    @SerializedName("Type") val type: Int = 0,
    @SerializedName("SubType") val subType: Int? = null,
    @SerializedName("Content") val content: String? = null
) {
    /**
     * Null when content is null.
     */
    fun decodeContent(): String? = content?.fromBase64String()

    /**
     * Offline-message notice: content is {"ChatID", "Seq"}.
     */
    fun getChatIdAndSeq(block: (chatId: String, seq: Long) -> Unit) {
        // block is not called when decoding yields no JSON object; a missing key gives an empty
        // ChatID or a Seq of 0.
        val json = decodeContent()?.toJSONObject() ?: return
        block(json.optString("ChatID"), json.optLong("Seq"))
    }
}
