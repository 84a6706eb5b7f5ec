/*
 * One FaqBean info together with its nav_msg; both are nullable.
 */
package com.elvator.chat.sdk.bean

data class FaqInfoBean(
    val info: FaqBean? = null,
    val nav_msg: String? = null
)
