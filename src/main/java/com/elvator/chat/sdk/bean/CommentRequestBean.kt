/*
 * An evaluation to send: order id, free text, both star values, the chosen tags and the chat id.
 */
package com.elvator.chat.sdk.bean

data class CommentRequestBean(
    val order_id: Int? = null,
    val comment_des: String? = null,
    val game_star: Int? = null,
    val star: Int? = null,
    val comment_list: List<CommentGlossaryBean>? = null,
    val chat_id: String? = null
)
