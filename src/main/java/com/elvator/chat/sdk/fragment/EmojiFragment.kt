/*
 * Shows one emoji group as a grid, built from a group bean passed as JSON in the fragment
 * arguments. Each cell shows either a loaded image or text, and a tap is forwarded to the global
 * face-click listener. The system group gets eight columns and a control row whose delete and send
 * buttons report to the shared emojiListener; it also installs editMsgListener so typing can
 * enable send. Other groups use four columns and hide the controls.
 */
package com.elvator.chat.sdk.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.elvator.chat.sdk.R
import com.elvator.chat.sdk.StarChatUtil
import com.elvator.chat.sdk.bean.EmojiDataBean
import com.elvator.chat.sdk.bean.EmojiItemBean
import com.elvator.chat.sdk.common.tools.GlideUtils.imgLoad
import com.elvator.chat.sdk.common.tools.MConstant
import com.elvator.chat.sdk.databinding.StarFaceBaseLayoutBinding
import com.elvator.chat.sdk.databinding.StarVliveFaceGridItemBinding

/**
 * One emoji group. A click hands the emoji to the chat's OnFaceClickListener. The system group
 * also has delete (type 0) and send (type 1) keys, send enabled while the input holds text.
 */
class EmojiFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = StarFaceBaseLayoutBinding.inflate(inflater, container, false)
        // Arguments are set only by newInstance; requireArguments throws if the fragment was
        // created any other way.
        val bean = MConstant.gson.fromJson(requireArguments().getString(KEY_DATA), EmojiDataBean::class.java)
        val isSystem = bean.isSystemEmoji()
        binding.recyclerView.layoutManager = GridLayoutManager(context, if (isSystem) 8 else 4)
        // A null items list leaves the grid empty.
        binding.recyclerView.adapter = FaceAdapter().apply { setNewInstance(bean.items?.toMutableList()) }
        binding.layoutEmojiControl.visibility = if (isSystem) View.VISIBLE else View.GONE
        if (isSystem) {
            binding.imgEmojiClear.setOnClickListener { emojiListener?.onClickEventListener(it, 0) }
            binding.imgEmojiSend.setOnClickListener { emojiListener?.onClickEventListener(it, 1) }
            // The listener lives in the companion, so the most recently created system fragment
            // replaces any earlier one, and it keeps this view binding reachable.
            editMsgListener = object : EditMsgListener {
                override fun onEditMsg(msg: String) {
                    // Example: an empty string disables send, and any other text enables it.
                    binding.imgEmojiSend.isEnabled = msg.isNotEmpty()
                }
            }
        }
        return binding.root
    }

    private class FaceAdapter :
        BaseQuickAdapter<EmojiItemBean, BaseDataBindingHolder<StarVliveFaceGridItemBinding>>(R.layout.star_vlive_face_grid_item) {
        override fun convert(holder: BaseDataBindingHolder<StarVliveFaceGridItemBinding>, item: EmojiItemBean) {
            holder.dataBinding?.apply {
                val isImage = item.isHttpEmoji()
                tv.visibility = if (isImage) View.GONE else View.VISIBLE
                iv.visibility = if (isImage) View.VISIBLE else View.GONE
                // When isHttpEmoji is true, emoji_url is loaded as an image; otherwise emoji_url
                // itself is shown as text.
                if (isImage) iv.imgLoad(item.emoji_url, 0f, null) else tv.text = item.emoji_url
                root.setOnClickListener { StarChatUtil.getInstance().onFaceClickListener?.onFaceClick(item) }
            }
        }
    }

    interface EmojiBtnControlListener {
        fun onClickEventListener(v: View, type: Int)
    }

    interface EditMsgListener {
        fun onEditMsg(msg: String)
    }

    interface HeightUpdateListener {
        fun onViewPagerHeightUpdate(height: Int)
    }

    companion object {
        private const val KEY_DATA = "data"
        /**
         * Companion state shared by every instance, set through setEmojiListener and read by the
         * control buttons.
         */
        private var emojiListener: EmojiBtnControlListener? = null
        var editMsgListener: EditMsgListener? = null
        var heightUpdateListener: HeightUpdateListener? = null

        fun setEmojiListener(listener: EmojiBtnControlListener) {
            emojiListener = listener
        }

        fun newInstance(bean: EmojiDataBean) = EmojiFragment().apply {
            // The bean is stored as JSON in the Bundle, so it survives fragment recreation, and
            // onCreateView parses it back.
            arguments = Bundle().apply { putString(KEY_DATA, MConstant.gson.toJson(bean)) }
        }
    }
}
