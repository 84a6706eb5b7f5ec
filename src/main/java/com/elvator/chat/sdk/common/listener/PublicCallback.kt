package com.elvator.chat.sdk.common.listener

/**
 * code 1: re-edit, 2: quote, 3: go to a seq.
 */
interface PublicCallback {
    /**
     * any carries the payload for the code, such as the seq for code 3.
     */
    fun back(code: Int, any: Any?)
}
