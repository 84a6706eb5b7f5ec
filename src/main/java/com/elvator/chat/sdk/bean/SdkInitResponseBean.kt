/*
 * SDK init result: an app_key and a token, both nullable.
 */
package com.elvator.chat.sdk.bean

data class SdkInitResponseBean(
    val app_key: String? = null,
    val token: String? = null
)
