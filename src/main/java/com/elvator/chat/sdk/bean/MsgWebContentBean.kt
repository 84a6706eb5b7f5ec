package com.elvator.chat.sdk.bean

import com.google.gson.annotations.SerializedName
import com.elvator.chat.sdk.common.tools.MConstant

/**
 * JSON content of msg_type 19: a web page (URL) or, when Content is set, an automated flow
 * whose Content is WebContentBean JSON.
 */
data class MsgWebContentBean(
    @SerializedName("URL") val url: String? = null,
    @SerializedName("Content") var content: String? = null,
    var status: Int? = null,
    @Transient var loadStatus: Int? = null
) {
    @delegate:Transient
    val webContentBean: WebContentBean? by lazy {
        try {
            MConstant.gson.fromJson(content, WebContentBean::class.java)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * This content again, with webContentBean (as changed since) written back into Content.
     */
    val newWebContentStr: String
        get() = MConstant.gson.toJson(copy(content = MConstant.gson.toJson(webContentBean)))

    fun getURL(): String? = url
}
