package com.elvator.chat.sdk.common.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/**
 * The SDK's web view: JavaScript and DOM storage on, for the pages that call the `android` bridge.
 */
@SuppressLint("SetJavaScriptEnabled")
class MyWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs) {
    init {
        // The bridge pages need JavaScript. DOM storage lets them use localStorage.
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
    }
}
