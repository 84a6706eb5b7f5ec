package com.elvator.chat.sdk.bean

/**
 * cur_msg is a socket frame JSON.
 */
data class WorkflowRollbackResponse(
    val cur_msg: String? = null,
    var total: Int? = null
)
