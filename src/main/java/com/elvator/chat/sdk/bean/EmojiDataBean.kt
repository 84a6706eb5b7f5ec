package com.elvator.chat.sdk.bean

/**
 * An emoji group: type 1 is the system set, 2 a custom one.
 */
data class EmojiDataBean(
    val type: Int? = null,
    val name: String? = null,
    val icon: String? = null,
    val items: List<EmojiItemBean>? = null
) {
    /**
     * Any type other than 1, null included, counts as custom.
     */
    fun isSystemEmoji(): Boolean = type == 1
}
