/*
 * One row of a list message: its title, text and url.
 */
package com.elvator.chat.sdk.bean

data class ContentListItemBean(
    val title: String? = null,
    val text: String? = null,
    val url: String? = null
)
