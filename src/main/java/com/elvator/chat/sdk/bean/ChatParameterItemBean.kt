package com.elvator.chat.sdk.bean

/**
 *  聊天页面传递的自定义数据
 */
data class ChatParameterItemBean(
    val type: Int = 0,
    // 文本消息
    val data: String? = null,
    // 图片消息
    val filePath: String? = null,
    // 添加商品等操作带的参数
    val skuId: String? = null,
    val spuId: String? = null,
    val orderId: String? = null,
    // 跳转商品详情，是否隐藏商品消息
    var isHideGoods: Boolean? = null
)
