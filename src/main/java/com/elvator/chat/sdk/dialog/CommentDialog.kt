/*
 * Builds and runs the rating dialog for one chat. show inflates StarPopCommentBinding, wires both
 * rating bars to a shared enable check, and on submit sends a CommentRequestBean through
 * ChatViewModel.submitComment, then reacts to the returned code.
 */
package com.elvator.chat.sdk.dialog

import android.app.Activity
import android.app.Dialog
import com.elvator.chat.sdk.R
import com.elvator.chat.sdk.bean.CommentRequestBean
import com.elvator.chat.sdk.common.tools.toast
import com.elvator.chat.sdk.databinding.StarPopCommentBinding
import com.elvator.chat.sdk.vm.ChatViewModel

/**
 * Rates the service of a chat: service and game stars (both needed to submit) and a comment. On
 * success it thanks and closes; the server's refusals are shown as toasts and the dialog stays.
 */
class CommentDialog(private val activity: Activity, private val chatId: String, private val viewModel: ChatViewModel) {

    fun show() {
        // Each call to show builds a fresh binding and Dialog, so nothing carries over between
        // showings.
        val binding = StarPopCommentBinding.inflate(activity.layoutInflater)
        val dialog = Dialog(activity).apply { setContentView(binding.root) }
        binding.apply {
            // Both bars must reach at least one. Ratings of 3 and 0 leave the button disabled; 3
            // and 1 enable it.
            val updateSubmit = { btnSubmitComment.isEnabled = ratingBar.rating >= 1f && ratingBarGame.rating >= 1f }
            // Runs once so the button starts disabled while either bar is below one.
            updateSubmit()
            ratingBar.setOnRatingChangeListener { _, _, _ -> updateSubmit() }
            ratingBarGame.setOnRatingChangeListener { _, _, _ -> updateSubmit() }
            imgClose.setOnClickListener { dialog.dismiss() }
            btnSubmitComment.setOnClickListener {
                // Disabled at once so a second tap cannot send a duplicate request while this one
                // is pending.
                btnSubmitComment.isEnabled = false
                // rating.toInt() truncates, so a rating of 4.5 would be sent as 4. The comment
                // text is sent even when empty.
                val bean = CommentRequestBean(
                    chat_id = chatId,
                    comment_des = editComment.text.toString(),
                    game_star = ratingBarGame.rating.toInt(),
                    star = ratingBar.rating.toInt(),
                )
                viewModel.submitComment(bean) { code, _ ->
                    when (code) {
                        20000 -> {
                            activity.getString(R.string.str_thankYouForYourFeedback).toast(activity)
                            dialog.dismiss()
                        }
                        180418 -> activity.getString(R.string.str_unsupportedEvaluation).toast(activity)
                        180440 -> activity.getString(R.string.star_commentOverfill).toast(activity)
                        90012 -> activity.getString(R.string.star_networkExceptionTips).toast(activity)
                        else -> activity.getString(R.string.star_errorCodeX, code).toast(activity)
                    }
                    // After any non-success code the button is re-enabled from the current
                    // ratings. On success the dialog is already dismissed.
                    if (code != 20000) updateSubmit()
                }
            }
        }
        dialog.show()
    }
}
