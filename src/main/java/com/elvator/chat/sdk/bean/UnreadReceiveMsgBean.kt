package com.elvator.chat.sdk.bean

import com.elvator.chat.sdk.entity.Message

/**
 * A read receipt waiting for its ack: the seqs it reports and their messages.
 */
data class UnreadReceiveMsgBean(
    val relationSeqs: List<Long>? = null,
    val listMsg: List<Message>? = null
)
