/*
 * Nested content of a form message; formStatus and msg_id are var, so they can change after
 * parsing.
 */
package com.elvator.chat.sdk.bean

data class ContentJsonBean(
    val content: String? = null,
    val enable_option: Int? = null,
    val option_text: String? = null,
    var formStatus: Int? = null,
    var msg_id: String? = null
)
