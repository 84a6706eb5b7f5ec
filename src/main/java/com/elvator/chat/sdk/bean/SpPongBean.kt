/*
 * Groups a list of PongBean entries under one spKey; both fields are mutable.
 */
package com.elvator.chat.sdk.bean

data class SpPongBean(
    var spKey: String? = null,
    var data: ArrayList<PongBean>? = null
)
