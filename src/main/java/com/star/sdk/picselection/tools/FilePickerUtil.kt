package com.star.sdk.picselection.tools

import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import com.star.sdk.picselection.bean.FileDetails

/**
 * Picks one file with the system document picker. Made while the activity is created (its launcher
 * is registered then); a cancelled pick answers null.
 */
class FilePickerUtil(private val activity: ComponentActivity) {
    /**
     * Only the latest callback is kept; a second pickFile before the answer replaces the first.
     */
    private var callback: ((FileDetails?) -> Unit)? = null

    /**
     * registerForActivityResult has to run before the activity is started, or it throws
     * IllegalStateException.
     */
    private val launcher = activity.registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        callback?.invoke(uri?.let { FileDetails.fromUri(activity, it.toString()) })
    }

    fun pickFile(callback: (FileDetails?) -> Unit) {
        this.callback = callback
        launcher.launch(arrayOf("*/*"))
    }
}
