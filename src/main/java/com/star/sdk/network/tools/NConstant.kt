package com.star.sdk.network.tools

import android.app.Activity

/**
 * Network settings. The address lists are filled at init (StarCustomerManage); index 0 is the
 * preferred route, which MultiLinkUtils may reorder.
 */
object NConstant {
    var APP_KEY = ""

    var TOKEN = ""

    /**
     * Empty until init fills it.
     */
    var BASE_URLS: Array<String> = arrayOf()

    var OPEN_GATEWAY_BASE_URLS: Array<String> = arrayOf()

    val OPEN_GATEWAY_BASE_URL: String
        get() = OPEN_GATEWAY_BASE_URLS.firstOrNull() ?: ""

    var currentActivity: Activity? = null

    var DEBUG = false

    fun isDebug() = DEBUG
}
