/*
 * Bridges React Native JavaScript to the Tencent QQ SDK for login, session checks, user-profile
 * lookup and sharing to QQ friends or Qzone, with every bridge method answering through a Promise.
 * initQQSDK must run first, because it creates the single Tencent instance that the login, info
 * and share methods need. Login and share calls keep their Promise in a module field and hand the
 * SDK a listener. The SDK's answer then arrives in onActivityResult, which builds a fresh listener
 * that settles and clears that stored Promise. SDK warnings are not tied to any Promise and go to
 * JavaScript as device events.
 */
package com.sylalor.art

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.facebook.react.bridge.ActivityEventListener
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.tencent.connect.UserInfo
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import org.json.JSONObject

/**
 * QQ授权登录模块 Android版本
 *
 * 核心功能：
 * 1. QQ授权登录
 * 2. 获取OpenID和Access Token
 * 3. 检查登录状态
 * 4. 获取用户信息
 * 5. QQ分享功能
 *
 * 注意：Android使用Bundle参数格式，而非iOS的字典格式
 */
class QQAuthModule(private val reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext), ActivityEventListener {

    /**
     * APP_ID is given to createInstance and SCOPE to login. APP_ID is also echoed back to
     * JavaScript by initQQSDK and getSDKInfo.
     */
    companion object {
        private const val APP_ID = "YOUR_QQ_APP_ID"
        private const val SCOPE = "all"
    }

    /**
     * Stays null until initQQSDK creates it. login, getSDKInfo, shareToQQ and shareToQzone reject
     * with NOT_INITIALIZED while it is null, and getUserInfo rejects with NOT_LOGIN. isLogin and
     * isQQInstalled resolve false instead, and logout skips the SDK call.
     */
    private var mTencent: Tencent? = null
    /**
     * Pending login Promise. QQLoginListener reads this field rather than capturing a Promise, so
     * a listener created later in onActivityResult still settles the Promise stored by login. Each
     * listener callback clears the field once it has settled it.
     */
    private var loginPromise: Promise? = null
    /**
     * Pending share Promise, shared by shareToQQ and shareToQzone. A new share call overwrites it,
     * so only the most recent share call is settled by ShareListener.
     */
    private var sharePromise: Promise? = null

    /**
     * JavaScript looks the module up by this string.
     */
    override fun getName(): String = "QQAuthModule"

    init {
        // Registers in the constructor so that results from activities the SDK starts reach
        // onActivityResult before any login or share call is made.
        reactContext.addActivityEventListener(this)
    }

    // ============================================================
    // 1. 初始化SDK
    // ============================================================

    /**
     * 初始化QQ SDK
     *
     * 功能：
     * - 创建Tencent实例
     * - 配置权限
     * - 检测QQ安装状态
     *
     * @param options 配置选项
     *   - permissionGranted: 是否授权敏感权限 (默认true)
     *
     * @return Promise<Object>
     *   {
     *     success: boolean,
     *     appId: string,
     *     qqInstalled: boolean,
     *     qzoneInstalled: boolean,
     *     alreadyInitialized?: boolean
     *   }
     */
    @ReactMethod
    fun initQQSDK(options: ReadableMap?, promise: Promise) {
        try {
            // Repeat calls resolve with alreadyInitialized true and return early. They skip
            // setIsPermissionGranted, so a different permissionGranted value passed on a later
            // call has no effect.
            if (mTencent != null) {
                val result = Arguments.createMap().apply {
                    putBoolean("success", true)
                    putBoolean("alreadyInitialized", true)
                    putString("appId", APP_ID)
                    putBoolean("qqInstalled", Tencent.isSupportShareToQQ(reactContext))
                    putBoolean("qzoneInstalled", Tencent.isSupportPushToQZone(reactContext))
                }
                promise.resolve(result)
                return
            }

            // 配置敏感权限
            val permissionGranted = if (options?.hasKey("permissionGranted") == true) options.getBoolean("permissionGranted") else true
            // Applied before createInstance. If options is null or has no permissionGranted key,
            // the value is true. For example, {} gives true and {permissionGranted: false} gives
            // false.
            Tencent.setIsPermissionGranted(permissionGranted)

            // 创建Tencent实例，第三个参数为FileProvider的authority
            mTencent = Tencent.createInstance(APP_ID, reactContext.applicationContext, "${reactContext.packageName}.fileprovider")

            // When createInstance returns null, mTencent stays null, so a later initQQSDK call
            // will try to create the instance again.
            if (mTencent == null) {
                promise.reject("INIT_ERROR", "Failed to create Tencent instance")
                return
            }

            val result = Arguments.createMap().apply {
                putBoolean("success", true)
                putString("appId", APP_ID)
                putBoolean("qqInstalled", Tencent.isSupportShareToQQ(reactContext))
                putBoolean("qzoneInstalled", Tencent.isSupportPushToQZone(reactContext))
            }
            promise.resolve(result)
        } catch (e: Exception) {
            // Any exception from the SDK calls above becomes an INIT_ERROR rejection, and the
            // exception is attached as the cause.
            promise.reject("INIT_ERROR", "Failed to initialize QQ SDK: ${e.message}", e)
        }
    }

