package com.elvator.chat.sdk.common.listener

import android.view.View
import com.elvator.chat.sdk.entity.Message

/**
 * controlCode 0: withdraw/copy menu (text = the text to copy), 1: look at the quoted message.
 */
interface MsgOnLongCallback {
    /**
     * item is the pressed message; text is used only by code 0.
     */
    fun back(controlCode: Int, view: View, item: Message, text: String?)
}
