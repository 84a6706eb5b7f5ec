/*
 * Tests the Umeng push bridge: the first init succeeds and a second is refused, and messages
 * arriving through the agent's handlers are held until the React host is started and
 * flushPendingEvents runs, then reach JS in arrival order. A second test checks that a vendor
 * notification click is forwarded as well. The agent is the PushAgent.getInstance singleton, so
 * the handlers driven here are whichever ones it holds after init.
 */
package com.sylalor.art

import android.content.Intent
import com.umeng.message.PushAgent
import com.umeng.message.entity.UMessage
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

class UmengPushModuleTest : ReactTest() {
    @Test
    fun initRegistersOnceAndPushEventsWaitForJs() {
        val react = TestReact()
        val push = react.module<UmengPushModule>()
        val first = call { push.initUmengPush(it) }.map
        assertTrue(first.getBoolean("success") && first.getBoolean("initialized"))
        // 32 is the length of a UUID with its four dashes removed, which is the form
        // PushAgent.register hands to its callback.
        assertEquals(32, first.getString("deviceToken")!!.length)
        assertEquals("Umeng push already initialized", call { push.initUmengPush(it) }.map.getString("message"))

        val agent = PushAgent.getInstance(app)
        val msg = UMessage(JSONObject("""{"msg_id":"m1","title":"Sale","url":"https://example.org","extra":{"k":"v"}}"""))
        agent.messageHandler.dealWithNotificationMessage(app, msg)
        agent.messageHandler.dealWithCustomMessage(app, msg)
        agent.notificationClickHandler.openUrl(app, msg)
        // This flush runs before JS is up. The later asserts show it kept the events queued rather
        // than dropping them.
        push.flushPendingEvents()
        react.start()
        // Starting the host alone delivers nothing; only the next flush does.
        assertEquals(0, react.events.size)
        push.flushPendingEvents()
        assertEquals(listOf("notification_received", "custom_message", "notification_click"), react.events.map { it.second.getString("type") })
        val click = react.events.last()
        assertEquals(UmengPushEventEmitter.EVENT_NAME, click.first)
        assertEquals(listOf("open_url", "m1", "v"), listOf(click.second.getString("clickAction"), click.second.getString("msgId"), click.second.getMap("extra")!!.getString("k")))
        // Once the host is running and the queue has been flushed, a new message goes straight
        // through, making four events without another flush.
        agent.messageHandler.dealWithCustomMessage(app, msg)
        assertEquals(4, react.events.size)
    }

    @Test
    fun vendorClickIsForwardedToJs() {
        val react = TestReact().start()
        // The "body" extra carries the message JSON, as a vendor channel would hand it over.
        Robolectric.buildActivity(UmengMfrMessageActivity::class.java, Intent().putExtra("body", """{"msg_id":"m2"}""")).setup()
        val click = react.events.single().second
        assertEquals(listOf("vendor_notification_click", "vendor", "m2"), listOf("type", "clickAction", "msgId").map { click.getString(it) })
    }
}