    // ============================================================
    // 2. 获取SDK信息
    // ============================================================

    /**
     * 获取SDK详细信息（用于诊断问题）
     *
     * 功能：
     * - 显示AppID
     * - 检测SSO登录支持情况
     * - 检查QQ安装状态
     * - 检查会话有效性
     * - 获取Token信息
     *
     * @return Promise<Object>
     *   {
     *     appId: string,
     *     ssoLoginSupport: boolean,
     *     qqInstalled: boolean,
     *     qzoneInstalled: boolean,
     *     isSessionValid: boolean,
     *     openId?: string,
     *     accessToken?: string,
     *     expiresIn?: string
     *   }
     */
    @ReactMethod
    fun getSDKInfo(promise: Promise) {
        try {
            // Rejects here instead of resolving a partial map, so callers can tell that init is
            // missing apart from a session that is not valid.
            if (mTencent == null) {
                promise.reject("NOT_INITIALIZED", "QQ SDK not initialized")
                return
            }

            val info = Arguments.createMap().apply {
                // AppID
                putString("appId", APP_ID)

                // 会话有效性
                putBoolean("isSessionValid", mTencent!!.isSessionValid)

                // QQ是否安装
                putBoolean("qqInstalled", mTencent!!.isQQInstalled(reactContext))

                // Qzone是否支持分享
                putBoolean("qzoneInstalled", Tencent.isSupportPushToQZone(reactContext))

                // SSO登录支持
                val currentActivity = reactContext.currentActivity
                // isSupportSSOLogin needs an Activity. When no current activity exists,
                // ssoLoginSupport is reported as false and the call still resolves.
                if (currentActivity != null) {
                    putBoolean("ssoLoginSupport", mTencent!!.isSupportSSOLogin(currentActivity))
                } else {
                    putBoolean("ssoLoginSupport", false)
                }

                // Token信息
                if (mTencent!!.isSessionValid) {
                    // Token fields appear only while the session is valid. openId and accessToken
                    // are left out when null, but expiresIn is always written as a string.
                    mTencent!!.openId?.let { putString("openId", it) }
                    mTencent!!.accessToken?.let { putString("accessToken", it) }
                    putString("expiresIn", mTencent!!.expiresIn.toString())
                }
            }

            promise.resolve(info)
        } catch (e: Exception) {
            promise.reject("GET_INFO_ERROR", "Failed to get SDK info: ${e.message}", e)
        }
    }

    // ============================================================
    // 3. QQ登录
    // ============================================================

    /**
     * QQ登录
     *
     * 功能：
     * - 调用QQ登录接口
     * - 获取OpenID和Access Token
     *
     * @return Promise<Object>
     *   {
     *     openid: string,
     *     access_token: string,
     *     expires_in: string,
     *     pf?: string,
     *     pfkey?: string,
     *     pay_token?: string
     *   }
     */
    @ReactMethod
    fun login(promise: Promise) {
        try {
            // The activity check runs before the init check, so a call with no activity reports
            // NO_ACTIVITY even if the SDK is uninitialized.
            val currentActivity = reactContext.currentActivity
                ?: run {
                    promise.reject("NO_ACTIVITY", "Activity is null")
                    return
                }

            if (mTencent == null) {
                promise.reject("NOT_INITIALIZED", "QQ SDK not initialized")
                return
            }

            // Stored before the session check and before the SDK login call, so QQLoginListener
            // can find it when the SDK answers.
            loginPromise = promise

            // 检查是否已登录
            if (mTencent!!.isSessionValid) {
                // 已登录，直接返回Token信息
                promise.resolve(createLoginSuccessResult(
                    mTencent!!.openId,
                    mTencent!!.accessToken
                ))
                // The cached-session result above uses the default expiresIn of 0 and no raw
                // response, so JavaScript receives expires_in "0" and no pf, pfkey or pay_token
                // keys.
                return
            }

            // 调起QQ登录
            mTencent!!.login(currentActivity, SCOPE, QQLoginListener())

        } catch (e: Exception) {
            // Cleared so that no later listener callback tries to settle a Promise that has
            // already been rejected here.
            loginPromise = null
            promise.reject("LOGIN_ERROR", "Failed to login: ${e.message}", e)
        }
    }

