package com.elvator.chat.sdk.bean

/**
 * A robot speech option (also the JSON content of robot messages).
 */
data class SpeechItem(
    var type: String? = null,
    var text: String? = null,
    val name: String? = null,
    var likeType: Int? = null,
    val flow_id: String? = null,
    val node_id: String? = null
)
