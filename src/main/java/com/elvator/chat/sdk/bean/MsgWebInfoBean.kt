/*
 * Preview of a web link: title, des, icon and webUrl.
 */
package com.elvator.chat.sdk.bean

data class MsgWebInfoBean(
    val title: String? = null,
    val des: String? = null,
    val icon: String? = null,
    val webUrl: String? = null
)
