/*
 * One suggestion group: a title, a data_id and its SpeechItem options.
 */
package com.elvator.chat.sdk.bean

data class GuessYouBean(
    val title: String? = null,
    val data_id: Int? = null,
    val guess_you_want_item: List<SpeechItem>? = null
)
