/*
 * Wraps a single optional GoodsResult, which defaults to null.
 */
package com.elvator.chat.sdk.bean

data class GoodsResponse(
    val result: GoodsResult? = null
)
