/*
 * Tracks uploads by message id in a StateFlow map the UI can watch, and keeps the live Call of
 * each upload beside it. startUpload sets InProgress(0), starts FileUploader and stores the Call
 * it returns. Callbacks write state only while that id's Call is still stored, so callbacks that
 * arrive after a cancel are dropped. Success or failure removes the Call and leaves the state
 * until removeState or clearAllStates.
 */
package com.elvator.chat.sdk.common.tools.upload

import android.content.Context
import com.star.sdk.picselection.bean.FileDetails
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import okhttp3.Call

/**
 * File uploads by message id and their states. A state stays until the chat screen has acted on
 * it (removeState); a cancelled upload leaves no state.
 */
object UploadManager {
    private val states = MutableStateFlow<Map<String, UploadState>>(emptyMap())
    val uploadStates: StateFlow<Map<String, UploadState>> = states
    /**
     * Only running uploads have an entry here, and that entry is what allows a callback to update
     * the state.
     */
    private val calls = ConcurrentHashMap<String, Call>()

    fun startUpload(context: Context, msgId: String, uploadUrl: String, info: FileDetails) {
        setState(msgId, UploadState.InProgress(0, ""))
        val call = FileUploader.upload(context, uploadUrl, info, object : UploadFileCallback {
            override fun onStart() {}

            override fun onProgress(bytesWritten: Long, contentLength: Long, progress: Int, speed: Double) {
                if (calls.containsKey(msgId)) {
                    setState(msgId, UploadState.InProgress(progress, FileDetails(size = speed.toLong()).showInfo + "/s"))
                }
            }

            override fun onSuccess(response: String?) {
                // remove returns null when the upload was cancelled or has already ended, and then
                // no state is written.
                if (calls.remove(msgId) != null) setState(msgId, UploadState.Success)
            }

            override fun onFailure(e: IOException) {
                if (calls.remove(msgId) != null) setState(msgId, UploadState.Failed(e))
            }
        })
        // A null Call means the upload never started, so the state goes straight to Failed with no
        // error.
        if (call != null) calls[msgId] = call else setState(msgId, UploadState.Failed(null))
    }

    fun cancelUpload(msgId: String) {
        // The Call is removed first so later callbacks skip, and the state cleared next is not
        // written back.
        calls.remove(msgId)?.cancel()
        removeState(msgId)
    }

    fun cancelAllUpload() {
        calls.values.forEach { it.cancel() }
        // States are left as they were; only removeState or clearAllStates drop them.
        calls.clear()
    }

    fun clearAllStates() {
        states.value = emptyMap()
    }

    /**
     * update retries its copy-and-replace, so concurrent writes from callback threads are not
     * lost.
     */
    fun removeState(msgId: String) = states.update { it - msgId }

    fun getUploadState(msgId: String): UploadState? = states.value[msgId]

    private fun setState(msgId: String, state: UploadState) = states.update { it + (msgId to state) }
}
