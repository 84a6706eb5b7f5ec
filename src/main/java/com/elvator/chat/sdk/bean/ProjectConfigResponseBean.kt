/*
 * Wraps one ProjectConfigItem, which is null when absent.
 */
package com.elvator.chat.sdk.bean

data class ProjectConfigResponseBean(
    val config: ProjectConfigItem? = null
)
