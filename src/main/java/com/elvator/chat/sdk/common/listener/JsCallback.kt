package com.elvator.chat.sdk.common.listener

import com.elvator.chat.sdk.common.view.MyWebView

/**
 * A JS bridge hands a page's call to its screen: `key` says what was asked, `callback` names the page's JS
 * function to answer.
 */
interface JsCallback {
    /**
     * value is whatever the page passed; its type depends on key.
     */
    fun jsCallback(webView: MyWebView, key: Int, value: Any, callback: String?)
}
