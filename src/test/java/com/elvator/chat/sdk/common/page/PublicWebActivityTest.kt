/*
 * Tests PublicWebActivity: the URL it loads, the file chooser routed through
 * ApplyPermissionActivity, downloads, the window.android JavaScript bridge and which pages get
 * that bridge. openWeb starts the screen on a test-server page with a parametersDic, then builds
 * it from the application's last started intent. Tests that need a logged-in chat use openChat,
 * the others only initSdk("web"), and the chat is closed after every test.
 */
package com.elvator.chat.sdk.common.page

import android.app.Activity
import android.net.Uri
import android.webkit.ValueCallback
import com.elvator.chat.sdk.ChatTestHost.closeChat
import com.elvator.chat.sdk.ChatTestHost.idleUntil
import com.elvator.chat.sdk.ChatTestHost.initSdk
import com.elvator.chat.sdk.ChatTestHost.openChat
import com.elvator.chat.sdk.ChatTestHost.server
import com.elvator.chat.sdk.common.listener.JavaScriptInterface
import com.elvator.chat.sdk.common.tools.MConstant
import com.star.sdk.network.tools.NConstant
import com.star.sdk.picselection.permission.ApplyPermissionActivity
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PublicWebActivityTest {
    @After
    fun close() = closeChat()

    /**
     * The application's shadow records starts made from any context, which is where the screen's
     * starts are read.
     */
    private val app get() = shadowOf(RuntimeEnvironment.getApplication())

    private fun openWeb(): PublicWebActivity {
        // The page gets parametersDic back through getExpandInfo.
        PublicWebActivity.start(webUrl = server.httpBase() + "files/site.html", parametersDic = "{\"chat_id\":\"c1\"}")
        return Robolectric.buildActivity(PublicWebActivity::class.java, app.nextStartedActivity).setup().get()
    }

    /** The page gets app_key and lang; its file chooser answers with the picked file; a download opens the file screen. */
    @Test
    fun fileChooserAndDownload() {
        initSdk("web")
        val web = openWeb()
        val webView = shadowOf(web.binding.webView)
        // app_key and lang are appended to the page URL as query parameters.
        assertEquals(server.httpBase() + "files/site.html?app_key=test_app_key&lang=en", webView.lastLoadedUrl)

        val picked = ArrayList<Uri>()
        // The chooser first starts ApplyPermissionActivity, and the callback collects whatever
        // URIs it is given.
        webView.webChromeClient.onShowFileChooser(web.binding.webView, ValueCallback { picked.addAll(it.orEmpty()) }, null)
        val permission = Robolectric.buildActivity(ApplyPermissionActivity::class.java, app.nextStartedActivity).setup().get()
        // The permission screen in turn starts a picker for a result; answering RESULT_OK with the
        // photo's URI sends it to the page.
        val request = shadowOf(permission).nextStartedActivityForResult
        val photo = File(web.cacheDir, "photo.png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        shadowOf(permission).receiveResult(request.intent, Activity.RESULT_OK, android.content.Intent().setData(Uri.fromFile(photo)))
        idleUntil { picked.isNotEmpty() }
        var cancelled = false // a cancelled pick answers null, so the page's file input works again
        webView.webChromeClient.onShowFileChooser(web.binding.webView, ValueCallback { cancelled = it == null }, null)
        val again = Robolectric.buildActivity(ApplyPermissionActivity::class.java, app.nextStartedActivity).setup().get()
        // The cancel carries no data.
        shadowOf(again).receiveResult(shadowOf(again).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        idleUntil { cancelled }

        // A download starts HandlerFileActivity with the file's URL in the "file" extra.
        webView.downloadListener.onDownloadStart(server.httpBase() + "files/a.pdf", "ua", "attachment; filename=a.pdf", "application/pdf", 3)
        val file = app.nextStartedActivity
        assertEquals("com.elvator.chat.sdk.activity.HandlerFileActivity", file.component!!.className)
        assertTrue(file.getStringExtra("file")!!.contains("a.pdf"))
    }

    /** What a page reads and does through window.android. */
    @Test
    fun jsBridgeAnswersThePage() {
        openChat()
        val web = openWeb()
        val js = shadowOf(web.binding.webView).getJavascriptInterface("android") as JavaScriptInterface
        assertEquals(NConstant.TOKEN, js.getToken())
        // The token is non-empty because openChat logged in first.
        assertTrue(NConstant.TOKEN.isNotEmpty())
        assertTrue(js.getAccountInfo().contains("\"session_id\":\"${MConstant.cusResultBean!!.session_id}\""))
        assertEquals("test_app_key" to "en", js.getAppKey() to js.getLanguageCode())
        assertEquals("{\"chat_id\":\"c1\"}", js.getExpandInfo())
        // Code 4 starts the chat screen.
        js.jumpPage(4, null)
        assertEquals("com.elvator.chat.sdk.activity.chat.NewChatActivity", app.nextStartedActivity.component!!.className)
        // close() finishes the web screen.
        js.close()
        assertTrue(web.isFinishing)
    }

    /** Only pages of the SDK's own servers get the bridge, whether opened or followed from a link. */
    @Test
    fun bridgeOnlyOnOwnServerPages() {
        initSdk("web")
        val web = openWeb()
        val view = shadowOf(web.binding.webView)
        // Following a link off the SDK's servers leaves no bridge, and following one back to the
        // test server adds it again.
        view.webViewClient.shouldOverrideUrlLoading(web.binding.webView, "https://example.com/")
        assertNull(view.getJavascriptInterface("android"))
        view.webViewClient.shouldOverrideUrlLoading(web.binding.webView, server.httpBase() + "files/form.html")
        assertNotNull(view.getJavascriptInterface("android"))
        // A URL without a scheme that is not on the SDK's servers gets no bridge when opened.
        PublicWebActivity.start(webUrl = "example.com/page")
        val other = Robolectric.buildActivity(PublicWebActivity::class.java, app.nextStartedActivity).setup().get()
        assertNull(shadowOf(other.binding.webView).getJavascriptInterface("android"))
    }
}