    // ============================================================
    // 4. 注销登录
    // ============================================================

    /**
     * 注销QQ登录
     */
    @ReactMethod
    fun logout(promise: Promise) {
        try {
            // Resolves true even when the SDK was never initialized, because the safe call simply
            // does nothing in that case.
            mTencent?.logout(reactContext)
            promise.resolve(true)
        } catch (e: Exception) {
            promise.reject("LOGOUT_ERROR", "Failed to logout: ${e.message}", e)
        }
    }

    // ============================================================
    // 5. 检查登录状态
    // ============================================================

    /**
     * 检查是否已登录
     *
     * @return Promise<Boolean> 是否有效登录
     */
    @ReactMethod
    fun isLogin(promise: Promise) {
        try {
            // Resolves false for an uninitialized SDK instead of rejecting.
            promise.resolve(mTencent?.isSessionValid ?: false)
        } catch (e: Exception) {
            promise.reject("CHECK_ERROR", "Failed to check login status: ${e.message}", e)
        }
    }

    // ============================================================
    // 6. 获取用户信息
    // ============================================================

    /**
     * 获取QQ用户信息
     *
     * 前提条件：
     * - 用户已登录
     * - 已获取access_token和openid
     *
     * @return Promise<Object>
     *   {
     *     nickname: string,         // 昵称
     *     gender: string,           // 性别
     *     figureurl: string,        // 头像30x30
     *     figureurl_1: string,      // 头像50x50
     *     figureurl_2: string,      // 头像100x100
     *     figureurl_qq_1: string,   // 高清头像40x40
     *     figureurl_qq_2: string,   // 高清头像100x100
     *     vip: string,              // QQ会员
     *     level: string,            // QQ会员等级
     *     is_yellow_vip: string,    // 是否黄钻
     *     yellow_vip_level: string, // 黄钻等级
     *     is_yellow_year_vip: string // 是否年费黄钻
     *   }
     */
    @ReactMethod
    fun getUserInfo(promise: Promise) {
        try {
            // Requires both an instance and a valid session, because UserInfo needs the qqToken
            // that comes from a completed login.
            if (mTencent == null || !mTencent!!.isSessionValid) {
                promise.reject("NOT_LOGIN", "User not logged in")
                return
            }

            // 使用UserInfo获取用户信息
            val userInfo = UserInfo(reactContext, mTencent!!.qqToken)
            // UserInfoListener keeps this Promise itself rather than using a module field, so
            // overlapping getUserInfo calls each get their own answer.
            userInfo.getUserInfo(UserInfoListener(promise))

        } catch (e: Exception) {
            promise.reject("GET_INFO_ERROR", "Failed to get user info: ${e.message}", e)
        }
    }

    // ============================================================
    // 7. 重置缓存
    // ============================================================

    /**
     * 重置TargetAppInfoCache
     */
    @ReactMethod
    fun resetCache(promise: Promise) {
        try {
            // Static call that does not use mTencent, so it works before initQQSDK.
            Tencent.resetTargetAppInfoCache()
            promise.resolve(true)
        } catch (e: Exception) {
            promise.reject("RESET_ERROR", "Failed to reset cache: ${e.message}", e)
        }
    }

    // ============================================================
    // 8. QQ分享
    // ============================================================

