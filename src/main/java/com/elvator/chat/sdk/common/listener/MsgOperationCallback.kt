package com.elvator.chat.sdk.common.listener

import com.elvator.chat.sdk.entity.Message

/**
 * controlCode 1: withdraw, 2: go to the quoted message, 3: view.
 */
interface MsgOperationCallback {
    /**
     * msg is the message the action applies to.
     */
    fun back(controlCode: Int, msg: Message)
}
