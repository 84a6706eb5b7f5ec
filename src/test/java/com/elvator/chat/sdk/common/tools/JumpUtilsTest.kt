/*
 * Drives JumpUtils.jumpToEntry with each entry code from the list that the test host's server
 * gives for the "entry" setup. For each code it checks, through Robolectric's shadow application,
 * which activity or view intent is started and with which extras. An unknown code must start
 * nothing and show a toast instead. jumpTo is the shared path: it fires the jump and then idles
 * until one of the two outcomes appears.
 */
package com.elvator.chat.sdk.common.tools

import android.content.Intent
import com.elvator.chat.sdk.ChatTestHost.idleUntil
import com.elvator.chat.sdk.ChatTestHost.initSdk
import com.elvator.chat.sdk.ChatTestHost.server
import com.elvator.chat.sdk.ChatApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class JumpUtilsTest {

    /**
     * Returns the intent of the activity the jump started, or null when the wait ended on a toast.
     * nextStartedActivity takes the intent off Robolectric's list, so it is captured inside the
     * wait and not read a second time.
     */
    private fun jumpTo(code: String): Intent? {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        JumpUtils.jumpToEntry(code)
        var intent: Intent? = null
        idleUntil { app.nextStartedActivity?.also { intent = it } != null || ShadowToast.getLatestToast() != null }
        return intent
    }

    /**
     * The part of the component's class name after its last dot, such as "FaqListActivity". An
     * implicit intent has no component, so its action is used instead.
     */
    private val Intent.target get() = component?.shortClassName?.substringAfterLast('.') ?: action

    /** Each entry type of the server's list opens its page; an unknown code toasts. */
    @Test
    fun entryCodesRouteByType() {
        initSdk("entry")
        // JumpUtils starts its pages from the activity in front, so a plain host activity is set
        // up and checked as ChatApplication.curActivity first.
        val host = Robolectric.setupActivity(android.app.Activity::class.java) // the host's screen in front
        assertSame(host, ChatApplication.curActivity)
        // With no list held, the routing below has to come from the server's "entry" list.
        JumpUtils.entryConfigList = null
        jumpTo("E_HELP")!!.run { assertEquals("FaqListActivity" to true, target to getBooleanExtra("showCustomer", false)) }
        jumpTo("E_PASSWORD")!!.run {
            assertEquals(listOf("FaqDetailsActivity", 101, 1, 2), listOf(target, getIntExtra("faqId", 0), getIntExtra("isFaq", 0), getIntExtra("jumpType", 0)))
        }
        jumpTo("E_PAY")!!.run { assertEquals(listOf("FaqDetailsActivity", 2, 3), listOf(target, getIntExtra("categoryId", 0), getIntExtra("jumpType", 0))) }
        jumpTo("E_CHAT")!!.run { assertEquals("NewChatActivity" to "E_CHAT", target to getStringExtra("entryCode")) }
        jumpTo("E_FORM")!!.run { assertEquals("PublicWebActivity", target); assert(getStringExtra("url")!!.endsWith("&source=entry")) }
        jumpTo("E_LINK")!!.run { assertEquals(Intent.ACTION_VIEW to server.httpBase() + "files/site.html", action to dataString) }
        // An unknown code starts nothing, so jumpTo returns null. The toast then names the code.
        assertEquals(null, jumpTo("NO_SUCH_CODE"))
        assertEquals("Entrance NO_SUCH_CODE was not found", ShadowToast.getTextOfLatestToast())
    }
}
