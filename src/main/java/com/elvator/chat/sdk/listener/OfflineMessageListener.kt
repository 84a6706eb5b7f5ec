/*
 * Receives a chat id together with the lastSeq sequence number for that chat.
 */
package com.elvator.chat.sdk.listener

interface OfflineMessageListener {
    fun offlineMessageListener(chatId: String, lastSeq: Long)
}
