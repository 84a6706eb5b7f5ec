/*
 * Exposes a set of methods to the JavaScript of a web page shown in a MyWebView. Each annotated
 * method can be called from the page. The methods read shared global state from MConstant and
 * NConstant, finish the host activity, show or hide the PublicWebActivity top bar, and delegate
 * navigation to JumpUtils. WebView invokes these methods on its own background thread, which is
 * why view changes are posted.
 */
package com.elvator.chat.sdk.common.listener

import android.view.View
import com.google.gson.Gson
import com.star.sdk.network.tools.NConstant
import com.elvator.chat.sdk.common.base.WBaseActivity
import com.elvator.chat.sdk.common.page.PublicWebActivity
import com.elvator.chat.sdk.common.tools.JumpUtils
import com.elvator.chat.sdk.common.tools.MConstant
import com.elvator.chat.sdk.common.tools.toast
import com.elvator.chat.sdk.common.tools.WCommonUtil
import com.elvator.chat.sdk.common.view.MyWebView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class JavaScriptInterface(
    val activity: WBaseActivity<*, *>,
    val webView: MyWebView,
    val jsCallback: JsCallback,

    // 直接传递
    private val expandInfo: String? = null
) {

    /**
     * Lazy and protected, so subclasses reuse the same instance.
     */
    protected val _gson by lazy { Gson() }

    @android.webkit.JavascriptInterface
    fun closePage() {
        activity.finish()
    }


    @android.webkit.JavascriptInterface
    fun close() {
        activity.finish()
    }

    @android.webkit.JavascriptInterface
    fun getToken(): String {
        return NConstant.TOKEN
    }

    @android.webkit.JavascriptInterface
    fun hideNavigationBar() {
        if (this.activity is PublicWebActivity) {
            // Posting to the view's queue moves the change onto the main thread. Hiding the bar
            // shows the divider, and showNavigationBar does the reverse. Hosts other than
            // PublicWebActivity ignore both calls.
            this.activity.topBar.post {
                this.activity.binding.viewDivider.setVisibility(View.VISIBLE)
                this.activity.topBar.setVisibility(View.GONE)
            }
        }
    }

    @android.webkit.JavascriptInterface
    fun showNavigationBar() {
        if (this.activity is PublicWebActivity) {
            this.activity.topBar.post {
                this.activity.binding.viewDivider.setVisibility(View.GONE)
                this.activity.topBar.setVisibility(View.VISIBLE)
            }
        }
    }

    @android.webkit.JavascriptInterface
    fun getFileUploadUrl() {
        WCommonUtil.wLogE("选择图片")
        // Requests at most one item, with the result callback named "mediaUrlResult".
        openPhoto(1, "mediaUrlResult")
    }

    @android.webkit.JavascriptInterface
    fun openCamera(isCompress: Boolean = true, callback: String) {
    }

    @android.webkit.JavascriptInterface
    fun openPhoto(maxNum: Int = 1, callback: String) {
        GlobalScope.launch {
            withContext(Dispatchers.Main) {
            }

        }
    }

    @android.webkit.JavascriptInterface
    fun getAccountInfo(): String {
        val rqLoginBean = MConstant.rqLoginBean
        // This writes session_id into the shared MConstant bean itself. If cusResultBean is null,
        // session_id becomes null. If rqLoginBean is null, Gson returns the string "null".
        rqLoginBean?.session_id = MConstant.cusResultBean?.session_id
        /**
         * string格式
         */
        val string = _gson.toJson(rqLoginBean)
        WCommonUtil.wLog("触发getAccountInfo:$string")
        return string
    }

    @android.webkit.JavascriptInterface
    fun getAppKey(): String {
        return MConstant.APP_KEY
    }

    @android.webkit.JavascriptInterface
    fun jumpPage(jumpDataType: Int = 0, jumpDataValue: String? = null) {
        WCommonUtil.wLog("jumpPage" + "  jumpDataType:" + jumpDataType + "  jumpDataValue:" + jumpDataValue)
        JumpUtils.jump(jumpDataType, jumpDataValue)
    }

    @android.webkit.JavascriptInterface
    fun log(msg: String?) {
        // isSave is set, so page messages are stored as well as logged.
        WCommonUtil.wLog("网页日志：$msg", isSave = true)
    }

    @android.webkit.JavascriptInterface
    fun showToast(msg: String?) {
        // A null message is dropped without a toast.
        msg?.let { toast(it, activity) }
    }

    @android.webkit.JavascriptInterface
    fun getLanguageCode(): String? {
        return MConstant.LANGUAGE_CODE
    }


    @android.webkit.JavascriptInterface
    fun getSdkVersion(): String {
        return "5.4.5"
    }

    @android.webkit.JavascriptInterface
    fun getExpandInfo(): String? {
        // Returned exactly as given to the constructor; null unless the creator supplied a value.
        return expandInfo
    }

    @android.webkit.JavascriptInterface
    fun getReqUrl(): String {
        return NConstant.OPEN_GATEWAY_BASE_URL
    }
}
