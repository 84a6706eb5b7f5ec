/*
 * One option: the key sent on submit, its label text, a url and a checked flag.
 */
package com.elvator.chat.sdk.bean

data class WebContentDataOutput(
    val key: String? = null,
    val text: String? = null,
    val url: String? = null,
    var isChecked: Boolean = false
)
