package com.elvator.chat.sdk.bean

/**
 * List message content (ContentBaseBean.data): a list of items, or tabs of items.
 */
data class ContentListBean(
    val title: String? = null,
    val type: Int? = null,
    val item_list: List<ContentListItemBean>? = null,
    val limit: Int? = null,
    val table_list: MutableList<ContentTableBean>? = null,
    var checkedTabIndex: Int? = null
)

/**
 * One tab of a list message: its title and the rows under it; null items means no rows.
 */
data class ContentTableBean(
    val title: String? = null,
    val items: List<ContentListItemBean>? = null
)
