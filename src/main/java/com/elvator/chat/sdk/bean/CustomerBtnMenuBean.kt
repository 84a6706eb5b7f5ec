/*
 * A customer menu button: its id, name, click_type with string_param, data_id and icon.
 */
package com.elvator.chat.sdk.bean

data class CustomerBtnMenuBean(
    val menu_id: Int? = null,
    val name: String? = null,
    val click_type: Int? = null,
    val string_param: String? = null,
    val data_id: Int? = null,
    val icon: String? = null
)
