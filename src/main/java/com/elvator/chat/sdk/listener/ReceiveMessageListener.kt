/*
 * Receives an incoming message; the parameter is nullable, so implementations must handle null.
 */
package com.elvator.chat.sdk.listener

import com.elvator.chat.sdk.entity.Message

interface ReceiveMessageListener {
    fun receive(message: Message?)
}
