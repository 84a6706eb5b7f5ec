/*
 * Shows a web page in a WebView inside an activity that the companion start functions launch,
 * passing the URL, title, argument flag and extra info as intent extras. initView normalizes the
 * URL and then initWebView installs the clients. http(s) links stay in the WebView, other schemes
 * go to jumpIntent, file-chooser requests go to openPhoto, and downloads go to
 * HandlerFileActivity. Before the first load and before each link the WebView follows, setBridge
 * attaches or removes the JavaScript interface named "android". Bridge results come back through
 * jsCallback and are posted to a Handler that calls the named JS function.
 */
package com.elvator.chat.sdk.common.page

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.webkit.URLUtil
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

import com.star.sdk.network.tools.NConstant
import com.star.sdk.picselection.bean.FileDetails
import com.star.sdk.picselection.bean.LocalMediaBean
import com.star.sdk.picselection.listener.PicOnResultCallbackListener
import com.star.sdk.picselection.pic.PictureSelection
import com.elvator.chat.sdk.ChatApplication
import com.elvator.chat.sdk.activity.HandlerFileActivity
import com.elvator.chat.sdk.common.base.WBaseActivity
import com.elvator.chat.sdk.common.listener.JavaScriptInterface
import com.elvator.chat.sdk.common.listener.JsCallback
import com.elvator.chat.sdk.common.tools.GlideUtils
import com.elvator.chat.sdk.common.tools.MConstant
import com.elvator.chat.sdk.common.tools.WCommonUtil
import com.elvator.chat.sdk.common.tools.WViewUtils
import com.elvator.chat.sdk.common.view.MyWebView
import com.elvator.chat.sdk.common.view.TopBar
import com.elvator.chat.sdk.common.vm.PublicViewModel
import com.elvator.chat.sdk.databinding.StarActWebBinding
import com.elvator.chat.sdk.utils.IntentUrlParser

import org.json.JSONObject

class PublicWebActivity : WBaseActivity<StarActWebBinding, PublicViewModel>(), JsCallback {
    private val mWebView by lazy { binding.webView }

    /**
     * Holds the raw extra at first and is rewritten step by step in initView; initWebView then
     * reads it as non-null.
     */
    private var urlPath: String? = null//界面链接
    private val isAddArgument by lazy { intent.getBooleanExtra("isAddArgument", false) }
    private val expandInfo by lazy { intent.getStringExtra("expandInfo") }
    val topBar: TopBar by lazy { binding.topBar }

    /**
     * Only one of these is set per request: onShowFileChooser fills the array form, and the
     * openFileChooser overloads fill the single-Uri form.
     */
    private var uploadMessageAboveL: ValueCallback<Array<Uri>>? = null
    private var uploadMessage: ValueCallback<Uri>? = null
    override fun initView() {
        //获取跳转链接
        urlPath = intent.getStringExtra("url")
        WCommonUtil.wLog("url:${urlPath}")
        if (TextUtils.isEmpty(urlPath)) {
            finish()
            return
        }
        urlPath = urlPath?.trim()
        if (!urlPath!!.startsWith("http")) {
            urlPath = "https://$urlPath"
        }
        if (isAddArgument) {
            urlPath = "$urlPath${if (urlPath!!.contains("?")) "&" else "?"}app_key=${NConstant.APP_KEY}&lang=${MConstant.LANGUAGE_CODE}"
        }
        urlPath = GlideUtils.dealWithHttps(urlPath)
        binding.topBar.apply {
            setActivity(this@PublicWebActivity)
            setTitle(intent.getStringExtra("webTitle"))
        }
        initWebView()
    }

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    private fun initWebView() {
        WViewUtils.setOnApplyWindowInsetsListener(binding.viewDivider, 3)
        WViewUtils.setOnApplyWindowInsetsListener(binding.viewBottomDivider, 2)
        // Run before loadUrl so the bridge state already fits the first page when it starts
        // loading.
        setBridge(urlPath)
        mWebView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                WCommonUtil.wLog("WEB>onPageStarted>url:$url")
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                WCommonUtil.wLog("WEB>onPageFinished>url:$url")
            }

