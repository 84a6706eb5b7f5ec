/*
 * Holds media limits, allowed format lists and read-receipt flags. Only max_file_size and
 * allow_file_types default to MConstant values, so every other field stays null unless it is
 * given.
 */
package com.elvator.chat.sdk.bean

import com.elvator.chat.sdk.common.tools.MConstant

data class MediaConfigBean (

    // 可用图片格式
    val allow_image_types: MutableList<String>? = null,
    // 可用视频格式
    val allow_video_types: MutableList<String>? = null,
    // 在线客服是否显示消息已读回执
    val customer_read_ack: Int? = null,
    //在线顾客是否显示消息已读回执
    val player_read_ack: Int? = null,
    // 可发送最大多媒体大小（图片视频）
    val max_media_size: Int? = null,
    // 可发送文件最大大小
    val max_file_size: Int? = MConstant.defaultMaxFileSize,
    // 允许发送的文件后缀
    val allow_file_types : MutableList<String>? = MConstant.defaultAllowFileTypes
)
