/*
 * Binds each row of a list card to a label and a click. A click either opens the row's link
 * through JumpUtils or posts the row as a SpeechItem with type player_node to
 * ChatViewModel.liveDataSpeech.
 */
package com.elvator.chat.sdk.adapter.chat

import android.app.Activity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.elvator.chat.sdk.R
import com.elvator.chat.sdk.bean.ContentListItemBean
import com.elvator.chat.sdk.bean.SpeechItem
import com.elvator.chat.sdk.common.tools.JumpUtils
import com.elvator.chat.sdk.databinding.StarItemRobotSpeechBinding
import com.elvator.chat.sdk.entity.Message
import com.elvator.chat.sdk.vm.ChatViewModel

/**
 * The rows of a list card (type 10): a row with a link opens it, any other row is asked to the
 * robot as the player's choice.
 */
open class MsgListAdapter(
    activity: Activity,
    private val viewModel: ChatViewModel?,
    msg: Message,
    type: Int?,
) : BaseQuickAdapter<ContentListItemBean, BaseDataBindingHolder<StarItemRobotSpeechBinding>>(R.layout.star_item_robot_speech) {

    override fun convert(holder: BaseDataBindingHolder<StarItemRobotSpeechBinding>, item: ContentListItemBean) {
        holder.dataBinding?.apply {
            // title is used when present, else text; the same string is shown and sent.
            val text = item.title ?: item.text
            tvName.text = text
            root.setOnClickListener {
                // A non-empty url takes precedence even when the row also has text.
                if (!item.url.isNullOrEmpty()) {
                    JumpUtils.jump(0, item.url)
                } else if (!text.isNullOrEmpty()) {
                    // postValue lets the click reach observers on the main thread; name and text
                    // both carry the shown label, and a row with neither url nor text does
                    // nothing.
                    viewModel?.liveDataSpeech?.postValue(SpeechItem(name = text, text = text, type = "player_node"))
                }
            }
        }
    }
}
