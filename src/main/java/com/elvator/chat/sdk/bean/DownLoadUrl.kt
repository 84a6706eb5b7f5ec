package com.elvator.chat.sdk.bean

/**
 * upload_url: PUT the bytes there; url: where the file is then fetched.
 */
data class DownLoadUrl(
    val upload_url: String? = null,
    val url: String? = null
)
