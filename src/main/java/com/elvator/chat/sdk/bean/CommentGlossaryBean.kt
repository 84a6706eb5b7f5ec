/*
 * One evaluation tag; isCheck is var, so its selection can be toggled in place.
 */
package com.elvator.chat.sdk.bean

data class CommentGlossaryBean(
    val name: String? = null,
    var isCheck: Boolean = false
)
