/*
 * Holds an optional list of goods entries, null when absent.
 */
package com.elvator.chat.sdk.bean

data class OrderListData(
    val list: List<GoodsDataBeans>? = null
)
