/*
 * The selectable languages, each a code paired with a display name.
 */
package com.elvator.chat.sdk.bean

data class LanguageConfigBean(
    val language_list: List<LanguageItem>? = null
)

data class LanguageItem(
    val code: String? = null,
    val name: String? = null
)
