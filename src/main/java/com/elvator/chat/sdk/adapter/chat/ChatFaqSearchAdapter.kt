/*
 * Lists FAQ hits inside the chat. searchKey is read when a row binds, so rows bound after
 * setSearchKey use the new key, while rows already shown keep the old highlight until they are
 * rebound.
 */
package com.elvator.chat.sdk.adapter.chat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.elvator.chat.sdk.R
import com.elvator.chat.sdk.activity.faq.FaqDetailsActivity
import com.elvator.chat.sdk.bean.FaqBean
import com.elvator.chat.sdk.common.tools.WCommonUtil
import com.elvator.chat.sdk.databinding.StarItemChatFaqBinding
import com.elvator.chat.sdk.vm.ChatViewModel

/**
 * FAQ questions matching what is being typed, the typed words highlighted; a click opens the
 * answer.
 */
class ChatFaqSearchAdapter(private val viewModel: ChatViewModel) :
    BaseQuickAdapter<FaqBean, BaseDataBindingHolder<StarItemChatFaqBinding>>(R.layout.star_item_chat_faq) {

    private var chatId: String? = null
    private var searchKey: String? = null

    fun setChatId(chatId: String) {
        this.chatId = chatId
    }

    fun setSearchKey(searchKey: String) {
        this.searchKey = searchKey
    }

    override fun convert(holder: BaseDataBindingHolder<StarItemChatFaqBinding>, item: FaqBean) {
        holder.dataBinding?.apply {
            // A question with no match of the key is shown as plain text with the blue highlight
            // unused.
            tvTitle.text = WCommonUtil.stringToHighLight(item.question, searchKey, "#FF217DFF")
            root.setOnClickListener {
                // The pending search in ChatViewModel is cancelled before leaving for the answer.
                viewModel.cancelFaqSearch()
                // A question without category_id passes its own id as the category.
                FaqDetailsActivity.start(context, item.category_id ?: item.id, item.id, 1, item.question)
            }
        }
    }
}
