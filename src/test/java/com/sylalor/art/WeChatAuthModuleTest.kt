/*
 * Drives the WeChat bridge through its promise calls. Login, pay and the four shares are refused
 * before init, and refused again while no WeChat package is installed. initWithWeChat then
 * installs a fake com.tencent.mm package and initialises the SDK, so each request launches an
 * activity. Its promise settles only when answer() delivers WeChat's response to WXEntryActivity
 * or WXPayEntryActivity. Each request test must therefore call initWithWeChat first and read the
 * launched intent before answering.
 */
package com.sylalor.art

import android.app.Activity
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.Promise
import com.sylalor.art.wxapi.WXEntryActivity
import com.sylalor.art.wxapi.WXPayEntryActivity
import com.tencent.mm.opensdk.constants.Build
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelpay.PayResp
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class WeChatAuthModuleTest : ReactTest() {
    /** Found the way the wxapi activities find it: the app's React host → current context → native module. */
    private val wechat get() = app.reactHost.currentReactContext!!.getNativeModule(WeChatAuthModule::class.java)!!
    /**
     * A 300×200 PNG is written to the cache once, on first use. Each image share reads a real
     * file, and the width is checked after decoding.
     */
    private val image by lazy { File(app.cacheDir, "pic.png").apply { Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, outputStream()) } }
    private val picUri = Uri.parse("content://media/pic.png")
    /**
     * Each pair holds the intent extra that proves the content reached the launched request, and
     * the call that makes that request. Between them they cover text, a file path, a content URI
     * and a webpage thumbnail, across scenes 0 to 2.
     */
    private val shares = listOf<Pair<String, (Promise) -> Unit>>(
        "_wxtextobject_text" to { wechat.shareText(JavaOnlyMap.of("text", "hi", "scene", 0), it) },
        "_wximageobject_imageData" to { wechat.shareImage(JavaOnlyMap.of("imagePath", "file://${image.path}", "scene", 1), it) },
        "_wximageobject_imageData" to {
            // The stream is registered inside the lambda, so each run of this share gets a fresh,
            // unread stream.
            shadowOf(app.contentResolver).registerInputStream(picUri, image.inputStream())
            wechat.shareImage(JavaOnlyMap.of("imagePath", "$picUri", "scene", 2), it)
        },
        "_wxobject_thumbdata" to { wechat.shareWebpage(JavaOnlyMap.of("webpageUrl", "https://example.org", "title", "T", "thumbImage", "file://${image.path}", "scene", 0), it) },
    )
    private val pay: (Promise) -> Unit = { wechat.pay(JavaOnlyMap.of("partnerId", "p1", "prepayId", "wx01", "nonceStr", "n", "timeStamp", "1", "sign", "s"), it) }

    @Test
    fun requestsAreRefusedUntilInitialisedAndWhileWeChatIsMissing() {
        // The list holds login, pay and the four shares, which is why the expected lists below
        // have six entries.
        val requests = listOf<(Promise) -> Unit>({ wechat.login(it) }, pay) + shares.map { it.second }
        assertEquals(false, call { wechat.isSDKInitialized(it) }.value)
        assertEquals(List(6) { "NOT_INITIALIZED" }, requests.map { call(it).code })
        // Init succeeds even with WeChat absent, and it reports wechatInstalled false because no
        // com.tencent.mm package exists yet.
        val init = call { wechat.initWeChatSDK(null, it) }.map
        assertEquals(true, init.getBoolean("success"))
        assertEquals(false, init.getBoolean("wechatInstalled"))
        assertEquals(true, call { wechat.isSDKInitialized(it) }.value)
        assertEquals(false, call { wechat.isWeChatInstalled(it) }.value)
        assertEquals(List(6) { "NOT_INSTALLED" }, requests.map { call(it).code })
        assertEquals("WeChat SDK already initialized", call { wechat.initWeChatSDK(null, it) }.map.getString("message"))
    }

    @Test
    fun loginAnswerComesBackThroughWXEntryActivity() {
        initWithWeChat()
        assertEquals(true, call { wechat.isWeChatInstalled(it) }.value)
        // The state the request carried is read back from the launched intent. It is echoed in the
        // answer, so the resolved map can be checked against it.
        val login = call { wechat.login(it) }
        val state = shadowOf(app).nextStartedActivity.getStringExtra("_wxapi_sendauth_req_state")
        answer(WXEntryActivity::class.java, SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_OK; code = "C1"; this.state = state })
        assertEquals("C1", login.map.getString("code"))
        assertEquals(state, login.map.getString("state"))
        // The denial carries no code or state, and the promise rejects with AUTH_DENIED.
        val denied = call { wechat.login(it) }
        answer(WXEntryActivity::class.java, SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_AUTH_DENIED })
        assertEquals("AUTH_DENIED", denied.code)
    }

    @Test
    fun sharesCarryTheirContentAndSettleOnWeChatsAnswer() {
        initWithWeChat()
        for ((content, share) in shares) {
            val shared = call(share)
            // nextStartedActivity takes the intent launched for this share, so each pass sees only
            // its own request.
            val extras = shadowOf(app).nextStartedActivity.extras!!
            assertNotNull(content, extras.get(content))
            extras.getByteArray("_wximageobject_imageData")?.let { assertEquals(300, BitmapFactory.decodeByteArray(it, 0, it.size).width) } // the picture itself
            answer(WXEntryActivity::class.java, SendMessageToWX.Resp().apply { errCode = BaseResp.ErrCode.ERR_OK })
            // The promise resolves only after the answer arrives through the entry activity.
            assertTrue(content, shared.map.getBoolean("success"))
        }
        val cancelled = call(shares.first().second)
        // A user cancel rejects with USER_CANCEL rather than resolving.
        answer(WXEntryActivity::class.java, SendMessageToWX.Resp().apply { errCode = BaseResp.ErrCode.ERR_USER_CANCEL })
        assertEquals("USER_CANCEL", cancelled.code)
    }

    @Test
    fun payAnswerComesBackThroughWXPayEntryActivity() {
        initWithWeChat()
        val paid = call(pay)
        // The prepayId given to pay must reach WeChat unchanged in the launched intent.
        assertEquals("wx01", shadowOf(app).nextStartedActivity.getStringExtra("_wxapi_payreq_prepayid"))
        answer(WXPayEntryActivity::class.java, PayResp().apply { errCode = BaseResp.ErrCode.ERR_OK; extData = "order-1" })
        // extData from the pay response comes back to JS as returnKey.
        assertEquals("order-1", paid.map.getString("returnKey"))
    }

    /** Installs a package com.tencent.mm with the signature and build info the SDK checks, then initialises the SDK. */
    private fun initWithWeChat() {
        // The signature string is read by reflection from the SDK's WX_APP_SIGNATURE field, so the
        // fake package matches what the SDK compares against.
        val sig = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE")
            .apply { isAccessible = true }.get(null) as String
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.tencent.mm"
            @Suppress("DEPRECATION")
            signatures = arrayOf(Signature(sig))
            applicationInfo = ApplicationInfo().apply {
                packageName = "com.tencent.mm"
                metaData = Bundle().apply {
                    // The build info in meta-data advertises the SDK's own version and a pay entry
                    // class name.
                    putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", Build.SDK_INT)
                    putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.PayEntry")
                }
            }
        })
        call { wechat.initWeChatSDK(null, it) }
        // Clearing here means a test's nextStartedActivity returns the request's launch, not
        // anything queued earlier.
        shadowOf(app).clearNextStartedActivities()
    }

    /** The WeChat app's answer: the response bundle plus the sender fields the SDK checks, sent to [entry]. */
    private fun answer(entry: Class<out Activity>, resp: BaseResp) {
        // resp.toBundle fills the response extras, and the sender extras follow them.
        val intent = Intent(app, entry).putExtras(Bundle().also { resp.toBundle(it) })
            .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
            .putExtra("_mmessage_sdkVersion", Build.SDK_INT)
            .putExtra("_mmessage_appPackage", "com.tencent.mm")
            .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.b.a(null, Build.SDK_INT, "com.tencent.mm"))
        // The entry activity must finish itself after handing the response over.
        assertTrue(Robolectric.buildActivity(entry, intent).setup().get().isFinishing)
    }
}
