/*
 * Mutable data holder for one conversation record; every field has a default, so it can be built
 * empty.
 */
package com.elvator.chat.sdk.bean

data class Conversation (
    var chat_id: String? = null,
    var is_top: Int = 0,
    var chat_type: String? = null,
    var new_message: String? = null,
    var user: User? = null,
    var owner: String? = null,
    var seq: Long = 0,
    var type: String? = null
)
