package com.elvator.chat.sdk.adapter.chat

import android.app.Activity
import android.view.View
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.elvator.chat.sdk.databinding.StarItemRobotSpeechBinding
import com.elvator.chat.sdk.entity.Message
import com.elvator.chat.sdk.vm.ChatViewModel
import kotlin.math.max

/**
 * The rows of a type 12 card. [setMaxSize] keeps at least that many rows (blank ones at the end), so
 * the card keeps its height when its tabs hold lists of different lengths.
 */
class PaddedMsgListAdapter(activity: Activity, viewModel: ChatViewModel?, item: Message, type: Int?) :
    MsgListAdapter(activity, viewModel, item, type) {

    /**
     * 0 means no padding: the row count is just the data size.
     */
    private var maxSize = 0

    fun setMaxSize(maxSize: Int) {
        this.maxSize = maxSize
    }

    /**
     * Example: 3 rows with maxSize 5 gives 5 rows, the last 2 blank; 7 rows stay 7.
     */
    override fun getDefItemCount() = max(data.size, maxSize)

    /**
     * Positions past data have no item, so blank rows take view type 0 instead of asking the
     * parent.
     */
    override fun getItemViewType(position: Int) = if (position < data.size) super.getItemViewType(position) else 0

    override fun onBindViewHolder(holder: BaseDataBindingHolder<StarItemRobotSpeechBinding>, position: Int) {
        // INVISIBLE rather than GONE, so a blank row still takes its height; set on every bind
        // because holders move between real and blank rows.
        holder.itemView.visibility = if (position < data.size) View.VISIBLE else View.INVISIBLE
        if (position < data.size) super.onBindViewHolder(holder, position)
    }
}
