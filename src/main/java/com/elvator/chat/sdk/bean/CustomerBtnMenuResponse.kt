/*
 * Wraps the list of customer menu buttons; the list may be null.
 */
package com.elvator.chat.sdk.bean

data class CustomerBtnMenuResponse(
    val items: List<CustomerBtnMenuBean>? = null
)
