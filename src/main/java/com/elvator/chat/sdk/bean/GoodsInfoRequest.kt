package com.elvator.chat.sdk.bean

/**
 * 请求商品信息
 */
data class GoodsInfoRequest(
    val scene: Int? = null,
    var sku_detail_req: Any? = null,
    var spu_detail_req: Any? = null,
    var order_detail_req: Any? = null,
    var footprint_list_req: Any? = null,
    var order_list_req: OrderListReq? = null,
)
