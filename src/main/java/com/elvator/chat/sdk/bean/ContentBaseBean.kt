/*
 * Wraps a message type with a loosely typed body that getDataAs converts to a requested class.
 */
package com.elvator.chat.sdk.bean

import com.google.gson.Gson
import com.elvator.chat.sdk.common.tools.MConstant

/**
 * 消息内容基类
 */
data class ContentBaseBean<T>(
    /**
     * 消息类型
     */
    val msg_type: Int,
    /**
     * 消息体
     */
    var data: Any? = null
) {
    inline fun <reified R> getDataAs(): R? {
        if (data == null) return null
        // When data is not already R, it is turned into JSON and parsed back as R, and any parse
        // failure returns null.
        if (data is R) return data as R
        return try {
            MConstant.gson.fromJson(Gson().toJson(data), R::class.java)
        } catch (e: Exception) {
            null
        }
    }
}
