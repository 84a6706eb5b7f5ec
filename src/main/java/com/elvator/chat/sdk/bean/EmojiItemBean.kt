/*
 * One emoji. isHttpEmoji is true only when emoji_url starts with "http", and false when it is
 * null.
 */
package com.elvator.chat.sdk.bean

data class EmojiItemBean(
    val emoji_name: String? = null,
    val emoji_url: String? = null,
    val width: Int? = null,
    val height: Int? = null
) {
    fun isHttpEmoji(): Boolean = emoji_url?.startsWith("http") == true
}
