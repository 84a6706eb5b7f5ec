/*
 * An existing evaluation: star, game_star and the chosen tag names.
 */
package com.elvator.chat.sdk.bean

data class CommentInfoResponseBean(
    val star: Int? = null,
    val game_star: Int? = null,
    val comment_list: List<String>? = null
)
