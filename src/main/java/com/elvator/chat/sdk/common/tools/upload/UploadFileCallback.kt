package com.elvator.chat.sdk.common.tools.upload

import java.io.IOException

/**
 * Events of one upload: onStart, onProgress for each new percent, then onSuccess or onFailure.
 */
interface UploadFileCallback {
    fun onStart()

    /**
     * progress in percent, speed in bytes per second.
     */
    fun onProgress(bytesWritten: Long, contentLength: Long, progress: Int, speed: Double)

    fun onSuccess(response: String?)

    fun onFailure(e: IOException)
}
