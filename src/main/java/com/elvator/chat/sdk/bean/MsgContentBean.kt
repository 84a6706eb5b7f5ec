package com.elvator.chat.sdk.bean

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.annotations.JsonAdapter
import java.lang.reflect.Type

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
    @JsonAdapter(StringListOrNull::class)
    val comment_list: List<String>? = null
)

/**
 * comment_list holds the chosen tags, except in a rating invitation (type "evaluate"), where it is
 * the tag config keyed by star count: that one reads as null here (ChatControl reads it from the
 * raw content).
 */
class StringListOrNull : JsonDeserializer<List<String>?> {
    /**
     * Anything but an array reads as null instead of failing; each array entry must be a
     * primitive, since it is read with asString.
     */
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): List<String>? =
        if (json.isJsonArray) json.asJsonArray.map { it.asString } else null
}
