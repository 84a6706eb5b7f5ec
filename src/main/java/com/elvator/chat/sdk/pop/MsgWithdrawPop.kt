package com.elvator.chat.sdk.pop

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.elvator.chat.sdk.common.listener.MsgOperationCallback
import com.elvator.chat.sdk.common.tools.WCommonUtil
import com.elvator.chat.sdk.databinding.StarPopOperationBinding
import com.elvator.chat.sdk.entity.Message

/**
 * Long-press menu of a message, shown above it: withdraw (code 1, when permitted), copy the text
 * (when there is text), reply (code 4, quotes the message).
 */
class MsgWithdrawPop(private val context: Context) {

    private val binding = StarPopOperationBinding.inflate(LayoutInflater.from(context))
    /**
     * Focusable, so back and touches outside dismiss it.
     */
    private val pop = PopupWindow(binding.root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
    private var listener: MsgOperationCallback? = null

    fun setOnPopClickListener(listener: MsgOperationCallback) {
        this.listener = listener
    }

    fun showPopWindow(view: View, permitWithdraw: Boolean, isShowMsgCopy: Boolean, msg: Message, content: String?) {
        binding.tvWithdraw.visibility = if (permitWithdraw) View.VISIBLE else View.GONE
        binding.tvCopy.visibility = if (isShowMsgCopy) View.VISIBLE else View.GONE
        // Withdraw and reply leave the popup open for the callback to dismiss. Copy closes it
        // itself.
        binding.tvWithdraw.setOnClickListener { listener?.back(1, msg) }
        binding.tvCopy.setOnClickListener {
            WCommonUtil.copyToClipboard(context, content)
            dismiss()
        }
        // Code 4 is sent even when withdraw is hidden; permitWithdraw gates only the withdraw row.
        binding.tvReply.setOnClickListener { listener?.back(4, msg) }
        showAbove(pop, view)
    }

    fun dismiss() {
        pop.dismiss()
    }
}

/** Shows [pop] centred above [anchor], unless the list has recycled the anchor in the meantime. */
internal fun showAbove(pop: PopupWindow, anchor: View) {
    // A recycled or detached anchor has no window to attach the popup to, so nothing is shown.
    if (!anchor.isAttachedToWindow) return
    val content = pop.contentView
    // Measuring first gives the content a size before its first show, which the offsets below
    // need.
    content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
    // For example, a 300x100 anchor with a 200x60 popup gives x = 50 and y = -160. That lifts the
    // drop-down from below the anchor to just above it, centred.
    pop.showAsDropDown(anchor, (anchor.width - content.measuredWidth) / 2, -(anchor.height + content.measuredHeight))
}
