/*
 * Shows only each SpeechItem's name; the type, text and ids stay in the item for whoever handles
 * the tap. The adapter sets no click listener itself.
 */
package com.elvator.chat.sdk.adapter.chat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.elvator.chat.sdk.R
import com.elvator.chat.sdk.bean.SpeechItem
import com.elvator.chat.sdk.databinding.StarItemRobotSpeechBinding

/** The robot's suggested questions; ChatControl sends the clicked one. */
class RobotSpeechAdapter :
    BaseQuickAdapter<SpeechItem, BaseDataBindingHolder<StarItemRobotSpeechBinding>>(R.layout.star_item_robot_speech) {

    /**
     * A row without a binding is left unbound.
     */
    override fun convert(holder: BaseDataBindingHolder<StarItemRobotSpeechBinding>, item: SpeechItem) {
        holder.dataBinding?.tvName?.text = item.name
    }
}
