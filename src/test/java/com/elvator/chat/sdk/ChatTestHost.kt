package com.elvator.chat.sdk

import android.app.Activity
import android.os.Looper
import android.view.View
import com.elvator.chat.sdk.activity.chat.NewChatActivity
import com.elvator.chat.sdk.bean.GameInfoBean
import com.elvator.chat.sdk.socket.SocketUtil
import java.time.Duration
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubserver.StubServer

/**
 * Test host: one StubServer per test JVM; inits the SDK as a host app does and opens the chat
 * through StarCustomerManage.jumpCustomerPage. Each openChat logs in as a new player, so every
 * test has its own chat.
 */
object ChatTestHost {
    /**
     * Started on first use and shared by every test in the JVM; it is never stopped here.
     */
    val server: StubServer by lazy { StubServer().apply { start() } }

    /**
     * Counts up within the JVM, so player1, player2… never repeat across tests.
     */
    private var players = 0
    private var chat: ActivityController<NewChatActivity>? = null

    /**
     * Inits the SDK for a player of the current test's application, then starts SocketUtil and
     * StarChatManagement afresh: Robolectric stops the looper threads of the previous test, and
     * screens of earlier tests may still observe the old login status. (SocketUtil reads the
     * socket addresses when its class loads, so only after init.)
     */
    fun initSdk(player: String) {
        StarCustomerManage.getInstance()!!.init(
            RuntimeEnvironment.getApplication(), "test_app_key", "en",
            arrayOf(server.imBase()), arrayOf(server.gatewayBase()), arrayOf(server.socketUri()),
            GameInfoBean("sdk_$player", "cp_$player", player, "1", player)
        )
        // Clearing the static "instance" fields makes the next getInstance build new objects; the
        // field name has to match those classes.
        for (c in listOf(SocketUtil::class.java, StarChatManagement::class.java)) {
            c.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        }
    }

    /**
     * Opens the chat (closing the one opened before) as [player] (default: a new one) and, with
     * [wait], waits until it shows the history.
     */
    fun openChat(
        entryCode: String? = null, parameters: String? = null,
        player: String = "player${++players}", wait: Boolean = true
    ): NewChatActivity {
        // A chat from a previous test's application is not closed; its controller is just replaced
        // below.
        if (chat?.get()?.application === RuntimeEnvironment.getApplication()) closeChat()
        initSdk(player)
        // A bare activity stands as the host; Robolectric does not launch what it starts, so the
        // chat intent is taken from it and built here.
        val host = Robolectric.setupActivity(Activity::class.java)
        StarCustomerManage.getInstance()?.jumpCustomerPage(host, entryCode, parameters)
        val intent = shadowOf(host).nextStartedActivity
        val activity = Robolectric.buildActivity(NewChatActivity::class.java, intent).setup().also { chat = it }.get()
        // Waits up to 20 s because login, history and socket must all be ready.
        if (wait) idleUntil(20_000, { "for the chat: " + readiness(activity) }) { isReady(activity) }
        return activity
    }

    /** Destroys the chat opened last (call it in @After: its listeners are static). */
    fun closeChat() {
        // Lifecycle order matters: pause, stop, then destroy.
        chat?.run { pause().stop().destroy() }
        chat = null
    }

    /** Logged in, history loaded, socket open. */
    fun isReady(activity: NewChatActivity) = activity.binding.layoutBottom.visibility == View.VISIBLE &&
            !activity.binding.swipeRefreshLayout.isRefreshing && SocketUtil.getInstance(activity).client?.isOpen == true

    private fun readiness(activity: NewChatActivity) = "bottom bar ${activity.binding.layoutBottom.visibility}, refresh button " +
            "${activity.binding.imgRefreshLogin.visibility}, refreshing ${activity.binding.swipeRefreshLayout.isRefreshing}, " +
            "socket ${SocketUtil.getInstance(activity).client?.readyState}"

    fun chatId(activity: NewChatActivity): String = SocketUtil.getInstance(activity).chatID

    /**
     * Runs the main looper until cond holds; fails after timeoutMs. Its clock follows the real time
     * that passed (20 to 100 ms a step), so a slow machine doesn't stretch the app's delays beyond
     * the real-time timeout.
     */
    fun idleUntil(timeoutMs: Long = 10_000, why: () -> String = { "" }, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        var last = System.currentTimeMillis()
        while (true) {
            val now = System.currentTimeMillis()
            // For example, 250 ms of real time advances the looper 100 ms and 5 ms advances it 20
            // ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((now - last).coerceIn(20, 100)))
            last = now
            if (cond()) return
            // Checked after cond, so a condition met on the last step still passes.
            if (System.currentTimeMillis() > end) fail("timed out waiting ${why()}")
            // Real time lets background threads such as the socket and uploads progress between
            // steps.
            Thread.sleep(20)
        }
    }
}
