/*
 * Receives a message whose status changed; the message may be null.
 */
package com.elvator.chat.sdk.listener

import com.elvator.chat.sdk.entity.Message

interface MessageStatusListener {
    fun updateStatus(messageBean: Message?)
}
