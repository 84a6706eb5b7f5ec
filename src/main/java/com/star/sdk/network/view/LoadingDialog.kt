/*
 * Shows the SDK's loading layout in its dialog style. loadingShow calls show() only while the
 * dialog is hidden, so repeated calls do not show it twice.
 */
package com.star.sdk.network.view

import android.app.Dialog
import android.content.Context
import com.elvator.chat.sdk.R

class LoadingDialog(context: Context) : Dialog(context, R.style.starMyDialog) {

    init {
        setContentView(R.layout.star_loading_layout)
    }

    fun loadingShow() {
        if (!isShowing) show()
    }

    fun loadingDismiss() = dismiss()
}
