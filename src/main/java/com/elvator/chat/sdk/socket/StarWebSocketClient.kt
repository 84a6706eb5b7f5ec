package com.elvator.chat.sdk.socket

import java.net.URI
import java.nio.ByteBuffer
import org.java_websocket.client.WebSocketClient
import org.java_websocket.handshake.ServerHandshake

/**
 * The wss client. The token goes in the handshake header "token". Every event carries the uid of
 * the newest connection (not its own), so SocketUtil drops events of clients it has replaced.
 */
class StarSocketClient(uri: URI, token: String, private val listener: SocketClientListener) :
    WebSocketClient(uri, mapOf("token" to token)) {

    /**
     * curUid is read at event time, so it reflects the newest getSocketClient() call.
     */
    override fun onOpen(handshakedata: ServerHandshake?) =
        listener.onOpen(handshakedata, StarWebSocketClient.curUid)

    /** Frames are binary; text frames are not part of the protocol. */
    override fun onMessage(message: String?) {}

    override fun onMessage(bytes: ByteBuffer) = listener.onMessage(bytes, StarWebSocketClient.curUid)

    override fun onClose(code: Int, reason: String?, remote: Boolean) =
        listener.onClose(code, reason, remote, StarWebSocketClient.curUid)

    override fun onError(ex: Exception?) = listener.onError(ex, StarWebSocketClient.curUid)
}

class StarWebSocketClient private constructor(val client: StarSocketClient) {

    /**
     * Closing completes later; onClose then reaches the listener with whatever curUid holds at
     * that moment.
     */
    fun onDestroy() {
        client.close()
    }

    companion object {
        /**
         * Volatile because socket events read it on the socket's thread while getSocketClient()
         * writes it on the caller's.
         */
        @Volatile
        var curUid = ""

        /** Starts connecting at once; the listener hears onOpen when the handshake is done. */
        fun getSocketClient(uri: URI, uid: String, token: String, listener: SocketClientListener): StarWebSocketClient {
            // Set before connect(), so even this client's first event carries uid.
            curUid = uid
            // A WebSocketClient connects only once; each reconnection needs a new client from this
            // method.
            return StarWebSocketClient(StarSocketClient(uri, token, listener)).apply { client.connect() }
        }
    }
}
