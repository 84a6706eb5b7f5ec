package com.elvator.chat.sdk.pop

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.elvator.chat.sdk.R
import com.elvator.chat.sdk.common.listener.MsgOperationCallback
import com.elvator.chat.sdk.common.tools.toast
import com.elvator.chat.sdk.databinding.StarPopMsgLoockBinding
import com.elvator.chat.sdk.entity.Message

/**
 * Long-press menu of a message that quotes another: locate the quoted message (code 2) or look at
 * it (code 3). A withdrawn quote (negative reply_seq) can be neither: a toast says so.
 */
class MsgLookPop(private val context: Context) {

    private val binding = StarPopMsgLoockBinding.inflate(LayoutInflater.from(context))
    /**
     * Focusable, so back and touches outside dismiss it.
     */
    private val pop = PopupWindow(binding.root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
    private var listener: MsgOperationCallback? = null

    fun setOnPopClickListener(listener: MsgOperationCallback) {
        this.listener = listener
    }

    fun showPopWindow(view: View, msg: Message) {
        // A withdrawn quote only gets the toast; no popup opens.
        if (msg.reply_seq < 0) {
            context.getString(R.string.star_messageWithdrawnCcannotViewedOrLocated).toast(context)
            return
        }
        // The listeners are rebound on each show so the codes carry the current msg. These clicks
        // leave the popup open; the callback must call dismiss().
        binding.tvLocate.setOnClickListener { listener?.back(2, msg) }
        binding.tvLookOriginal.setOnClickListener { listener?.back(3, msg) }
        showAbove(pop, view)
    }

    fun dismiss() {
        pop.dismiss()
    }
}
