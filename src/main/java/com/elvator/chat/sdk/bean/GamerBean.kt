/*
 * Holds four nullable account and service id strings.
 */
package com.elvator.chat.sdk.bean

data class GamerBean(
    val sdk_account_id: String? = null,
    val cp_account_id: String? = null,
    val cp_active_player_id: String? = null,
    val service_id: String? = null
)
