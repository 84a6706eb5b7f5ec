package com.elvator.chat.sdk

/**
 * Send states of Message.msg_status (7 and 8, set from receipts, mean read).
 */
object Constants {
    /**
     * Stored in Message.msg_status; 7 and 8 are kept for read receipts.
     */
    const val SEND_MESSAGE_LOADING = 1
    const val SEND_MESSAGE_SUCCESS = 2
    const val SEND_MESSAGE_TO_BE_SENT = 3
    const val SEND_MESSAGE_FAILED = 4
}
