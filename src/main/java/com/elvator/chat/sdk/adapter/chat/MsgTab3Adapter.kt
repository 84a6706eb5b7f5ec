/*
 * Binds one column per ContentTableBean and gives each its own nested PaddedMsgListAdapter, which
 * shares the card's activity, view model, message and type. A new inner adapter is built on every
 * bind, so a recycled column never shows another column's rows.
 */
package com.elvator.chat.sdk.adapter.chat

import android.app.Activity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.elvator.chat.sdk.R
import com.elvator.chat.sdk.bean.ContentTableBean
import com.elvator.chat.sdk.databinding.StarItemMsgTab3Binding
import com.elvator.chat.sdk.entity.Message
import com.elvator.chat.sdk.vm.ChatViewModel

/** Side-by-side columns of a "guess you want to ask" card, each a title over its rows. */
class MsgTab3Adapter(
    private val activity: Activity,
    private val viewModel: ChatViewModel?,
    private val msg: Message,
    private val type: Int?,
) : BaseQuickAdapter<ContentTableBean, BaseDataBindingHolder<StarItemMsgTab3Binding>>(R.layout.star_item_msg_tab3) {

    override fun convert(holder: BaseDataBindingHolder<StarItemMsgTab3Binding>, item: ContentTableBean) {
        holder.dataBinding?.apply {
            tvTitle.text = item.title
            // toMutableList gives the inner adapter its own copy, so changes inside it leave
            // item.items untouched; a column with no items passes null.
            rv.adapter = PaddedMsgListAdapter(activity, viewModel, msg, type).apply { setNewInstance(item.items?.toMutableList()) }
        }
    }
}
