package com.elvator.chat.sdk.common.listener

import org.java_websocket.handshake.ServerHandshake

/**
 * onOpen gets null when the socket was already open.
 */
interface WebSocketClientListener {
    fun onOpen(serverHandshake: ServerHandshake?)
    /**
     * remote is true when the server closed the connection.
     */
    fun onClose(code: Int, reason: String?, remote: Boolean)
    fun onError(ex: Exception?)
}
