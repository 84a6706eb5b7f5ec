package com.elvator.chat.sdk.bean

/**
 * JSON content of form (msg_type 7) and event (msg_type 13) messages; commentContent and
 * commentGlossaryConfigList hold an evaluation not yet submitted.
 */
data class MsgContentBean(
    val type: String? = null,
    val msg_type: String? = null,
    val title: String? = null,
    val url: String? = null,
    val jump_url: String? = null,
    val receiver_name: String? = null,
    val msg: String? = null,
    val content: String? = null,
    val contentJson: ContentJsonBean? = null,
    val order_id: Int? = null,
    var star: Int? = null,
    var game_star: Int? = null,
    var commentContent: String? = null,
    var commentGlossaryConfigList: MutableList<CommentGlossaryBean>? = null,
    val comment_list: List<String>? = null
)