    /**
     * 分享到QQ好友
     *
     * @param params 分享参数
     *   - shareType: 分享类型 1图文 2音乐 5图片 6APP
     *   - title: 标题
     *   - description: 描述
     *   - targetUrl: 应用跳转地址
     *   - imageUrl: 图片地址
     *   - imagePath: 本地图片路径（shareType=5时使用）
     *   - audioUrl: 音乐地址（shareType=2时必填）
     *   - appName: 应用名称
     *
     * @return Promise<Boolean>
     */
    @ReactMethod
    fun shareToQQ(params: ReadableMap, promise: Promise) {
        try {
            val currentActivity = reactContext.currentActivity
                ?: run {
                    promise.reject("NO_ACTIVITY", "Activity is null")
                    return
                }

            if (mTencent == null) {
                promise.reject("NOT_INITIALIZED", "QQ SDK not initialized")
                return
            }

            // Stored before the bundle is built. If reading params throws, the catch block clears
            // it again.
            sharePromise = promise

            val bundle = Bundle()
            // getInt on a missing shareType key throws, and the catch block turns that into a
            // SHARE_ERROR rejection.
            val shareType = params.getInt("shareType")

            // 基本参数
            bundle.putInt("req_type", shareType)

            // 根据分享类型设置参数
            when (shareType) {
                // JavaScript's description is sent under the SDK key "summary". A shareType other
                // than 1, 2, 5 or 6 matches no branch, so the bundle carries only req_type.
                1 -> {
                    // 图文分享
                    bundle.putString("title", params.getString("title"))
                    bundle.putString("summary", params.getString("description"))
                    bundle.putString("targetUrl", params.getString("targetUrl"))
                    if (params.hasKey("imageUrl")) {
                        bundle.putString("imageUrl", params.getString("imageUrl"))
                    }
                    if (params.hasKey("appName")) {
                        bundle.putString("appName", params.getString("appName"))
                    }
                }
                2 -> {
                    // 音乐分享
                    bundle.putString("title", params.getString("title"))
                    bundle.putString("summary", params.getString("description"))
                    bundle.putString("targetUrl", params.getString("targetUrl"))
                    // audioUrl is renamed to the SDK key "audio_url". Music shares otherwise use
                    // the same keys as the image-and-text case.
                    bundle.putString("audio_url", params.getString("audioUrl"))
                    if (params.hasKey("imageUrl")) {
                        bundle.putString("imageUrl", params.getString("imageUrl"))
                    }
                    if (params.hasKey("appName")) {
                        bundle.putString("appName", params.getString("appName"))
                    }
                }
                // Image shares send only the local file path and an optional appName. The title,
                // description and URL params are ignored for this type.
                5 -> {
                    // 图片分享
                    bundle.putString("imageLocalUrl", params.getString("imagePath"))
                    if (params.hasKey("appName")) {
                        bundle.putString("appName", params.getString("appName"))
                    }
                }
                // App shares carry no targetUrl, unlike types 1 and 2.
                6 -> {
                    // APP分享
                    bundle.putString("title", params.getString("title"))
                    bundle.putString("summary", params.getString("description"))
                    if (params.hasKey("imageUrl")) {
                        bundle.putString("imageUrl", params.getString("imageUrl"))
                    }
                    if (params.hasKey("appName")) {
                        bundle.putString("appName", params.getString("appName"))
                    }
                }
            }

            // 调用分享
            mTencent!!.shareToQQ(currentActivity, bundle, ShareListener())

        } catch (e: Exception) {
            // Same cleanup as in login: the share Promise is dropped once it has been rejected
            // here.
            sharePromise = null
            promise.reject("SHARE_ERROR", "Failed to share to QQ: ${e.message}", e)
        }
    }

