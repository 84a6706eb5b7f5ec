/*
 * Customer session data: a session id, a token and a head value.
 */
package com.elvator.chat.sdk.bean

data class CusResult(
    val session_id: String? = null,
    val token: String = "",
    val head: String? = null
)
