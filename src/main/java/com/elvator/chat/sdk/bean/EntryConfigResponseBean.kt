/*
 * Wraps a nullable list of EntryConfigBean entries.
 */
package com.elvator.chat.sdk.bean

data class EntryConfigResponseBean(
    val items: List<EntryConfigBean>? = null
)
