package com.elvator.chat.sdk.bean

/**
 * An entry: type 0 hyperlink, 1 FAQ list, 2 question, 3 article, 4 human service, 5 form.
 */
data class EntryConfigBean(
    val entry_code: String? = null,
    val type: Int? = null,
    val url: String? = null,
    val data_id: Int? = null,
    val show_customer: Int? = null
) {
    /**
     * Builds an entry from a jump's type and data id; code, URL and show_customer stay null.
     */
    constructor(jumpType: Int?, jumpDataId: Int?) : this(type = jumpType, data_id = jumpDataId)
}
