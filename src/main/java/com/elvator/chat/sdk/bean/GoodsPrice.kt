/*
 * Holds a goods price range and currency display fields, all nullable and defaulting to null.
 */
package com.elvator.chat.sdk.bean

data class GoodsPrice(
    val min_price: String? = null,
    val max_price: String? = null,
    val original_price: String? = null,
    val current_price: String? = null,
    val currency: String? = null,
    val currency_symbol: String? = null,
    val currency_symbol_position: Int? = null,
)
