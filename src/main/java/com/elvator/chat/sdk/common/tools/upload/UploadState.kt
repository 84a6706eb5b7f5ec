/*
 * The states of one upload: running with a percent and speed text, done, or failed with an
 * optional error.
 */
package com.elvator.chat.sdk.common.tools.upload

sealed class UploadState {
    data class InProgress(val progress: Int, val showSpeed: String) : UploadState()

    object Success : UploadState()

    data class Failed(val error: Throwable?) : UploadState()
}
