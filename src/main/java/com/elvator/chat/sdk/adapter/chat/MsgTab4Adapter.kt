/*
 * Draws each tab title and marks the row whose position equals checkedTabIndex as selected. A tap
 * goes through setCheckedTabIndex, which redraws every row and then reports the index through
 * onTab.
 */
package com.elvator.chat.sdk.adapter.chat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.elvator.chat.sdk.R
import com.elvator.chat.sdk.bean.ContentTableBean
import com.elvator.chat.sdk.databinding.StarItemMsgTabBinding

/** The tabs of a "guess you want to ask" card; selecting a tab (a click) calls [onTab] with it. */
class MsgTab4Adapter(private val onTab: (Int) -> Unit) :
    BaseQuickAdapter<ContentTableBean, BaseDataBindingHolder<StarItemMsgTabBinding>>(R.layout.star_item_msg_tab) {

    /**
     * Starts at the first tab, which is drawn selected before any tap.
     */
    private var checkedTabIndex = 0

    /**
     * The full redraw clears the old selection along with setting the new one; onTab also fires
     * when this is called from outside, not only on a tap.
     */
    fun setCheckedTabIndex(index: Int) {
        checkedTabIndex = index
        notifyDataSetChanged()
        onTab(index)
    }

    override fun convert(holder: BaseDataBindingHolder<StarItemMsgTabBinding>, item: ContentTableBean) {
        holder.dataBinding?.tvName?.apply {
            text = item.title
            isSelected = holder.absoluteAdapterPosition == checkedTabIndex
            // The position is read when the tap happens, not when the row is bound.
            setOnClickListener { setCheckedTabIndex(holder.absoluteAdapterPosition) }
        }
    }
}
