/*
 * Binds each FaqBean's name and, on tap, starts FaqDetailsActivity with ids chosen by whether the
 * row is a question. showCustomer and entryCode are read at tap time, so setting them changes
 * later taps.
 */
package com.elvator.chat.sdk.adapter.faq

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.elvator.chat.sdk.R
import com.elvator.chat.sdk.activity.faq.FaqDetailsActivity
import com.elvator.chat.sdk.bean.FaqBean
import com.elvator.chat.sdk.databinding.StarItemFaqBinding

/**
 * FAQ categories and questions. A row opens: a question its answer, a category with children the children, a
 * category without children its questions.
 */
class FaqAdapter : BaseQuickAdapter<FaqBean, BaseDataBindingHolder<StarItemFaqBinding>>(R.layout.star_item_faq) {
    var showCustomer = false
    var entryCode: String? = null

    override fun convert(holder: BaseDataBindingHolder<StarItemFaqBinding>, item: FaqBean) {
        holder.dataBinding?.apply {
            item.toFormat()
            tvName.text = item.name
            root.setOnClickListener {
                // is_faq 1 marks a question; any other value, null included, is treated as a
                // category.
                val isQuestion = item.is_faq == 1
                // A question in category 2 with id 5 passes (2, 5); with no category_id it passes
                // (5, 5). A category with id 3 passes (3, 0). The third value is 1 only when
                // children is null or empty, and null otherwise.
                FaqDetailsActivity.start(
                    context, if (isQuestion) item.category_id ?: item.id else item.id, if (isQuestion) item.id else 0,
                    if (item.children.isNullOrEmpty()) 1 else null, item.name, isShowCustomer = showCustomer,
                    children = item.children, entryCode = entryCode
                )
            }
        }
    }
}
