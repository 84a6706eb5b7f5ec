/*
 * Automated-flow data: entries, each a desc with its output options, plus an allow_repeat flag.
 */
package com.elvator.chat.sdk.bean

data class WebContentBean(
    val data: List<DataInput?>? = null,
    val allow_repeat: Int? = null
) {
    data class DataInput(
        val desc: String? = null,
        var output: MutableList<WebContentDataOutput>? = null
    )
}
