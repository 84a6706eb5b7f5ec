/*
 * Pairs guest and player session identifiers; either may be omitted and stays null.
 */
package com.elvator.chat.sdk.bean

data class IdentityBindRequest(
    val guest_session_id: String? = null,
    val player_session_id: String? = null
)
