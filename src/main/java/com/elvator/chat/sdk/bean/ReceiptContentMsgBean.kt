package com.elvator.chat.sdk.bean

/**
 * Receipt body (Base64 in the frame MSG): Type 8 = already read, 3 = batch receipt wanted;
 * MSGType = the acknowledged frame type (16 withdraw, 17 read receipt).
 */
data class ReceiptContentMsgBean(
    val Type: Int? = null,
    val MessageID: String? = null,
    val SEQ: Long? = null,
    val EndSEQ: Long? = null,
    val MSGType: Int? = null
)
