package com.elvator.chat.sdk.bean

/**
 * size is typed Any, so it is not limited to the default integer 20.
 */
data class MessageRecordsRequest(
    // 会话记录房间号
    val chat_id: String? = null,
    // 分页数据偏移量
    val offset: Int = 0,
    // 从哪一条开始 可选
    val seq_start: Long? = null,
    // 分页数据条记录数
    val size: Any = 20,
    // 是否降序排列，默认true
    val desc: Boolean = true
)
