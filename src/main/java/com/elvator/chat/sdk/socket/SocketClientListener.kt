package com.elvator.chat.sdk.socket

import java.nio.ByteBuffer
import org.java_websocket.handshake.ServerHandshake

/**
 * Socket events, each with the uid of the newest connection so stale clients can be told apart.
 */
interface SocketClientListener {
    /**
     * uuid is StarWebSocketClient.curUid when the event fires, not necessarily the uid of the
     * client that raised it.
     */
    fun onOpen(handshakedata: ServerHandshake?, uuid: String)

    fun onMessage(bytes: ByteBuffer, uuid: String)

    fun onError(ex: Exception?, uuid: String)

    fun onClose(code: Int, reason: String?, remote: Boolean, uuid: String)
}
