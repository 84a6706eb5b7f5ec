/*
 * A nullable list of FaqBean items with a nav_msg.
 */
package com.elvator.chat.sdk.bean

data class FaqListBean(
    val items: List<FaqBean>? = null,
    val nav_msg: String? = null
)
