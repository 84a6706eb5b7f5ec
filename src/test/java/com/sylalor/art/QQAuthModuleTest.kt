/*
 * Tests QQAuthModule through a TestReact bridge, collecting each promise with call. Installing
 * QQ's package in the shadow package manager makes QQ present. QQ's replies are delivered by
 * handing the started request back to react.context.onActivityResult with a response extra. The
 * tests follow the module's required order: initQQSDK first, then onHostResume to supply a current
 * activity, then login, share or logout. Those promises stay pending until QQ answers.
 */
package com.sylalor.art

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import com.facebook.react.bridge.JavaOnlyArray
import com.facebook.react.bridge.JavaOnlyMap
import com.tencent.tauth.Tencent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class QQAuthModuleTest : ReactTest() {
    /**
     * start() installs a catalyst instance on the context, so modules can be found and events
     * sent.
     */
    private val react = TestReact().start()
    /**
     * single() fails unless MainPackage creates exactly one QQAuthModule.
     */
    private val qq = react.module<QQAuthModule>()
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * A PackageInfo carrying only QQ's package name is all the module needs to see QQ installed.
     */
    private fun installQQ() = shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = Tencent.QQ_PACKAGE })

    /** QQ's answer to the request just started from the current activity, delivered the way the host activity does. */
    private fun answerQQ(resultCode: Int, response: String?) {
        // Popping the request pairs each answer with the request QQ was sent.
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Tencent.QQ_PACKAGE, request.intent.`package`)
        react.context.onActivityResult(activity, request.requestCode, resultCode, Intent().putExtra(Tencent.KEY_RESPONSE, response))
    }

    @Test
    fun initAndStatusFollowTheSdkAndTheInstalledQQ() {
        // Before init, status calls reject with NOT_INITIALIZED.
        assertEquals("NOT_INITIALIZED", call { qq.getSDKInfo(it) }.code)
        assertEquals(false, call { qq.isQQInstalled(it) }.value)
        // Refusing permission makes init reject rather than resolve.
        assertEquals("INIT_ERROR", call { qq.initQQSDK(JavaOnlyMap.of("permissionGranted", false), it) }.code)
        val init = call { qq.initQQSDK(JavaOnlyMap(), it) }.map
        assertEquals("YOUR_QQ_APP_ID", init.getString("appId"))
        assertEquals(false, init.getBoolean("qqInstalled"))
        // A second init, even with null options, resolves and reports alreadyInitialized.
        assertTrue(call { qq.initQQSDK(null, it) }.map.getBoolean("alreadyInitialized"))
        installQQ()
        // resetCache resolves true and runs between the install and the isQQInstalled check.
        assertEquals(true, call { qq.resetCache(it) }.value)
        assertEquals(true, call { qq.isQQInstalled(it) }.value)
        react.context.onHostResume(activity)
        val info = call { qq.getSDKInfo(it) }.map
        assertEquals(true, info.getBoolean("ssoLoginSupport"))
        assertEquals(false, info.getBoolean("isSessionValid"))
    }

    @Test
    fun loginOpensTheSessionThatLogoutEnds() {
        call { qq.initQQSDK(null, it) }
        // Before onHostResume there is no current activity to launch QQ from.
        assertEquals("NO_ACTIVITY", call { qq.login(it) }.code)
        react.context.onHostResume(activity)
        // With an activity but QQ not installed, login rejects.
        assertEquals("LOGIN_FAILED", call { qq.login(it) }.code)
        installQQ()
        // The login promise stays pending until answerQQ delivers QQ's reply.
        val login = call { qq.login(it) }
        answerQQ(Activity.RESULT_OK, """{"openid":"o1","access_token":"t1","expires_in":7776000,"pf":"qq_m"}""")
        // The numeric expires_in comes back as the string "7776000".
        assertEquals(listOf("o1", "t1", "7776000", "qq_m"), listOf("openid", "access_token", "expires_in", "pf").map { login.map.getString(it) })
        assertEquals(true, call { qq.isLogin(it) }.value)
        assertEquals("o1", call { qq.getSDKInfo(it) }.map.getString("openId"))
        // A second login while the session is open resolves at once with the stored token, with no
        // new answer from QQ.
        assertEquals("t1", call { qq.login(it) }.map.getString("access_token"))
        assertEquals("GET_INFO_FAILED", call { qq.getUserInfo(it) }.code)
        assertEquals(true, call { qq.logout(it) }.value)
        assertEquals(false, call { qq.isLogin(it) }.value)
        // After logout, getUserInfo rejects NOT_LOGIN instead of attempting a fetch.
        assertEquals("NOT_LOGIN", call { qq.getUserInfo(it) }.code)
    }

    @Test
    fun sharesGoToQQAndSettleOnItsAnswer() {
        call { qq.initQQSDK(null, it) }
        react.context.onHostResume(activity)
        val page = JavaOnlyMap.of("shareType", 1, "title", "T", "description", "D", "targetUrl", "https://example.org")
        // Without QQ installed, the share rejects with SHARE_FAILED.
        assertEquals("SHARE_FAILED", call { qq.shareToQQ(page, it) }.code)
        installQQ()
        val toQQ = call { qq.shareToQQ(page, it) }
        // peek leaves the request in place for answerQQ to take.
        assertEquals("T", shadowOf(activity).peekNextStartedActivityForResult().intent.getStringExtra("title"))
        answerQQ(Activity.RESULT_OK, "{}")
        assertEquals(true, toQQ.value)
        // The imageUrls array in the map reaches QQ as the imageUrl string-list extra.
        page.putArray("imageUrls", JavaOnlyArray.of("https://example.org/a.png"))
        val toQzone = call { qq.shareToQzone(page, it) }
        assertEquals(listOf("https://example.org/a.png"), shadowOf(activity).peekNextStartedActivityForResult().intent.getStringArrayListExtra("imageUrl"))
        answerQQ(Activity.RESULT_CANCELED, null)
        // A cancelled reply without a response rejects the share with USER_CANCEL.
        assertEquals("USER_CANCEL", toQzone.code)
    }
}
