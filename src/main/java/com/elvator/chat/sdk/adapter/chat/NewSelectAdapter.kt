/*
 * Shows each option as a text row and turns a tap into one of three actions: open a page, reject a
 * form, or submit the option key through ChatViewModel. The owner fills the public fields and
 * calls setChatBinding before rows are tapped. Without a binding, the dimming and closing steps do
 * nothing, while the requests still run. The loading flag is shared by every row.
 */
package com.elvator.chat.sdk.adapter.chat

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.elvator.chat.sdk.R
import com.elvator.chat.sdk.bean.ContentJsonBean
import com.elvator.chat.sdk.bean.WebContentDataOutput
import com.elvator.chat.sdk.common.page.PublicWebActivity
import com.elvator.chat.sdk.databinding.StarActChatBinding
import com.elvator.chat.sdk.databinding.StarChatItemSelectBinding
import com.elvator.chat.sdk.vm.ChatViewModel

/**
 * The options of the storyline selector under the chat. A form (msgType 7) offers "fill in", which
 * opens the form, and "do not fill in", which rejects it; any other step submits the chosen option.
 * The selector closes once the choice is done; clicks wait while a request is loading.
 */
class NewSelectAdapter(private val viewModel: ChatViewModel) :
    BaseQuickAdapter<WebContentDataOutput, BaseDataBindingHolder<StarChatItemSelectBinding>>(R.layout.star_chat_item_select) {

    var msgType: Int? = null
    var contentJsonBean: ContentJsonBean? = null
    var msgId: String? = null
    var status: Int? = null
    var allowRepeat: Int? = null
    /**
     * Gives access to the selector and the bottom bar that close() switches between.
     */
    private var chatBinding: StarActChatBinding? = null
    private var loading = false

    fun setChatBinding(binding: StarActChatBinding) {
        chatBinding = binding
    }

    /**
     * Besides blocking taps, it dims the selector list to half opacity while a request runs.
     */
    fun showLoading(show: Boolean) {
        loading = show
        chatBinding?.inSelector?.recyclerView?.alpha = if (show) 0.5f else 1f
    }

    override fun convert(holder: BaseDataBindingHolder<StarChatItemSelectBinding>, item: WebContentDataOutput) {
        holder.dataBinding?.tvName?.apply {
            text = item.text
            // A row is disabled only when status is 2 and allowRepeat is not 1. Status 2 with
            // allowRepeat 0 disables it; a null status enables it.
            isEnabled = status != 2 || allowRepeat == 1
            setOnClickListener {
                // Drops taps while a request is running, so one option cannot be sent twice.
                if (loading) return@setOnClickListener
                if (msgType == 7) {
                    if (holder.absoluteAdapterPosition == 0) {
                        PublicWebActivity.start(context, item.url)
                        // Closes as soon as the page is started, without waiting for anything from
                        // it.
                        close()
                    } else {
                        // With no contentJsonBean, the tap does nothing.
                        contentJsonBean?.let { bean ->
                            showLoading(true)
                            viewModel.formsPlayerReject(bean) { ok ->
                                showLoading(false)
                                // ok is nullable here; only true closes, while false or null leave
                                // the selector open and usable again.
                                if (ok == true) close()
                            }
                        }
                    }
                } else {
                    showLoading(true)
                    viewModel.submitMsgView(msgId, item.key) { ok ->
                        showLoading(false)
                        // On failure the selector stays open, and loading is already cleared for
                        // another try.
                        if (ok) close()
                    }
                }
            }
        }
    }

    /**
     * Hides the selector and brings the bottom view back in its place.
     */
    private fun close() {
        chatBinding?.apply {
            inSelector.rootView.visibility = View.GONE
            layoutBottomView.visibility = View.VISIBLE
        }
    }
}
