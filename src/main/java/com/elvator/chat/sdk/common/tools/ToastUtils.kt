/*
 * Short toasts. Both top-level functions end in ToastUtils.showShortToast.
 */
package com.elvator.chat.sdk.common.tools

import android.content.Context
import android.widget.Toast
import com.elvator.chat.sdk.ChatApplication

object ToastUtils {

    fun showShortToast(msg: String, context: Context) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }
}

/**
 * Short toast; without a context the application's is used.
 */
fun String.toast(context: Context? = null) {
    ToastUtils.showShortToast(this, context ?: ChatApplication.application)
}

@JvmName("toastMsg")
fun toast(msg: String, context: Context? = null) = msg.toast(context)
