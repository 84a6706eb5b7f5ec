package com.elvator.chat.sdk.common.bean

/**
 * The arguments of TextWatcher.onTextChanged.
 */
data class EditTextBean(
    val s: CharSequence?,
    val start: Int,
    val before: Int,
    val count: Int
)