    /**
     * 分享到QQ空间（仅shareType=1时填充图文参数）
     */
    @ReactMethod
    fun shareToQzone(params: ReadableMap, promise: Promise) {
        try {
            val currentActivity = reactContext.currentActivity
                ?: run {
                    promise.reject("NO_ACTIVITY", "Activity is null")
                    return
                }

            if (mTencent == null) {
                promise.reject("NOT_INITIALIZED", "QQ SDK not initialized")
                return
            }

            sharePromise = promise

            val bundle = Bundle()
            val shareType = params.getInt("shareType")

            bundle.putInt("req_type", shareType)
            // Only type 1 gets any fields beyond req_type. Its imageUrls array is sent as a string
            // list under the key "imageUrl", the same key that shareToQQ uses for a single string.
            if (shareType == 1) {
                bundle.putString("title", params.getString("title"))
                bundle.putString("summary", params.getString("description"))
                bundle.putString("targetUrl", params.getString("targetUrl"))

                if (params.hasKey("imageUrls")) {
                    val imageUrls = params.getArray("imageUrls")
                    val urlList = ArrayList<String>()
                    // A null array gives a size of 0, so the list stays empty. Null entries are
                    // skipped, so ["a", null, "b"] becomes a list of two URLs.
                    for (i in 0 until (imageUrls?.size() ?: 0)) {
                        imageUrls?.getString(i)?.let { urlList.add(it) }
                    }
                    bundle.putStringArrayList("imageUrl", urlList)
                }
            }

            // Reuses ShareListener, so the Qzone outcome settles sharePromise in the same way as a
            // QQ share.
            mTencent!!.shareToQzone(currentActivity, bundle, ShareListener())

        } catch (e: Exception) {
            sharePromise = null
            promise.reject("SHARE_ERROR", "Failed to share to Qzone: ${e.message}", e)
        }
    }

    // ============================================================
    // 9. 辅助方法
    // ============================================================

    /**
     * 检查QQ是否安装
     */
    @ReactMethod
    fun isQQInstalled(promise: Promise) {
        try {
            // Reports false before init, even if QQ is installed, because the check goes through
            // the instance.
            promise.resolve(mTencent?.isQQInstalled(reactContext) ?: false)
        } catch (e: Exception) {
            promise.reject("CHECK_ERROR", "Failed to check QQ installation: ${e.message}", e)
        }
    }

    // ============================================================
    // 回调监听器
    // ============================================================

    /**
     * QQ登录监听器
     */
    private inner class QQLoginListener : IUiListener {
        /**
         * Inner class so it can read and clear the module's loginPromise. A listener that
         * completes while no login is pending does nothing apart from clearing the field.
         */
        override fun onComplete(response: Any?) {
            try {
                if (response is JSONObject) {
                    // 1. 从JSON中解析数据
                    val openId = response.optString("openid")
                    val accessToken = response.optString("access_token")
                    val expiresIn = response.optLong("expires_in")

                    // 2. 返回给JavaScript端
                    loginPromise?.resolve(createLoginSuccessResult(
                        openId,
                        accessToken,
                        expiresIn,
                        response  // 传递完整JSON用于扩展字段
                    ))
                } else {
                    // A non-JSON response, including null, is rejected as PARSE_ERROR.
                    loginPromise?.reject("PARSE_ERROR", "Invalid response format")
                }
            } catch (e: Exception) {
                loginPromise?.reject("CALLBACK_ERROR", "Login callback error: ${e.message}", e)
            } finally {
                // Runs after resolve, reject or an exception, so every completion leaves no login
                // pending.
                loginPromise = null
            }
        }

        override fun onError(error: UiError?) {
            // A null UiError still rejects, and each of its fields shows as "null" in the message.
            loginPromise?.reject(
                "LOGIN_FAILED",
                "Login failed: code=${error?.errorCode}, msg=${error?.errorMessage}, detail=${error?.errorDetail}"
            )
            loginPromise = null
        }

        override fun onCancel() {
            loginPromise?.reject("USER_CANCEL", "User cancelled login")
            loginPromise = null
        }

        override fun onWarning(code: Int) {
            // Warnings do not settle the Promise. They go to JavaScript as an onQQLoginWarning
            // event carrying the numeric code, and the login stays pending.
            sendEvent("onQQLoginWarning", Arguments.createMap().apply {
                putInt("code", code)
            })
        }
    }

    /**
     * 分享监听器
     */
    private inner class ShareListener : IUiListener {
        /**
         * Resolves true for any response, including null, because the response content is never
         * read.
         */
        override fun onComplete(response: Any?) {
            sharePromise?.resolve(true)
            sharePromise = null
        }

        override fun onError(error: UiError?) {
            sharePromise?.reject(
                "SHARE_FAILED",
                "Share failed: code=${error?.errorCode}, msg=${error?.errorMessage}, detail=${error?.errorDetail}"
            )
            sharePromise = null
        }

        override fun onCancel() {
            sharePromise?.reject("USER_CANCEL", "User cancelled share")
            sharePromise = null
        }

        override fun onWarning(code: Int) {
            // As with login, a warning is sent as the onQQShareWarning event and the share Promise
            // stays pending.
            sendEvent("onQQShareWarning", Arguments.createMap().apply {
                putInt("code", code)
            })
        }
    }

