/*
 * Chat login result; last_SEQ and language_code are var, so they can change after parsing.
 */
package com.elvator.chat.sdk.bean

data class LoginCustomerResult(
    val chat_id: String = "",
    val first_SEQ: Long = 0,
    var last_SEQ: Long = 0,
    var language_code: String? = null
)
