package com.sylalor.art.wxapi

import android.app.Application
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class WXEntryActivityTest {
    /** A WeChat answer that arrives while no React host is up is dropped, and the entry closes itself. */
    @Test
    @Config(application = Application::class)
    fun answerWithoutReactHostClosesEntry() {
        // The plain Application set in @Config has no React host, so the answer has nowhere to go.
        val activity = Robolectric.buildActivity(WXEntryActivity::class.java).setup().get()
        assertTrue(activity.isFinishing)
    }
}
