package com.elvator.chat.sdk.bean

/**
 * Form status of automated-flow messages: status 1 pending, 2 done (autoSubmitData.key = the chosen option).
 */
data class AutoFlowMsgResponseBean(
    val items: List<Item>? = null
) {
    /**
     * One entry per flow message, matched by msg_id.
     */
    data class Item(
        val msg_id: String? = null,
        val status: Int? = null,
        val autoSubmitData: AutoSubmitData? = null
    )

    data class AutoSubmitData(
        val key: String? = null
    )
}
