/*
 * Holds an AI search result: matching FaqBean items and an answer text.
 */
package com.elvator.chat.sdk.bean

data class AiSearchResponse(
    val items: List<FaqBean>? = null,
    val answer: String? = null
)
