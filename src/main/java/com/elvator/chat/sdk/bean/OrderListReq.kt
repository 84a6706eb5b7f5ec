/*
 * Builds an order list request whose account, player and language defaults are read from MConstant
 * each time an instance is created.
 */
package com.elvator.chat.sdk.bean

import com.elvator.chat.sdk.common.tools.MConstant

data class OrderListReq(
    val account_id: String? = MConstant.rqLoginBean?.gamer?.cp_account_id,
    val player_id: String? = MConstant.rqLoginBean?.gamer?.cp_active_player_id,
    val language :String? = MConstant.LANGUAGE_CODE,
    val order_ids: List<String>? = null,
    val category_id: String? = null,
    val page: Int? = null,
    val limit: Int? = null,
)
