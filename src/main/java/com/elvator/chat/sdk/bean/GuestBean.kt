/*
 * Guest identity: guest_id, session_id, type and device_id.
 */
package com.elvator.chat.sdk.bean

data class GuestBean(
    val guest_id: String? = null,
    val session_id: String? = null,
    val type: Int? = null,
    val device_id: String? = null
)
