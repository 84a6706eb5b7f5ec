/*
 * Wraps the list of emoji groups; the list may be null.
 */
package com.elvator.chat.sdk.bean

data class EmojiResponse(
    val items: List<EmojiDataBean>? = null
)
