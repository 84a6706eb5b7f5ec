/*
 * Keeps one selected index and highlights that tab with a background. A tap updates the index,
 * redraws every tab and reports the index through the listener. setSelection called from outside
 * redraws without notifying the listener.
 */
package com.elvator.chat.sdk.adapter.emoji

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.elvator.chat.sdk.R
import com.elvator.chat.sdk.bean.EmojiDataBean
import com.elvator.chat.sdk.common.tools.GlideUtils.imgLoad
import com.elvator.chat.sdk.databinding.StarItemEmojiTabBinding

/** One tab per emoji group under the emoji pager; a click selects the group's page. */
class EmojiTabAdapter :
    BaseQuickAdapter<EmojiDataBean, BaseDataBindingHolder<StarItemEmojiTabBinding>>(R.layout.star_item_emoji_tab) {

    private var selection = 0
    /**
     * Optional; with none set, taps still move the highlight.
     */
    private var listener: OnEmojiTabSelectedListener? = null

    fun setSelection(position: Int) {
        selection = position
        notifyDataSetChanged()
    }

    fun setOnEmojiTabSelectedListener(listener: OnEmojiTabSelectedListener) {
        this.listener = listener
    }

    override fun convert(holder: BaseDataBindingHolder<StarItemEmojiTabBinding>, item: EmojiDataBean) {
        holder.dataBinding?.imgIcon?.apply {
            // The system group shows a bundled icon; any other group loads its icon field.
            if (item.isSystemEmoji()) setImageResource(R.mipmap.star_ic_emoji) else imgLoad(item.icon, 0f, null)
            isSelected = holder.absoluteAdapterPosition == selection
            // Resource 0 removes the background, so a recycled view does not keep an old
            // highlight.
            setBackgroundResource(if (isSelected) R.drawable.star_f2f4f7_4dp else 0)
            setOnClickListener {
                setSelection(holder.absoluteAdapterPosition)
                // Reports selection after setSelection, that is, the tapped position.
                listener?.onEmojiTabSelected(selection)
            }
        }
    }


    interface OnEmojiTabSelectedListener {
        fun onEmojiTabSelected(position: Int)
    }
}
