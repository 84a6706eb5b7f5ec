package com.elvator.chat.sdk.adapter.chat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.elvator.chat.sdk.R
import com.elvator.chat.sdk.bean.MsgWebContentBean
import com.elvator.chat.sdk.bean.WebContentDataOutput
import com.elvator.chat.sdk.database.IMDataBase
import com.elvator.chat.sdk.databinding.StarItemAutoFlowBinding
import com.elvator.chat.sdk.vm.ChatViewModel

/**
 * The options of an automated-flow card. While the flow is open (status other than 2, or repeats
 * allowed) a click submits the option; once the server takes it the option stays checked, the
 * flow is done (status 2) and the choice is kept in the stored message.
 */
class AutoFlowAdapter(
    private val viewModel: ChatViewModel?,
    private val messageId: String,
    private val webInfoBean: MsgWebContentBean,
    var status: Int?,
    private val allowRepeat: Int?,
) : BaseQuickAdapter<WebContentDataOutput, BaseDataBindingHolder<StarItemAutoFlowBinding>>(R.layout.star_item_auto_flow) {

    override fun convert(holder: BaseDataBindingHolder<StarItemAutoFlowBinding>, item: WebContentDataOutput) {
        holder.dataBinding?.rbAutoFlowTitle?.apply {
            text = item.text
            isChecked = item.isChecked
            // A finished flow (2) takes no more clicks unless allowRepeat is 1.
            isEnabled = status != 2 || allowRepeat == 1
            setOnClickListener {
                // Undoes the click's toggle; the check changes only after the server accepts.
                isChecked = item.isChecked
                viewModel?.submitMsgView(messageId, item.key) { ok ->
                    if (ok) {
                        // Exactly one option stays checked: the accepted one.
                        data.forEach { it.isChecked = it == item }
                        status = 2
                        webInfoBean.status = 2
                        // The options go back into the first data entry, so the stored content
                        // holds the choice.
                        webInfoBean.webContentBean?.data?.get(0)?.output = data
                        IMDataBase.getInstance(context).updateMsgContent(messageId, webInfoBean.newWebContentStr)
                    }
                    // Redraws on failure too, which shows the unchanged check again.
                    notifyDataSetChanged()
                }
            }
        }
    }
}
