/*
 * Binds rating tags as text chips whose look follows isSelected: selected chips get the
 * blue-bordered drawable and the others the grey one. Selection comes from the adapter type or
 * from each item's isCheck, so toggling a tag only changes its bean and rebinds that row.
 */
package com.elvator.chat.sdk.adapter.chat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.elvator.chat.sdk.R
import com.elvator.chat.sdk.bean.CommentGlossaryBean
import com.elvator.chat.sdk.control.ChatControl
import com.elvator.chat.sdk.databinding.StarItemCommentGlossaryBinding

/**
 * Rating tags. Type 1 shows the tags of a submitted rating (all selected, no clicks); otherwise a
 * click toggles a tag and tells [listener].
 */
class CommentGlossaryAdapter(
    private val type: Int? = null,
    private val listener: ChatControl.CommentGlossaryListener? = null,
) : BaseQuickAdapter<CommentGlossaryBean, BaseDataBindingHolder<StarItemCommentGlossaryBinding>>(R.layout.star_item_comment_glossary) {

    override fun convert(holder: BaseDataBindingHolder<StarItemCommentGlossaryBinding>, item: CommentGlossaryBean) {
        holder.dataBinding?.tvName?.apply {
            text = item.name
            // Set before the background, which is chosen by reading isSelected back.
            isSelected = type == 1 || item.isCheck
            setBackgroundResource(if (isSelected) R.drawable.star_bord_217dff_eef5ff_4dp else R.drawable.star_bord_e4e7ed_white_4dp)
            // Type 1 passes null, so a recycled chip keeps no earlier toggle listener.
            setOnClickListener(if (type == 1) null else ({
                item.isCheck = !item.isCheck
                // Only this row is rebound, redrawing it from the toggled isCheck; the listener is
                // called afterwards, so it sees the new state.
                notifyItemChanged(holder.absoluteAdapterPosition)
                listener?.onCheckChanged()
            }))
        }
    }
}
