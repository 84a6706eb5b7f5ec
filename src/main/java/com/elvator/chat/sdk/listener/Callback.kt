/*
 * Single-method callback taking a Message; as a fun interface, it accepts a Kotlin lambda.
 */
package com.elvator.chat.sdk.listener

import com.elvator.chat.sdk.entity.Message

fun interface Callback {
    fun back(msg: Message)
}
