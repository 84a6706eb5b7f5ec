package com.elvator.chat.sdk.common.tools

import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View

/**
 * Makes the range it is set on open the url of [urlSpan].
 */
class ClickableUrlSpan(private val urlSpan: URLSpan) : ClickableSpan() {

    /**
     * The wrapped URLSpan opens its url from the widget's context.
     */
    override fun onClick(widget: View) {
        urlSpan.onClick(widget)
    }
}
