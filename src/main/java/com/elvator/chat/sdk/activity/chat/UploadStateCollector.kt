package com.elvator.chat.sdk.activity.chat

import com.elvator.chat.sdk.common.tools.upload.UploadState
import kotlinx.coroutines.flow.FlowCollector

/**
 * Hands every change of the upload states to the chat list.
 */
class UploadStateCollector(private val activity: NewChatActivity) : FlowCollector<Map<String, UploadState>> {
    /**
     * The whole map goes to the adapter on each emission.
     */
    override suspend fun emit(value: Map<String, UploadState>) = activity.adapter.updateUploadStates(value)
}
