/*
 * All three stock fields default to null, keeping unknown values distinct from zero or false.
 */
package com.elvator.chat.sdk.bean

data class GoodsStock(
    val quantity: Int? = null,
    val available: Boolean? = null,
    val reserved: Int? = null

)
