/*
 * Holds two nullable flags, show_human and show_comment.
 */
package com.elvator.chat.sdk.bean

data class CustomerButtonResponseBean(
    val show_human: Int? = null,
    val show_comment: Int? = null
)
