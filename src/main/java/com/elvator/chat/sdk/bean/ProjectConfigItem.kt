/*
 * Groups per-project settings; feedback and language_config can be reassigned, while other fields
 * stay fixed after construction.
 */
package com.elvator.chat.sdk.bean

data class ProjectConfigItem(
    val media_config: MediaConfigBean? = null,
    val show_recall_message: Int? = null,
    var feedback: CustomerBtnMenuBean? = null,
    var language_config: LanguageConfigBean? = null,
    val enabled_data_interface_types: List<Int>? = null
)
