/*
 * Holds the FaqBean items found by a chat FAQ search; the list may be null.
 */
package com.elvator.chat.sdk.bean

data class ChatFaqSearchResponse(
    val items: List<FaqBean>? = null
)
