/*
 * Binds GuessYouBean suggestions into numbered rows, each of which opens the item's target through
 * JumpUtils when tapped.
 */
package com.elvator.chat.sdk.adapter.chat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.elvator.chat.sdk.R
import com.elvator.chat.sdk.bean.EntryConfigBean
import com.elvator.chat.sdk.bean.GuessYouBean
import com.elvator.chat.sdk.common.tools.JumpUtils
import com.elvator.chat.sdk.databinding.StarItemRobotSpeechBinding

class AiGuessAdapter:
    BaseQuickAdapter<GuessYouBean, BaseDataBindingHolder<StarItemRobotSpeechBinding>>(R.layout.star_item_robot_speech) {


    override fun convert(holder: BaseDataBindingHolder<StarItemRobotSpeechBinding>, item: GuessYouBean) {

        holder.dataBinding?.apply {
            // The number is the adapter position plus one, so the first row reads "1.title", and a
            // null title leaves only "1.".
            tvName.text = "${holder.absoluteAdapterPosition + 1}.${item.title ?: ""}"

            root.setOnClickListener {
                // The jump uses jumpType 2 with the item's data_id as the target id.
                val jumpBean = EntryConfigBean(jumpType = 2, jumpDataId = item.data_id)
                JumpUtils.jump(jumpBean)
            }
        }
    }
}