            // A null or http(s) URL returns super's result, so the WebView loads it itself after
            // setBridge has set the bridge for that target. Any other scheme goes to jumpIntent,
            // and returning true stops the WebView from trying to load it.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                WCommonUtil.wLog("内部Web 跳转的url:${url}")
                if (url == null || url.startsWith("http")) {
                    setBridge(url)
                    return super.shouldOverrideUrlLoading(view, url)
                }
                jumpIntent(url)
                return true
            }
        }
        mWebView.webChromeClient = object : WebChromeClient() {
            // The bar is only hidden at 100 and nothing here shows it again on later navigations.
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                binding.progressBar.progress = newProgress
                if (newProgress == 100) {
                    binding.progressBar.visibility = View.GONE
                }
            }

            // 旧版WebView的文件选择回调
            fun openFileChooser(uploadMsg: ValueCallback<Uri>) {
                this@PublicWebActivity.uploadMessage = uploadMsg
                openPhoto()
            }

            fun openFileChooser(uploadMsg: ValueCallback<Uri>, acceptType: String?) {
                this@PublicWebActivity.uploadMessage = uploadMsg
                openPhoto()
            }

            override fun openFileChooser(uploadFile: ValueCallback<Uri>, acceptType: String?, capture: String?) {
                this@PublicWebActivity.uploadMessage = uploadFile
                openPhoto()
            }

            // Returning true tells the WebView the callback will be answered later, from
            // openPhoto's listener.
            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>, fileChooserParams: FileChooserParams?
            ): Boolean {
                this@PublicWebActivity.uploadMessageAboveL = filePathCallback
                openPhoto()
                return true
            }
        }
        // Example: if the guessed name for an application/octet-stream download is "x.bin" and the
        // URL ends in "/report%20v2.pdf", the decoded last segment "report v2.pdf" replaces it
        // because it contains a dot, and fileSuffix becomes "pdf".
        mWebView.setDownloadListener { url: String, userAgent: String, contentDisposition: String, mimetype: String, contentLength: Long ->
            var fileName = URLUtil.guessFileName(url, contentDisposition, mimetype)
            //首先通过URLUtil获取文件的名字
            if ("application/octet-stream".equals(mimetype, ignoreCase = true)) {
                if (fileName.endsWith(".bin")) {
                    // Content-Disposition未返回文件名，尝试从URL获取
                    val urlFileName = Uri.decode(url.substringAfterLast('/'))
                    if (urlFileName.contains('.')) {
                        fileName = urlFileName
                    }
                }
            }
            // Empty when the name has no dot.
            val fileSuffix = fileName.substringAfterLast('.', "")
            WCommonUtil.wLog(
                "附件下载-url：${url}\nuserAgent:${userAgent}\ncontentDisposition:${contentDisposition}" +
                        "\nmimetype:${mimetype}\ncontentLength:${contentLength}\nfileSuffix:${fileSuffix}\nfileName:${fileName}"
            )
            // The download URL travels as originalImg in FileDetails.
            HandlerFileActivity.start(
                this, FileDetails(name = fileName, size = contentLength, mimetype = mimetype, fileSuffix = fileSuffix, originalImg = url)
            )
        }
        mWebView.loadUrl(urlPath!!)
    }

    /**
     * Created on first use, which is the first setBridge call whose origin matches. expandInfo is
     * read from the intent at that point.
     */
    private val bridge by lazy { JavaScriptInterface(this, mWebView, this, expandInfo) }

    private fun origin(url: String?) = Uri.parse(url ?: "").run { if (authority.isNullOrEmpty()) null else "$scheme://$authority".lowercase() }

    /**
     * The bridge hands out the user's token, session and account, so only pages of the SDK's own
     * servers get it; the page a link leads to gets it or loses it before it loads.
     */
    @SuppressLint("JavascriptInterface")
    private fun setBridge(url: String?) {
        val origin = origin(url)
        // Each base URL is reduced with origin too, so paths in those constants play no part in
        // the match.
        if (origin != null && (NConstant.BASE_URLS + NConstant.OPEN_GATEWAY_BASE_URLS).any { origin(it) == origin }) {
            mWebView.addJavascriptInterface(bridge, "android")
        } else mWebView.removeJavascriptInterface("android")
    }

    /**
     * Tries the raw URL as ACTION_VIEW first. If nothing resolves it, the deep link from
     * IntentUrlParser is tried, and then its fallback URL. This activity finishes after a
     * successful start. Any exception, such as no activity for the fallback either, is only logged
     * and the page stays open.
     */
    private fun jumpIntent(url: String) {
        WCommonUtil.wLog("跳转外部地址：${url}")
        try {
            //处理非http的请求
            val parseUri = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            parseUri.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            if (parseUri.resolveActivity(packageManager) == null) {
                IntentUrlParser.parse(url).let {
                    WCommonUtil.wLog("地址解析结果-deepLink：${it.deepLink}\nextras:${it.extras}\nfallbackUrl:${it.fallbackUrl}\npackageName:${it.packageName}")
                    parseUri.data = Uri.parse(it.deepLink)
                    if (parseUri.resolveActivity(packageManager) == null) {
                        parseUri.data = Uri.parse(it.fallbackUrl)
                    }
                }
            }
            startActivity(parseUri)
            finish()
        } catch (e: Exception) {
            WCommonUtil.wLog("内部Web 跳转异常（$url）\ne：${e.stackTraceToString()}")
        }
    }

    /**
     * Whichever chooser callback is pending receives the picked media's uri in onResult.
     */
    fun openPhoto() {
        PictureSelection.pictureBuild(getActivity())
            .isCompression(true)            //是否压缩
            .setMimeType(4) //数据类型
            .build().openPhoto(object : PicOnResultCallbackListener {
                override fun onResult(result: LocalMediaBean?) {
                    result?.let { bean ->
                        uploadMessage?.onReceiveValue(bean.uri)
                        bean.uri?.let { uri ->
                            uploadMessageAboveL?.onReceiveValue(arrayOf(uri))
                            uploadMessageAboveL = null
                        }
                    }
                }

                override fun onFailure(type: Int, desc: String?) {
                    // Cancelled or failed: the page's file input waits for an answer, null here.
                    uploadMessage?.onReceiveValue(null)
                    uploadMessageAboveL?.onReceiveValue(null)
                    uploadMessage = null
                    uploadMessageAboveL = null
                }
            })
    }


    /**
     * Nothing to load here; all setup happens in initView.
     */
    override fun initData() {
    }

    /**
     * 执行js方法
     *
     * @param parameter  参数
     * @param jsFunction 方法
     */
    private fun executeJSFun(parameter: Any, jsFunction: String?) {
        // JSONObject.quote turns the parameter's toString into a JS string literal. For example,
        // parameter a"b with function cb evaluates cb("a\"b"). A null function name sends nothing.
        if (jsFunction != null) mWebView.evaluateJavascript("$jsFunction(${JSONObject.quote(parameter.toString())})", null)
    }

    /**
     * Bound to the looper of the thread that builds the activity, so handleMessage and
     * evaluateJavascript run there.
     */
    private val handle = object : Handler(Looper.myLooper()!!) {
        override fun handleMessage(msg: Message) {
            //执行js回调
            if (msg.what == 1) {
                executeJSFun(msg.obj, msg.data.getString("callback"))
                loadingDismiss()
            }
        }
    }


    override fun jsCallback(webView: MyWebView, key: Int, value: Any, callback: String?) {
        // The short-lived thread only posts the message; the JS call itself runs later on the
        // Handler's looper.
        Thread {
            val msg = Message.obtain()
            msg.what = key
            msg.obj = value
            msg.data.putString("callback", callback)
            handle.sendMessage(msg)
        }.start()
    }


    companion object {
        /**
         * 加载WebApp Activity
         *
         * @param context      上下文
         * @param url          访问地址
         * @param webTitle     Web标题
         * @param isAddArgument 是否添加参数
         * @param expandInfo   扩展信息
         */
        fun start(
            context: Context? = ChatApplication.application,
            url: String?,
            webTitle: String? = null,
            isAddArgument: Boolean = true,
            expandInfo: String? = null
        ) {
            // Returns silently when the URL or the context is null, so the caller gets no error.
            if (url == null || context == null) return
            //context是AppLike，没有这个标识会崩溃
            context.startActivity(
                Intent(context, PublicWebActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra("url", url).putExtra("webTitle", webTitle ?: "")
                    .putExtra("isAddArgument", isAddArgument).putExtra("expandInfo", expandInfo)
            )
        }

        /** The names the chat menu and JumpUtils use: webUrl = url, parametersDic = expandInfo; the title bar always shows. */
        fun start(webUrl: String?, isShowTitle: Boolean = true, parametersDic: String? = null) =
            start(url = webUrl, expandInfo = parametersDic)
    }
}
