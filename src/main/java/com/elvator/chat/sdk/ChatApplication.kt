package com.elvator.chat.sdk

import android.app.Activity
import android.app.Application

/**
 * The host application and the screen in front, as the SDK sees them.
 */
object ChatApplication {
    lateinit var INSTANT: Application

    var curActivity: Activity? = null

    fun applicationIsInitialized() = ::INSTANT.isInitialized

    fun init(application: Application) {
        INSTANT = application
    }
}
