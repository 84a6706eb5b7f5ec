/*
 * Pairs a chat id with one customer menu button.
 */
package com.elvator.chat.sdk.bean

data class ExpandInfoBean(
    val chat_id: String? = null,
    val menu: CustomerBtnMenuBean? = null
)
