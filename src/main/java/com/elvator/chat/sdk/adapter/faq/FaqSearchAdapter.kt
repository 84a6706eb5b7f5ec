/*
 * Shows FAQ search results. It highlights the search key in each question and in a plain-text
 * preview of the HTML answer, and adds a cover picture with an image count when the answer
 * contains images. searchKey, isShowCustomer and entryCode are read when a row binds, so they must
 * be set before data arrives or be followed by a refresh. Tapping a row opens FaqDetailsActivity
 * for that question. The category tree passed to setFaqListBean is read only by getChildren.
 */
package com.elvator.chat.sdk.adapter.faq

import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.elvator.chat.sdk.R
import com.elvator.chat.sdk.activity.faq.FaqDetailsActivity
import com.elvator.chat.sdk.bean.FaqBean
import com.elvator.chat.sdk.common.tools.GlideUtils
import com.elvator.chat.sdk.common.tools.WCommonUtil
import com.elvator.chat.sdk.databinding.StarFaqItemSearchBinding

class FaqSearchAdapter :
    BaseQuickAdapter<FaqBean, BaseDataBindingHolder<StarFaqItemSearchBinding>>
        (R.layout.star_faq_item_search) {
    /**
     * A null key is passed on to stringToHighLight unchanged.
     */
    private var searchKey: String? = null
    var isShowCustomer = false
    private var faqListBean: List<FaqBean>? = null
    var entryCode :String? = null

    fun setSearchKey(searchKey: String?) {
        this.searchKey = searchKey
    }

    fun setFaqListBean(faqListBean: List<FaqBean>?) {
        this.faqListBean = faqListBean
    }

    override fun convert(holder: BaseDataBindingHolder<StarFaqItemSearchBinding>, item: FaqBean) {
        holder.dataBinding?.apply {
            // The question is highlighted with the same colour and flag that are used for the
            // answer preview below.
            tvTitle.text = WCommonUtil.stringToHighLight(item.question, searchKey, "#FF4D4F", false)

            val answer = item.answer
            val imageUrlsFromHtml = WCommonUtil.getImageUrlsFromHtml(answer)
            // This is null when no image list could be extracted, which the checks below treat
            // like zero images.
            val imageSize = imageUrlsFromHtml?.size

            val layoutParams = tvContent.layoutParams


            // The height is reset on every bind because a recycled holder may still carry 0 from
            // an earlier row that had images.
            layoutParams.height= ViewGroup.LayoutParams.WRAP_CONTENT
            imgCover.visibility =
                if (imageUrlsFromHtml == null || imageUrlsFromHtml.size == 0) View.GONE
                else {
                    GlideUtils.imgLoad(view = imgCover, url = imageUrlsFromHtml[0])
                    // When a cover is shown, the text view's height is set to 0 instead of
                    // wrap-content.
                    layoutParams.height = 0
                    View.VISIBLE
                }

            // The count only shows for two or more images. For example, three URLs show "3", while
            // a single image shows the cover without a count.
            tvImgSize.visibility = if (imageSize == null || imageSize <= 1) View.GONE
            else {
                tvImgSize.text = imageSize.toString()
                View.VISIBLE
            }
            tvContent.layoutParams = layoutParams

            // Tags are stripped and entities are unescaped, and then every newline is removed so
            // the preview reads as one run of text.
            var txtContent = "${WCommonUtil.unescapeHtmlAndRemoveTags(answer)}"
            txtContent =txtContent.replace("\n","")
            tvContent.text = WCommonUtil.stringToHighLight(
                txtContent,
                searchKey,
                "#FF4D4F",
                false
            )

            root.setOnClickListener {
                // category_id falls back to the question's own id when it is null.
                FaqDetailsActivity.start(context, item.category_id ?: item.id,item.id,1,categoryName = item.name, isShowCustomer = isShowCustomer,entryCode = entryCode)
            }

        }
    }


    // Looks up the item's category up to three levels deep and returns its children
    private fun getChildren(item: FaqBean): ArrayList<FaqBean>?{
        // With no tree set, this returns the item's own children. Otherwise it looks for
        // category_id at the top level, then among each entry's children, grandchildren and
        // great-grandchildren. It returns the children of the first match, or null when nothing
        // matches.
        if (faqListBean != null){
            val categoryId = item.category_id

            var listItem = faqListBean?.firstOrNull { categoryId == it.id }
            if (listItem == null) {
                faqListBean?.forEach {
                    val subItem = it.children?.firstOrNull {sub-> categoryId == sub.id }
                    if (subItem != null) return subItem.children

                    it.children?.forEach {lastItem->
                        val lastSubItem = lastItem.children?.firstOrNull {sub-> categoryId == sub.id }
                        if (lastSubItem != null) return lastSubItem.children

                        lastItem.children?.forEach {any->
                            val anySubItem = any.children?.firstOrNull { sub -> categoryId == sub.id }
                            if (anySubItem != null) return anySubItem.children
                        }
                    }
                }
            } else return listItem.children
        } else return item.children

        return null
    }
}
