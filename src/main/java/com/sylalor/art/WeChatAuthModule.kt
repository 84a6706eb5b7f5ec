/*
 * Bridges JavaScript calls from React Native to the WeChat open SDK for login, sharing of text,
 * images and webpages, and payment. initWeChatSDK must run first, because every other action
 * rejects with NOT_INITIALIZED while mWXAPI is null. Each action checks that WeChat is installed
 * and stores its promise in one of three fields, login, share or pay, then sends a request.
 * WeChat's answer comes back later as an intent that onNewIntent passes to handleIntent.
 * handleIntent dispatches on the response type to a handler that settles the matching stored
 * promise and clears it, so only one request of each kind can be pending at a time.
 */
package com.sylalor.art

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import com.facebook.react.bridge.ActivityEventListener
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXTextObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.modelpay.PayResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.io.ByteArrayOutputStream
import java.io.File

/**
 * 微信授权 Native Module - 使用微信官方 Android SDK
 */
class WeChatAuthModule(private val reactContext: ReactApplicationContext) : 
    ReactContextBaseJavaModule(reactContext), ActivityEventListener {

    companion object {
        /**
         * Used both to create and register the SDK API and as the fallback appId for pay requests.
         */
        private const val APP_ID = "YOUR_WECHAT_APP_ID"
        private const val EVENT_WECHAT_RESP = "WeChat_Resp"
    }

    /**
     * Stays null until initWeChatSDK creates it and is never reset afterwards, so a second init
     * call reuses the existing instance.
     */
    private var mWXAPI: IWXAPI? = null
    /**
     * Set just before a login request is sent and cleared when sending fails or once
     * handleLoginResp settles it; a second login before the response replaces it, so only the
     * latest promise is settled.
     */
    private var loginPromise: Promise? = null
    /**
     * Shared by shareText, shareImage and shareWebpage, so a new share of any kind replaces a
     * pending one; handleShareResp settles whichever promise is stored.
     */
    private var sharePromise: Promise? = null
    /**
     * Holds the pending pay promise in the same way; handlePayResp settles and clears it.
     */
    private var payPromise: Promise? = null
    /**
     * Becomes true only on a successful initWeChatSDK and is never set back to false.
     */
    private var isInitialized = false

    init {
        // Registering here lets onNewIntent receive the intents WeChat sends back, which is the
        // only shown route by which responses reach handleIntent.
        reactContext.addActivityEventListener(this)
    }

    /**
     * JavaScript looks the module up under this name.
     */
    override fun getName(): String = "WeChatAuthModule"

    /**
     * 初始化微信 SDK
     */
    @ReactMethod
    fun initWeChatSDK(options: ReadableMap?, promise: Promise) {
        try {
            // Captured before creation so the result can add a message when init is called again;
            // a repeat call still resolves with success.
            val alreadyInitialized = mWXAPI != null
            if (mWXAPI == null) {
                // Creation and registerApp happen only once, on the first call; the true argument
                // turns on the SDK's signature check.
                mWXAPI = WXAPIFactory.createWXAPI(reactContext, APP_ID, true)
                mWXAPI?.registerApp(APP_ID)
            }

            // Guards against the factory returning null, so the flag below is set only when an API
            // instance exists.
            if (mWXAPI == null) {
                promise.reject("INIT_ERROR", "Failed to create WeChat API instance")
                return
            }

            isInitialized = true
            
            val result = Arguments.createMap().apply {
                putBoolean("success", true)
                putString("appId", APP_ID)
                // Calls the private no-argument overload, not the React method of the same name.
                putBoolean("wechatInstalled", isWeChatInstalled())
                // 微信SDK版本，获取不到时返回"unknown"
                val wxAppSupportAPI = mWXAPI?.wxAppSupportAPI
                // wxAppSupportAPI is the API level reported by the installed WeChat app, sent as a
                // string.
                putString("wechatSdkVersion", wxAppSupportAPI?.toString() ?: "unknown")
                if (alreadyInitialized) {
                    putString("message", "WeChat SDK already initialized")
                }
            }
            
            promise.resolve(result)
        } catch (e: Exception) {
            promise.reject("INIT_ERROR", "Failed to initialize WeChat SDK: ${e.message}", e)
        }
    }

    /**
     * 检查 SDK 是否已初始化
     */
    @ReactMethod
    fun isSDKInitialized(promise: Promise) {
        promise.resolve(isInitialized)
    }

    /**
     * 检查微信是否已安装
     */
    @ReactMethod
    fun isWeChatInstalled(promise: Promise) {
        try {
            // Resolves false instead of rejecting when the SDK has not been initialized.
            promise.resolve(mWXAPI?.isWXAppInstalled ?: false)
        } catch (e: Exception) {
            promise.reject("CHECK_ERROR", "Failed to check WeChat installation: ${e.message}", e)
        }
    }

    /**
     * 发起微信登录
     */
    @ReactMethod
    fun login(promise: Promise) {
        try {
            if (mWXAPI == null) {
                promise.reject("NOT_INITIALIZED", "WeChat SDK not initialized. Please call initWeChatSDK first.")
                return
            }

            if (!isWeChatInstalled()) {
                promise.reject("NOT_INSTALLED", "WeChat is not installed")
                return
            }

            // Stored before sendReq, because sendReq only hands the request to WeChat and the
            // outcome arrives later through handleIntent.
            loginPromise = promise

            val req = SendAuth.Req().apply {
                // The state gets a millisecond-timestamp suffix and is returned unchanged in
                // handleLoginResp's result, so JavaScript can match a response to its request.
                scope = "snsapi_userinfo"
                state = "wechat_sdk_login_${System.currentTimeMillis()}"
            }

            // The != true test treats both a false result and a null API as failure; the stored
            // promise is cleared so no later response can settle a promise that was already
            // rejected.
            if (mWXAPI?.sendReq(req) != true) {
                loginPromise = null
                promise.reject("LOGIN_ERROR", "Failed to send login request")
            }
        } catch (e: Exception) {
            // Clearing here as well keeps the field from holding a promise that has already been
            // rejected.
            loginPromise = null
            promise.reject("LOGIN_ERROR", "WeChat login failed: ${e.message}", e)
        }
    }

    /**
     * 分享文本
     */
    @ReactMethod
    fun shareText(options: ReadableMap, promise: Promise) {
        try {
            if (mWXAPI == null) {
                promise.reject("NOT_INITIALIZED", "WeChat SDK not initialized")
                return
            }

            if (!isWeChatInstalled()) {
                promise.reject("NOT_INSTALLED", "WeChat is not installed")
                return
            }

            sharePromise = promise

            // A missing text becomes an empty string and is used as both the message body and its
            // description.
            val text = options.getString("text") ?: ""
            val scene = options.getInt("scene")

            val textObj = WXTextObject().apply {
                this.text = text
            }

            val msg = WXMediaMessage().apply {
                mediaObject = textObj
                description = text
            }

            val req = SendMessageToWX.Req().apply {
                transaction = buildTransaction("text")
                message = msg
                // Scene 1 maps to Moments, 2 to favorites, and any other value, such as 0 or 5, to
                // a chat session.
                this.scene = when (scene) {
                    1 -> SendMessageToWX.Req.WXSceneTimeline // 朋友圈
                    2 -> SendMessageToWX.Req.WXSceneFavorite // 收藏
                    else -> SendMessageToWX.Req.WXSceneSession // 聊天
                }
            }

            if (mWXAPI?.sendReq(req) != true) {
                sharePromise = null
                promise.reject("SHARE_ERROR", "Failed to send share request")
            }
        } catch (e: Exception) {
            sharePromise = null
            promise.reject("SHARE_ERROR", "Share text failed: ${e.message}", e)
        }
    }

    /**
     * 分享图片
     */
    @ReactMethod
    fun shareImage(options: ReadableMap, promise: Promise) {
        try {
            if (mWXAPI == null) {
                promise.reject("NOT_INITIALIZED", "WeChat SDK not initialized")
                return
            }

            if (!isWeChatInstalled()) {
                promise.reject("NOT_INSTALLED", "WeChat is not installed")
                return
            }

            // Stored before the image is decoded, so an exception while decoding is cleared by the
            // catch below.
            sharePromise = promise

            val imagePath = options.getString("imagePath")
            val scene = options.getInt("scene")

            // The same path forms as the thumbnail: plain, file:// or content://.
            val bitmap = if (imagePath?.startsWith("content://") == true) {
                // A content URI is read through the content resolver and the stream is closed by
                // use; a null stream leaves bitmap null.
                reactContext.contentResolver.openInputStream(Uri.parse(imagePath))?.use { BitmapFactory.decodeStream(it) }
            } else {
                BitmapFactory.decodeFile(imagePath?.removePrefix("file://"))
            }
            val imgObj = WXImageObject(bitmap)

            val msg = WXMediaMessage().apply {
                mediaObject = imgObj
            }

            val req = SendMessageToWX.Req().apply {
                transaction = buildTransaction("image")
                message = msg
                this.scene = when (scene) {
                    1 -> SendMessageToWX.Req.WXSceneTimeline
                    2 -> SendMessageToWX.Req.WXSceneFavorite
                    else -> SendMessageToWX.Req.WXSceneSession
                }
            }

            if (mWXAPI?.sendReq(req) != true) {
                sharePromise = null
                promise.reject("SHARE_ERROR", "Failed to send share request")
            }
        } catch (e: Exception) {
            sharePromise = null
            promise.reject("SHARE_ERROR", "Share image failed: ${e.message}", e)
        }
    }

    /**
     * 分享网页
     */
    @ReactMethod
    fun shareWebpage(options: ReadableMap, promise: Promise) {
        // This method logs each step, unlike the other share methods, so the wait for WeChat's
        // callback can be followed in logcat.
        android.util.Log.d("WeChatAuthModule", "shareWebpage called")
        try {
            if (mWXAPI == null) {
                android.util.Log.e("WeChatAuthModule", "mWXAPI is null")
                promise.reject("NOT_INITIALIZED", "WeChat SDK not initialized")
                return
            }

            if (!isWeChatInstalled()) {
                android.util.Log.e("WeChatAuthModule", "WeChat is not installed")
                promise.reject("NOT_INSTALLED", "WeChat is not installed")
                return
            }

            sharePromise = promise
            android.util.Log.d("WeChatAuthModule", "sharePromise set, waiting for callback")

            // Missing url, title or description become empty strings, while the scene below is
            // read as an int without a default.
            val url = options.getString("webpageUrl") ?: ""
            val title = options.getString("title") ?: ""
            val description = options.getString("description") ?: ""
            val scene = options.getInt("scene")

            android.util.Log.d("WeChatAuthModule", "Share params: url=$url, title=$title, scene=$scene")

            val webpageObj = WXWebpageObject().apply {
                webpageUrl = url
            }

            // The thumbnail is optional; a null or empty value skips thumbnail loading entirely.
            val thumbImage = options.getString("thumbImage")

            val msg = WXMediaMessage(webpageObj).apply {
                this.title = title
                this.description = description
                
                // 处理缩略图
                if (!thumbImage.isNullOrEmpty()) {
                    try {
                        // loadThumbImageData returns null instead of throwing for a missing or
                        // undecodable image, so the else branch below covers most failures.
                        val thumbData = loadThumbImageData(thumbImage)
                        if (thumbData != null) {
                            this.thumbData = thumbData
                            android.util.Log.d("WeChatAuthModule", "Thumb image loaded, size: ${thumbData.size}")
                        } else {
                            android.util.Log.w("WeChatAuthModule", "Failed to load thumb image: $thumbImage")
                        }
                    } catch (e: Exception) {
                        android.util.Log.e("WeChatAuthModule", "Error loading thumb image: ${e.message}", e)
                        // 缩略图加载失败不影响分享，继续执行但不设置缩略图
                    }
                }
            }

            val req = SendMessageToWX.Req().apply {
                transaction = buildTransaction("webpage")
                message = msg
                this.scene = when (scene) {
                    1 -> SendMessageToWX.Req.WXSceneTimeline
                    2 -> SendMessageToWX.Req.WXSceneFavorite
                    else -> SendMessageToWX.Req.WXSceneSession
                }
            }

            android.util.Log.d("WeChatAuthModule", "Sending share request to WeChat")
            // Comparing with true turns a null API into a false result.
            val result = mWXAPI?.sendReq(req) == true
            android.util.Log.d("WeChatAuthModule", "sendReq result: $result")
            
            if (!result) {
                android.util.Log.e("WeChatAuthModule", "Failed to send share request")
                sharePromise = null
                promise.reject("SHARE_ERROR", "Failed to send share request")
            } else {
                // Success here only means WeChat accepted the request; the promise stays pending
                // until handleShareResp runs.
                android.util.Log.d("WeChatAuthModule", "Share request sent successfully, waiting for callback")
            }
        } catch (e: Exception) {
            android.util.Log.e("WeChatAuthModule", "Share webpage failed: ${e.message}", e)
            sharePromise = null
            promise.reject("SHARE_ERROR", "Share webpage failed: ${e.message}", e)
        }
    }

    /**
     * 微信支付
     */
    @ReactMethod
    fun pay(options: ReadableMap, promise: Promise) {
        try {
            if (mWXAPI == null) {
                promise.reject("NOT_INITIALIZED", "WeChat SDK not initialized")
                return
            }

            if (!isWeChatInstalled()) {
                promise.reject("NOT_INSTALLED", "WeChat is not installed")
                return
            }

            payPromise = promise

            val req = PayReq().apply {
                // Fields come straight from the options map; appId falls back to APP_ID,
                // packageValue to "Sign=WXPay", and the rest to empty strings.
                appId = options.getString("appId") ?: APP_ID
                partnerId = options.getString("partnerId") ?: ""
                prepayId = options.getString("prepayId") ?: ""
                packageValue = options.getString("packageValue") ?: "Sign=WXPay"
                nonceStr = options.getString("nonceStr") ?: ""
                timeStamp = options.getString("timeStamp") ?: ""
                sign = options.getString("sign") ?: ""
            }

            if (mWXAPI?.sendReq(req) != true) {
                payPromise = null
                promise.reject("PAY_ERROR", "Failed to send payment request")
            }
        } catch (e: Exception) {
            payPromise = null
            promise.reject("PAY_ERROR", "Payment failed: ${e.message}", e)
        }
    }

    /**
     * 处理微信响应
     */
    fun handleIntent(intent: Intent?) {
        // Public so any intent that carries a WeChat response can be passed in; onNewIntent
        // forwards every new intent here.
        android.util.Log.d("WeChatAuthModule", "handleIntent called with intent: ${intent?.action}")
        try {
            // If the API was never created the intent is dropped, and any stored promise stays
            // pending.
            if (mWXAPI == null) {
                android.util.Log.e("WeChatAuthModule", "mWXAPI is null, cannot handle intent")
                return
            }
            if (intent == null) {
                android.util.Log.e("WeChatAuthModule", "Intent is null")
                return
            }
            android.util.Log.d("WeChatAuthModule", "Calling mWXAPI.handleIntent")
            // The SDK parses the intent and reports what it carries through the handler object
            // below.
            mWXAPI?.handleIntent(intent, object : IWXAPIEventHandler {
                // Requests coming from WeChat are only logged; no promise is touched.
                override fun onReq(req: BaseReq?) {
                    android.util.Log.d("WeChatAuthModule", "onReq called: ${req?.type}")
                }

                override fun onResp(resp: BaseResp?) {
                    android.util.Log.d("WeChatAuthModule", "onResp called: type=${resp?.type}, errCode=${resp?.errCode}")
                    // The type picks the handler, and the as? cast passes null on a mismatch,
                    // which each handler treats as an error; unknown types leave all promises
                    // pending.
                    when (resp?.type) {
                        ConstantsAPI.COMMAND_SENDAUTH -> {
                            android.util.Log.d("WeChatAuthModule", "Handling login response")
                            handleLoginResp(resp as? SendAuth.Resp)
                        }
                        ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX -> {
                            android.util.Log.d("WeChatAuthModule", "Handling share response")
                            handleShareResp(resp as? SendMessageToWX.Resp)
                        }
                        ConstantsAPI.COMMAND_PAY_BY_WX -> {
                            android.util.Log.d("WeChatAuthModule", "Handling pay response")
                            handlePayResp(resp as? PayResp)
                        }
                        else -> {
                            android.util.Log.w("WeChatAuthModule", "Unknown response type: ${resp?.type}")
                        }
                    }
                }
            })
        } catch (e: Exception) {
            android.util.Log.e("WeChatAuthModule", "Error handling WeChat intent: ${e.message}", e)
            e.printStackTrace()
        }
    }

    /**
     * Resolves with code, state, lang and country on success; cancel and denial get their own
     * reject codes and any other errCode becomes LOGIN_ERROR with the number. The ?. calls do
     * nothing when no login is pending, and the field is always cleared at the end.
     */
    private fun handleLoginResp(resp: SendAuth.Resp?) {
        if (resp == null) {
            loginPromise?.reject("LOGIN_ERROR", "Login response is null")
            loginPromise = null
            return
        }

        when (resp.errCode) {
            BaseResp.ErrCode.ERR_OK -> {
                val result = Arguments.createMap().apply {
                    putString("code", resp.code)
                    putString("state", resp.state)
                    putString("lang", resp.lang)
                    putString("country", resp.country)
                }
                loginPromise?.resolve(result)
            }
            BaseResp.ErrCode.ERR_USER_CANCEL -> {
                loginPromise?.reject("USER_CANCEL", "User cancelled login")
            }
            BaseResp.ErrCode.ERR_AUTH_DENIED -> {
                loginPromise?.reject("AUTH_DENIED", "User denied authorization")
            }
            else -> {
                loginPromise?.reject("LOGIN_ERROR", "Login failed with error code: ${resp.errCode}")
            }
        }
        loginPromise = null
    }

    /**
     * Settles the shared share promise: ERR_OK resolves with success and a message, a cancel
     * rejects with USER_CANCEL, and any other errCode rejects with SHARE_ERROR.
     */
    private fun handleShareResp(resp: SendMessageToWX.Resp?) {
        android.util.Log.d("WeChatAuthModule", "handleShareResp called: resp=$resp, errCode=${resp?.errCode}")
        
        if (resp == null) {
            android.util.Log.e("WeChatAuthModule", "Share response is null")
            sharePromise?.reject("SHARE_ERROR", "Share response is null")
            sharePromise = null
            return
        }

        // A response with no pending promise, for example after a send failure already rejected
        // it, is only logged.
        if (sharePromise == null) {
            android.util.Log.w("WeChatAuthModule", "sharePromise is null, cannot resolve/reject")
            return
        }

        when (resp.errCode) {
            BaseResp.ErrCode.ERR_OK -> {
                android.util.Log.d("WeChatAuthModule", "Share successful, resolving promise")
                val result = Arguments.createMap().apply {
                    putBoolean("success", true)
                    putString("message", "Share successful")
                }
                sharePromise?.resolve(result)
            }
            BaseResp.ErrCode.ERR_USER_CANCEL -> {
                android.util.Log.d("WeChatAuthModule", "User cancelled share")
                sharePromise?.reject("USER_CANCEL", "User cancelled share")
            }
            else -> {
                android.util.Log.e("WeChatAuthModule", "Share failed with error code: ${resp.errCode}")
                sharePromise?.reject("SHARE_ERROR", "Share failed with error code: ${resp.errCode}")
            }
        }
        // Cleared after every non-null response, so a second response for the same share is
        // ignored by the check above.
        sharePromise = null
    }

    /**
     * 加载缩略图数据
     * 支持 file:// 路径、content:// URI 或本地路径
     */
    private fun loadThumbImageData(imagePath: String): ByteArray? {
        // Handles three path forms and returns JPEG bytes from compressBitmapToThumb; any
        // exception is logged and turned into null.
        return try {
            // 处理不同类型的图片路径
            var path = imagePath
            if (path.startsWith("file://")) {
                // file:// 路径，去掉前缀后按本地路径处理
                path = path.substring(7)
            } else if (path.startsWith("content://")) {
                // content:// URI
                val inputStream = reactContext.contentResolver.openInputStream(Uri.parse(path)) ?: return null
                // Content URIs return from here without the exists check; a stream that does not
                // decode makes the !! throw, and the outer catch turns that into null.
                return inputStream.use { compressBitmapToThumb(BitmapFactory.decodeStream(it)!!) }
            }

            // 本地路径
            val file = File(path)
            // Checking existence first gives a clearer log line than letting decodeFile return
            // null.
            if (!file.exists()) {
                android.util.Log.e("WeChatAuthModule", "Image file not found: $path")
                return null
            }
            // decodeFile returns null for data it cannot decode, and that case is handled next.
            val bitmap = BitmapFactory.decodeFile(path)

            if (bitmap == null) {
                android.util.Log.e("WeChatAuthModule", "Failed to decode image: $path")
                return null
            }

            // 压缩图片到 32KB 以内
            compressBitmapToThumb(bitmap)
        } catch (e: Exception) {
            android.util.Log.e("WeChatAuthModule", "Error loading thumb image: ${e.message}", e)
            null
        }
    }

    /**
     * 压缩 Bitmap 为缩略图：最长边不超过 150 像素，大小尽量不超过 32KB
     */
    private fun compressBitmapToThumb(bitmap: Bitmap): ByteArray? {
        // Scales the image down, then encodes it as JPEG at falling quality; returns null if
        // scaling or encoding throws.
        return try {
            // 按比例缩放到 150 像素以内
            val maxSize = 150
            val width = bitmap.width
            val height = bitmap.height
            
            // Only larger images are scaled; a 100x80 bitmap is encoded as it is, without scaling.
            val scaledBitmap = if (width > maxSize || height > maxSize) {
                // Taking the smaller ratio keeps the aspect ratio and fits both sides: 600x300
                // gives min(0.25, 0.5) = 0.25, so 150x75; toInt truncates fractions.
                val scale = minOf(maxSize.toFloat() / width, maxSize.toFloat() / height)
                val newWidth = (width * scale).toInt()
                val newHeight = (height * scale).toInt()
                Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true)
            } else {
                bitmap
            }

            // 逐步降低质量直到大小小于 32KB 或质量降到 20
            var quality = 80
            // One stream is reused for every attempt, with reset clearing it between encodings.
            val outputStream = ByteArrayOutputStream()
            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream)
            var data = outputStream.toByteArray()

            // 如果还是太大，继续降低质量
            while (data.size > 32 * 1024 && quality > 20) {
                // Quality steps 80, 70, down to 20, at most seven encodings; at 20 the loop stops
                // even when the data is still over 32 KB, so the result can be larger.
                quality -= 10
                outputStream.reset()
                scaledBitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream)
                data = outputStream.toByteArray()
            }

            // 如果图片被缩放了，需要回收临时 Bitmap
            if (scaledBitmap != bitmap) {
                // Only the scaled copy made here is recycled; the caller's bitmap is left as it
                // is.
                scaledBitmap.recycle()
            }

            android.util.Log.d("WeChatAuthModule", "Thumb image compressed: size=${data.size} bytes, quality=$quality")
            data
        } catch (e: Exception) {
            android.util.Log.e("WeChatAuthModule", "Error compressing bitmap: ${e.message}", e)
            null
        }
    }

    /**
     * Resolves with success and returnKey taken from extData, or an empty string when it is null;
     * a cancel, ERR_COMM and any other errCode each reject with their own message, and the pay
     * field is always cleared.
     */
    private fun handlePayResp(resp: PayResp?) {
        if (resp == null) {
            payPromise?.reject("PAY_ERROR", "Payment response is null")
            payPromise = null
            return
        }

        when (resp.errCode) {
            BaseResp.ErrCode.ERR_OK -> {
                val result = Arguments.createMap().apply {
                    putBoolean("success", true)
                    putString("returnKey", resp.extData ?: "")
                }
                payPromise?.resolve(result)
            }
            BaseResp.ErrCode.ERR_USER_CANCEL -> {
                payPromise?.reject("USER_CANCEL", "User cancelled payment")
            }
            BaseResp.ErrCode.ERR_COMM -> {
                payPromise?.reject("PAY_ERROR", "Payment communication error")
            }
            else -> {
                payPromise?.reject("PAY_ERROR", "Payment failed with error code: ${resp.errCode}")
            }
        }
        payPromise = null
    }

    /**
     * Builds a transaction string such as "text_" followed by the current milliseconds; two calls
     * within the same millisecond get the same value.
     */
    private fun buildTransaction(type: String): String {
        return "${type}_${System.currentTimeMillis()}"
    }

    private fun isWeChatInstalled(): Boolean {
        // Returns false rather than throwing when the SDK has not been initialized; the action
        // methods check mWXAPI before calling this.
        return mWXAPI?.isWXAppInstalled ?: false
    }

    override fun onNewIntent(intent: Intent) {
        // Every new intent delivered to the activity goes through here, including ones that do not
        // come from WeChat.
        handleIntent(intent)
    }

    override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        // 不需要处理 Activity 结果
    }
}
