/*
 * The evaluation tag list, mutable so entries can be changed in place.
 */
package com.elvator.chat.sdk.bean

data class CommentGlossaryConfigBean(
    val comment_config: MutableList<CommentGlossaryBean>? = null
)
