/*
 * Card-message request: sender_type defaults to 2, and the four untyped, mutable info payloads
 * start null until assigned.
 */
package com.elvator.chat.sdk.bean

data class SendCardMsgRequest(
    val sender_type: Int? = 2,
    val chat_id: String? = null,
    val session_id: String? = null,
    var sku_info: Any? = null,
    var spu_info: Any? = null,
    var order_info: Any? = null,
    var footprint_info: Any? = null,
)
