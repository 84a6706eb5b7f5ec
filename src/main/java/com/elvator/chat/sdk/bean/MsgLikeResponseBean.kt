/*
 * Holds one nullable like_type value.
 */
package com.elvator.chat.sdk.bean

data class MsgLikeResponseBean(
    val like_type: Int? = null
)
