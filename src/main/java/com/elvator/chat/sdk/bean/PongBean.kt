/*
 * Holds three server URLs (im, open, socket) and a pong number.
 */
package com.elvator.chat.sdk.bean

data class PongBean(
    val imUrl: String,
    val openUrl: String,
    val socketUrl: String,
    val pong: Long
)
