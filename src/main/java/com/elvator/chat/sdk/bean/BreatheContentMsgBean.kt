package com.elvator.chat.sdk.bean

/**
 * Heartbeat body: the local time in seconds.
 */
data class BreatheContentMsgBean(
    val TS: Long = System.currentTimeMillis() / 1000
)
