/*
 * A FAQ category: nav_msg, category_name, and the FaqBean lists category_iterms and faq_iterms.
 */
package com.elvator.chat.sdk.bean

data class FaqCategoryResponseBean(
    val nav_msg: String? = null,
    val category_name: String? = null,
    val category_iterms: List<FaqBean>? = null,
    val faq_iterms: MutableList<FaqBean>? = null
)
