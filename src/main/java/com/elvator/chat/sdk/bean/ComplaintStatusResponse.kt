/*
 * Carries faq_search_flag and language_code; both are nullable.
 */
package com.elvator.chat.sdk.bean

data class ComplaintStatusResponse(
    val faq_search_flag: Int? = null,
    val language_code: String? = null
)
