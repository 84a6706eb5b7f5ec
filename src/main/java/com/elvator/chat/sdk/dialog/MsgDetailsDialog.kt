/*
 * Displays the full content of a quoted message in a dialog. builder() must run before show(),
 * because it inflates the layout, creates the dialog and wires the close icon, while show() only
 * binds the message and opens it.
 */
package com.elvator.chat.sdk.dialog

import android.app.Dialog
import com.elvator.chat.sdk.activity.chat.NewChatActivity
import com.elvator.chat.sdk.control.ChatControl
import com.elvator.chat.sdk.databinding.StarPopMsgLookDetailsBinding
import com.elvator.chat.sdk.entity.Message

/** Shows the whole content of a quoted message. */
class MsgDetailsDialog(private val activity: NewChatActivity, private val control: ChatControl) {

    private lateinit var dialog: Dialog
    private lateinit var binding: StarPopMsgLookDetailsBinding

    fun builder(): MsgDetailsDialog {
        binding = StarPopMsgLookDetailsBinding.inflate(activity.layoutInflater)
        dialog = Dialog(activity).apply { setContentView(binding.root) }
        binding.imgClose.setOnClickListener { dialog.dismiss() }
        return this
    }

    fun show(msg: Message) {
        // Content is bound again on each call, so one built dialog can show a different message
        // each time.
        control.bindRichText(binding.viewRich, msg.content, arrayListOf(msg), msg)
        dialog.show()
    }
}