    /**
     * 用户信息监听器
     */
    private class UserInfoListener(private val promise: Promise) : IUiListener {
        /**
         * Copies a fixed set of profile keys as strings. Any key missing from the response becomes
         * "", so the result always has all twelve keys.
         */
        override fun onComplete(response: Any?) {
            try {
                if (response is JSONObject) {
                    val result = Arguments.createMap().apply {
                        putString("nickname", response.optString("nickname"))
                        putString("gender", response.optString("gender"))
                        putString("figureurl", response.optString("figureurl"))
                        putString("figureurl_1", response.optString("figureurl_1"))
                        putString("figureurl_2", response.optString("figureurl_2"))
                        putString("figureurl_qq_1", response.optString("figureurl_qq_1"))
                        putString("figureurl_qq_2", response.optString("figureurl_qq_2"))
                        putString("vip", response.optString("vip"))
                        putString("level", response.optString("level"))
                        putString("is_yellow_vip", response.optString("is_yellow_vip"))
                        putString("yellow_vip_level", response.optString("yellow_vip_level"))
                        putString("is_yellow_year_vip", response.optString("is_yellow_year_vip"))
                    }
                    promise.resolve(result)
                } else {
                    promise.reject("PARSE_ERROR", "Invalid response format")
                }
            } catch (e: Exception) {
                promise.reject("CALLBACK_ERROR", "Get user info error: ${e.message}", e)
            }
        }

        override fun onError(error: UiError?) {
            // Unlike the login and share errors, the message leaves out errorDetail.
            promise.reject("GET_INFO_FAILED", "Get user info failed: code=${error?.errorCode}, msg=${error?.errorMessage}")
        }

        override fun onCancel() {
            promise.reject("USER_CANCEL", "User cancelled")
        }

        /**
         * Warnings neither settle this Promise nor emit an event.
         */
        override fun onWarning(code: Int) {
            // 忽略警告
        }
    }

    // ============================================================
    // 辅助方法
    // ============================================================

    /**
     * 创建登录成功结果
     * 统一登录响应格式
     *
     * @param openId 用户ID
     * @param accessToken 访问凭证
     * @param expiresIn Token有效期（秒）
     * @param rawResponse 腾讯返回的原始响应（用于扩展字段）
     */
    private fun createLoginSuccessResult(
        openId: String?,
        accessToken: String?,
        expiresIn: Long = 0,
        rawResponse: JSONObject? = null
    ): WritableMap {
        // Null openId or accessToken become "". For example, (null, "t", 7776000) gives openid "",
        // access_token "t" and expires_in "7776000".
        return Arguments.createMap().apply {
            // 核心字段（必需）
            putString("openid", openId ?: "")
            putString("access_token", accessToken ?: "")
            putString("expires_in", expiresIn.toString())

            // 可选扩展字段（从原始响应中提取）
            rawResponse?.let {
                // When a raw response is given, all three keys are always present, each "" if the
                // SDK left it out. Without a raw response, none of them are written.
                putString("pf", it.optString("pf"))
                putString("pfkey", it.optString("pfkey"))
                putString("pay_token", it.optString("pay_token"))
            }
        }
    }

    // ============================================================
    // Activity结果处理
    // ============================================================

    override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        // 将Activity结果交给SDK：登录结果按登录回调处理，分享结果按分享回调处理
        Tencent.onActivityResultData(requestCode, resultCode, data, if (requestCode == Tencent.REQUEST_LOGIN) QQLoginListener() else ShareListener())
    }

    /**
     * Required by ActivityEventListener. New intents are not handled here.
     */
    override fun onNewIntent(intent: Intent) {
    }

    // ============================================================
    // 事件发送
    // ============================================================

    private fun sendEvent(eventName: String, params: WritableMap) {
        // Emits through RCTDeviceEventEmitter, so JavaScript receives these events only if it
        // subscribes by event name. The module calls this only from the warning callbacks.
        reactContext
            .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
            .emit(eventName, params)
    }
}
