/*
 * Holds five optional result sections, three typed GoodsDataBeans and two OrderListData, each null
 * unless supplied.
 */
package com.elvator.chat.sdk.bean

data class GoodsResult(
    val order_detail_data: GoodsDataBeans? = null,
    val order_list_data: OrderListData? = null,
    val footprint_list_data:OrderListData? = null,
    val sku_detail_data:GoodsDataBeans? = null,
    val spu_detail_data:GoodsDataBeans? = null
)
