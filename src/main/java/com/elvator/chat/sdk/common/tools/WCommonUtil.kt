/*
 * Collects stateless helpers for the chat SDK: logging switched by MConstant.isShowLog(), HTML
 * rendering into TextViews with clickable links, keyword highlighting, conversions for JSON,
 * Base64, timestamps and file paths, package and device queries, keyboard and dialog shortcuts,
 * and saving images to shared storage. Many helpers are extension functions, and the plain
 * functions at the end of the object forward to them so callers can use either form. Inside the
 * object, htmlToString(TextView, …) and htmlToImgStr both end in addHyperlinkClick, which strips
 * edge newlines and passes each URLSpan to setLinkClickable, while preProcessHtml runs
 * escapeBareAngleBrackets before Jsoup parses the text. The object holds no fields, and the three
 * log extensions are @Synchronized, so they share the object's lock.
 */
package com.elvator.chat.sdk.common.tools

import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Point
import android.graphics.PorterDuff
import android.net.ConnectivityManager
import android.net.NetworkCapabilities.TRANSPORT_BLUETOOTH
import android.net.NetworkCapabilities.TRANSPORT_CELLULAR
import android.net.NetworkCapabilities.TRANSPORT_ETHERNET
import android.net.NetworkCapabilities.TRANSPORT_USB
import android.net.NetworkCapabilities.TRANSPORT_VPN
import android.net.NetworkCapabilities.TRANSPORT_WIFI
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.telephony.TelephonyManager
import android.text.Html
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.URLSpan
import android.text.util.Linkify
import android.transition.Slide
import android.util.Base64
import android.util.Log
import android.util.Patterns
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.WindowInsets
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import com.chad.library.adapter.base.BaseQuickAdapter

import com.elvator.chat.sdk.ChatApplication
import com.elvator.chat.sdk.R
import com.elvator.chat.sdk.common.bean.EditTextBean
import com.elvator.chat.sdk.common.listener.ImgClickBackListener
import com.elvator.chat.sdk.common.tools.language.LanguageUtil
import com.elvator.chat.sdk.common.tools.permission.PermissionFragment
import com.elvator.chat.sdk.common.view.AlertDialog
import com.elvator.chat.sdk.common.view.ClickableSpanTouchListener
import com.elvator.chat.sdk.common.view.rich.MyTagHandler

import java.io.File
import java.io.FileInputStream
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.regex.Matcher
import java.util.regex.Pattern

import kotlin.math.min

import org.json.JSONException
import org.json.JSONObject
import org.jsoup.Jsoup
import org.jsoup.parser.ParseSettings
import org.jsoup.parser.Parser

object WCommonUtil {

    /**
     * Starts the activity with a plain startActivity call and no transition options. A null
     * receiver makes this a silent no-op.
     */
    fun Activity?.startActivityAnimation(intent: Intent) {
        this?.startActivity(intent)
    }

    /**
     * Finishes the activity with no extra animation call. A null receiver does nothing.
     */
    fun Activity?.finishTransition() {
        this?.finish()
    }

    /**
     * Window.requestFeature throws if the content view has already been set, so this must run
     * before setContentView. A null activity returns at once.
     */
    fun Activity?.setEnterTransition() {
        if (this == null) return
        window.apply {
            requestFeature(Window.FEATURE_CONTENT_TRANSITIONS)
            setAllowEnterTransitionOverlap(false)
            // A 200 ms slide from the layout's start edge. Start is right in right-to-left
            // layouts.
            val transition = Slide().apply {
                duration = 200L
                slideEdge = Gravity.START
                // 避免与状态栏和导航栏动画冲突
                excludeTarget(android.R.id.statusBarBackground, true)
                excludeTarget(android.R.id.navigationBarBackground, true)
            }
            // The same Slide object is used for exit, enter and reenter, so every one of these
            // transitions slides from the same edge for the same duration.
            this.exitTransition = transition
            this.enterTransition = transition
            this.reenterTransition = transition
        }
    }

    /**
     * 将字符串转为JSONObject
     *
     * @return 失败为null
     */
    fun String.toJSONObject(): JSONObject? {
        // Any text that org.json cannot parse is logged together with the input and turned into
        // null, so callers must handle null rather than catch JSONException.
        return try {
            JSONObject(this)
        } catch (e: JSONException) {
            ("将字符串转为JSONObject失败：${e}\n被转的字符串为：${this}").wLogE()
            null
        }
    }

    /**
     * Reads from position to limit, so the buffer's position ends at its limit. A second call on
     * the same buffer returns "" unless the caller rewinds or flips it first.
     */
    fun ByteBuffer.toUtf8String(): String {
        // 读取 ByteBuffer 内容到字节数组
        val bytes = ByteArray(remaining())
        get(bytes)

        // 将字节数组转换为 UTF-8 字符串
        return String(bytes, Charsets.UTF_8)
    }

    /**
     * Base64.DEFAULT accepts padded input with line breaks. Malformed input makes Base64.decode
     * throw IllegalArgumentException, which this function does not catch. The decoded bytes are
     * turned into text with the platform default charset.
     */
    fun String.fromBase64String(): String{
        return String(Base64.decode(this, Base64.DEFAULT))
    }

    /**
     * 打印日志
     */
    @Synchronized
    fun String.wLogE(tag: String = "STAR_LOG_E", isShow: Boolean = MConstant.isShowLog()) {
        // The isShow default is read from MConstant.isShowLog() on each call, so a runtime change
        // to that flag takes effect at once. @Synchronized locks on WCommonUtil, so log calls from
        // different threads run one at a time.
        if (isShow)Log.e(tag, this)
    }

    @Synchronized
    fun String.wLog(tag: String = "STAR_LOG_D", isShow: Boolean = MConstant.isShowLog()){
        // Works like wLogE but writes at debug level, under its own default tag.
        if (isShow)Log.d(tag, this)
    }

    @Synchronized
    fun String.wLogW(tag: String = "STAR_LOG_W", isShow: Boolean = MConstant.isShowLog(), isError: Boolean = false){
        // With isError set to true the message goes out at error level under the same tag.
        // Otherwise it is written as a warning.
        if (isShow) { if (isError) Log.e(tag, this) else Log.w(tag, this) }
    }

    /**
     * 判断字符串是否是数字
     */
    fun String.isNumeric(): Boolean {
        // Matches any run of digits and dots, including "" (the * allows zero characters) and
        // strings such as "1.2.3". The pattern is compiled again on every call.
        val pattern: Pattern = Pattern.compile("[0-9.]*") // 可以验证数字和“.”
        return pattern.matcher(this).matches()
    }

    fun String.isInt(): Boolean{
        // Digits only. No sign is allowed, and the empty string also matches.
        val pattern = Pattern.compile("[0-9]*")
        return pattern.matcher(this).matches()
    }

    /**
     * 判断是否是整型数字
     */
    fun isInteger(value: String): Boolean {
        try {
            // Uses String.toInt, so the result also depends on the Int range. "2147483647" gives
            // true, while "2147483648" throws NumberFormatException and gives false.
            value.toInt()
        } catch (nfe: NumberFormatException) {
            return false
        }
        return true
    }

    /**
     * 判断是否是浮点型数字
     */
    fun isDouble(value: String): Boolean {
        try {
            value.toDouble()
            if (value.contains(".")) return true
        } catch (nfe: NumberFormatException) {
            return false
        }
        return false
    }

    /**
     * Returns the largest scale that fits the whole bitmap inside the usable screen. For example,
     * with a 1080×2000 screen and a 2160×1000 bitmap, scaleW is 0.5 and scaleH is 2.0, so the
     * result is 0.5. Zero or negative sizes return 1.0f.
     */
    fun getInitImageScale(activity: Activity, bitmap: Bitmap): Float {
        // 优先检查图片尺寸
        if (bitmap.width <= 0 || bitmap.height <= 0) {
            "getInitImageScale: 无效的Bitmap尺寸，返回默认缩放比例 1.0f".wLogE()
            return 1.0f
        }
        val windowManager = activity.windowManager
        val screenWidth: Int
        val screenHeight: Int
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowMetrics = windowManager.currentWindowMetrics
            // On API 30 and later, system-bar and display-cutout insets are subtracted from the
            // window bounds, whether or not the bars are visible. Older versions take
            // Display.getSize as it is.
            val systemBars = windowMetrics.windowInsets.getInsetsIgnoringVisibility(WindowInsets.Type.systemBars() or WindowInsets.Type.displayCutout())
            screenWidth = windowMetrics.bounds.width() - systemBars.left - systemBars.right
            screenHeight = windowMetrics.bounds.height() - systemBars.top - systemBars.bottom
        } else {
            val display = windowManager.defaultDisplay
            val size = Point()
            display.getSize(size)
            screenWidth = size.x
            screenHeight = size.y
        }
        // 检查屏幕尺寸有效性
        if (screenWidth <= 0 || screenHeight <= 0) {
            "getInitImageScale: 无效的屏幕尺寸，返回默认缩放比例 1.0f".wLogE()
            return 1.0f
        }
        // 计算合适的缩放比例（保持长宽比）
        val scaleW = screenWidth.toFloat() / bitmap.width
        val scaleH = screenHeight.toFloat() / bitmap.height
        return min(scaleW, scaleH)
    }

    fun createAlertDialog(activity: Activity, title: String? = null, msg: String? = null, leftTxt: String? = null, rightTxt: String? = null, cancel: Boolean = true, leftListener: View.OnClickListener? = null, rightListener: View.OnClickListener? = null) {
        // A null title, message or right-button text falls back to the prompt string, the
        // disabled-permission message and the confirm string. The left button text stays null when
        // it is not given. The isShowing check only guards this newly built dialog.
        val dialog = AlertDialog(activity).builder().setCancelable(cancel).setTitle(title ?: activity.getString(R.string.star_prompt)).setMsg(msg ?: activity.getString(R.string.star_youHaveDisabledPermissionPleaseGoToSettingsCenterToEnable))
            .setNegativeButton(leftTxt, leftListener).setPositiveButton(rightTxt ?: activity.getString(R.string.star_determine), rightListener)
        if (!dialog.isShowing) {
            dialog.show()
        }
    }

    /**
     * 保存图片
     */
    fun saveImgPathPhoto(activity: FragmentActivity, imgPath: String?) {
        if (!TextUtils.isEmpty(imgPath)) {
            // Before API 33 the request covers camera and legacy storage read/write. From API 33
            // it covers camera and READ_MEDIA_IMAGES. A null or empty path skips everything.
            val arrayPermission: Array<String> = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            } else {
                arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES)
            }
            // SaveImgPathPhotoListener keeps the path and the activity and is handed to
            // PermissionFragment, which receives the permission result.
            val bizListener = SaveImgPathPhotoListener(imgPath, activity)
            //存储权限，申请权限有Fragment来做
            val fragmentStorage = PermissionFragment.init(activity, bizListener)
            //延迟500ms后申请权限
            Looper.myLooper()?.let {
                // The request is posted 500 ms later to the calling thread's Looper. On a thread
                // without a Looper, myLooper() is null and no permission request is ever made.
                Handler(it).postDelayed({
                    fragmentStorage.requestPermission(*arrayPermission)
                }, 500)
            }
        }
    }

    /**
     * Inserts a new MediaStore image row named "ft" plus the current milliseconds, then writes the
     * bitmap into it as JPEG at quality 100.
     */
    fun saveBitmapPhoto(bm: Bitmap) {
        val contentResolver: ContentResolver = ChatApplication.application.contentResolver
        //设置保存参数到ContentValues中
        val contentValues = ContentValues()
        //设置文件名
        contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, "ft" + System.currentTimeMillis())
        //设置文件类型
        contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
        //执行插入操作
        val uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
        // A failed insert returns null, and nothing is written. use closes the output stream even
        // if compress throws.
        if (uri != null){
            contentResolver.openOutputStream(uri).use {
                if (it != null) bm.compress(Bitmap.CompressFormat.JPEG, 100, it)
            }
        }
    }

    /**
     * html 转为String
     */
    @Deprecated(message = "推荐使用 unescapeHtmlAndRemoveTags")
    fun htmlToString(str: String?): Spanned? {
        // Every '&' is escaped before parsing, so entities show up literally. For example, "&lt;"
        // becomes "&amp;lt;" and is displayed as "&lt;" rather than "<".
        return if (TextUtils.isEmpty(str)) null else Html.fromHtml(str?.replace("&", "&amp;"), Html.FROM_HTML_MODE_COMPACT)
    }

    /**
     * html 转为String
     */
    fun htmlToString(context: Context, str: String?): Spanned? {
        if (TextUtils.isEmpty(str)) return null
        return try {
            // MyTagHandler is given a null listener, so custom tags are handled with no click
            // callback. Any RuntimeException during parsing is logged and yields null.
            val spannedHtml = Html.fromHtml(
                str,
                Html.FROM_HTML_MODE_COMPACT,
                null, MyTagHandler(null)
            )
            "富文本解析结果（图片、视频）：${spannedHtml}".wLog()
            spannedHtml
        } catch (e: RuntimeException) {
            "富文本渲染异常：${e.message}".wLogE()
            return null
        }
    }

    /**
     * html 转为String 并设置到TextView
     */
    fun htmlToString(textView: TextView, str: String?, isAddHyperlinkClick: Boolean = false){
        if (TextUtils.isEmpty(str)){
            textView.text = ""
            return
        }
        // Raw newlines are treated as plain whitespace by Html.fromHtml, so each one is turned
        // into a <br/> to keep the line breaks.
        val newStr = str?.replace("\n", "\r<br/>")
        val spannedHtml = Html.fromHtml(newStr, Html.FROM_HTML_MODE_COMPACT)
        "spannedHtml：$spannedHtml\nnewStr:$newStr\nstr:$str".wLog()
        // The link path gets the original str rather than newStr, so its "</a>" and domain checks
        // look at the text before the <br/> rewrite.
        if (isAddHyperlinkClick){
            textView.addHyperlinkClick(spannedHtml, str)
        }else{
            textView.text = spannedHtml
        }
    }

    /**
     * 反转义常见的HTML实体
     */
    fun unescapeHtmlEntities(content: String?): String? {
        var newContent = content
        // Null or empty input is returned unchanged. Only these five entities are decoded, and any
        // others stay as they are.
        if (TextUtils.isEmpty(newContent)) return newContent
        // "&amp;" is decoded after "&lt;" and "&gt;", so "&amp;lt;" becomes "&lt;", not "<".
        newContent = newContent?.replace("&lt;", "<")?.replace("&gt;", ">")
            ?.replace("&amp;", "&")?.replace("&quot;", "\"")?.replace("&copy;", "©")
        return newContent
    }

    /**
     * Images go through MImageGetter, which receives imgWidth (default -1). Custom tags go through
     * MyTagHandler with the given click listener. Empty input becomes "" and still passes through
     * addHyperlinkClick, which returns early for empty text.
     */
    fun htmlToImgStr(context: Context, textView: TextView, str: String?, imgWidth: Int = -1, listener: ImgClickBackListener? = null) {
        try {
            val newStr = str?.replace("\n", "\r<br/>")
            val spannedHtml = if (TextUtils.isEmpty(newStr)) ""
            else Html.fromHtml(newStr, Html.FROM_HTML_MODE_COMPACT,
                    MImageGetter(context, textView, imgWidth), MyTagHandler(listener)
            )
            "富文本解析结果（图片、视频）：${spannedHtml}\nnewStr:$newStr".wLog("STAR_LOG_RICH")
            // newStr, which contains the <br/> markers, is passed as orgContent, so the "</a>" and
            // domain checks see the rewritten text. Any RuntimeException is logged, and the
            // TextView keeps its previous text.
            textView.addHyperlinkClick(spannedHtml, newStr)
        } catch (e: RuntimeException) {
            "富文本渲染异常：${e.stackTraceToString()}".wLogE()
        }
    }

    /**
     * Sets the text either as plain trimmed text or as a clickable builder. Empty spannedHtml
     * returns before the TextView is changed at all.
     */
    fun TextView.addHyperlinkClick(spannedHtml: CharSequence, orgContent:String? = null){
        if (TextUtils.isEmpty(spannedHtml))return

        // Plain text is used, and link handling skipped, only when orgContent has no domain-like
        // word and no "</a>". A null orgContent always goes on to the link path, because the inner
        // check needs a non-null string.
        if(!containsDomainName(orgContent)) {
            if (orgContent != null && !orgContent.contains("</a>")){
                text = spannedHtml.removeStartEndLineWrap()
                return
            }
        }
        //使TextView文本可点击
        movementMethod = LinkMovementMethod.getInstance()
        // The movement method, auto-link mask and link colour are set before the text, so links in
        // the text set below are handled and coloured.
        setAutoLinkMask(Linkify.WEB_URLS)
        setLinkTextColor(Color.parseColor("#FF096DD9"))
        val clickableHtmlBuilder = SpannableStringBuilder(spannedHtml.removeStartEndLineWrap())
        // Linkify adds URLSpans for bare web addresses only when the source has no "</a>". With a
        // null orgContent or an anchor present, only the URLSpans that Html.fromHtml built from
        // anchors are used.
        if (orgContent != null && !orgContent.contains("</a>")){
            Linkify.addLinks(clickableHtmlBuilder, Linkify.WEB_URLS)
        }
        // Each URLSpan found is covered by a ClickableUrlSpan through setLinkClickable, and the
        // builder is set as text only after every span is in place.
        val urls = clickableHtmlBuilder.getSpans(0, spannedHtml.length, URLSpan::class.java)
        for (span in urls) {
            setLinkClickable(clickableHtmlBuilder, span)
        }
        text = clickableHtmlBuilder
        // 设置触摸监听器
        setOnTouchListener(ClickableSpanTouchListener.getInstance())
    }

    /**
     * Removes at most one '\n' at each end. For example, "\n\nab\n" becomes "\nab", and "\n"
     * becomes "".
     */
    fun CharSequence?.removeStartEndLineWrap(): CharSequence?{
        if (this == null)return this
        var cs = this
        if (cs.isNotEmpty() && cs[0] == '\n') cs = cs.subSequence(1, cs.length)
        val length = cs.length
        if (length > 0){
            if (cs[length-1] == '\n'){
                cs = cs.subSequence(0, length-1)
            }
        }
        return cs
    }

    /**
     * 识别html中url并设置点击事件
     */
    private fun setLinkClickable(clickableHtmlBuilder: SpannableStringBuilder, urlSpan: URLSpan) {
        // The URLSpan stays in place, and a ClickableUrlSpan built from it is added over the same
        // range, which may be widened. Any failure is logged, and the builder keeps its earlier
        // spans.
        val start = clickableHtmlBuilder.getSpanStart(urlSpan)
        var end = clickableHtmlBuilder.getSpanEnd(urlSpan)
        val clickableSpan: ClickableSpan = ClickableUrlSpan(urlSpan)
        try {
            //查找距离url后面最近的一个空格、换行符等判断是否是超链接
            if (end < clickableHtmlBuilder.length - 1) {
                // The end is moved forward to the next space, or, if there is none, to the next
                // newline, when that lies after the span. For example, with a span over "abc" in
                // "see abcdef more", end moves to the space before "more". Text that ends just
                // after the URL is left alone.
                var afterEnd = clickableHtmlBuilder.indexOf(" ", end)
                if (afterEnd == -1) afterEnd = clickableHtmlBuilder.indexOf("\n", end)
                if (afterEnd > end) end = afterEnd
            }
            // With SPAN_INCLUSIVE_INCLUSIVE, text typed at either edge of the span also becomes
            // part of it.
            clickableHtmlBuilder.setSpan(clickableSpan, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        } catch (e: Exception) {
            "超链接 clickableHtmlBuilder.setSpan异常e：$e".wLogE()
        }
    }

    /**
     * 判断点击了空白位置
     *
     * [event]
     * [offset] 上下偏移量
     */
    fun isShouldHideInput(v: View?, event: MotionEvent, offset: Int = 0): Boolean {
        // Only an EditText counts. The event's y plus offset is compared with the field's top edge
        // in window coordinates, so a touch at or above that edge returns true, and touches below
        // it or with a non-EditText view return false.
        if (v != null && v is EditText) {
            val leftTop = intArrayOf(0, 0)
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop)
            val top = leftTop[1]
            if (event.y+offset <= top) {
                // 点击位置在输入框上方
                return true
            }
        }
        return false
    }

    /**
     * 监听输入框文本变化
     */
    fun EditText.onTextChanged(onTextChanged: (EditTextBean) -> Unit) {
        // addTextChangedListener adds a watcher rather than replacing one, so each call registers
        // another OnTextChangedWatcher, and the earlier ones keep firing.
        addTextChangedListener(OnTextChangedWatcher(onTextChanged))
    }

    fun hideKeyboard(view: View) {
        // The EditText loses focus first, and then the soft keyboard for the view's window is
        // hidden. The !! throws if the input method service is not available.
        if (view is EditText) {
            view.clearFocus()
        }
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm!!.hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun showKeyboard(v: View) {
        // The view is made focusable in touch mode and given focus before showSoftInput, because
        // the input method attaches to the focused view. SHOW_FORCED asks for the keyboard even if
        // it is not requested implicitly.
        v.isFocusable = true
        v.isFocusableInTouchMode = true
        v.requestFocus()
        val inputManager = v.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        inputManager!!.showSoftInput(v, InputMethodManager.SHOW_FORCED)
    }

    /**
     * 搜索关键字高亮
     */
    fun stringToHighLight(text: String?, keyWord: String?, color: String? = "#aa2116", isCut: Boolean = false): SpannableStringBuilder {
        // Always returns a builder over the whole text. Empty text or an empty keyword gives no
        // spans. Matching runs on the original text, so match offsets are used directly as span
        // offsets.
        val spannableString = SpannableStringBuilder(text)
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(keyWord)) {
            return spannableString
        }
        try {
            var list = mutableListOf<String>()
            // With isCut, each character of the keyword is highlighted separately. For example,
            // keyword "lo" on "Hello" marks 'l' at 2 and 3 and 'o' at 4. Without it, only the
            // whole keyword is matched, at 3..5.
            if (isCut) {
                for (i in keyWord!!.indices) {
                    list.add(keyWord.substring(i, i + 1))
                }
            } else {
                list.add(keyWord!!)
            }
            val size = list.size
            val regexChars = "\\^$.|?*+()[]{}"
            for (j in 0 until size) {
                var keyWordStr: String = list[j]
                var newStr = ""
                // Every regex metacharacter is escaped before the keyword is used as a regex, so
                // the keyword matches as plain text.
                if (list[j].any { it in regexChars }) {
                    for (ch in list[j].toCharArray()) {
                        if (ch in regexChars) {
                            newStr += "\\$ch"
                        } else {
                            newStr += ch
                        }
                    }
                    keyWordStr = newStr
                }
                // (?i) makes matching case-insensitive, so "he" also highlights "He".
                val p = Pattern.compile("(?i)" + keyWordStr)
                val m = p.matcher(text)
                while (m.find()) {
                    // Color.parseColor throws for a malformed colour, and the catch below then
                    // ends the loop, leaving only the spans already set. A null colour falls back
                    // to the default red.
                    spannableString.setSpan(ForegroundColorSpan(Color.parseColor(color ?: "#aa2116")), m.start(), m.end(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                }
            }
        } catch (e: Exception) {
            "stringToHighLight-Error-------->$e".wLogE()
        }
        return spannableString
    }

    /**
     * 获取内容中所有图片的URL地址
     *
     * [content] 传入的字符串
     * @return 字符串中所有的图片URL地址
     */
    fun getImageUrlsFromHtml(content: String?): Array<String?>? {
        // Returns null both for empty input and when no image tag is found, never an empty array.
        if (TextUtils.isEmpty(content)) {
            return null
        }
        var list = mutableListOf<String?>()
        // Group 1 is the optional quote. Group 2 is the src up to a quote, line break, form feed
        // or '>', and it must end in one of the listed extensions or at a word boundary, so
        // sources without an extension also match. CASE_INSENSITIVE lets "<IMG" and ".PNG" match.
        val IMAGE_URL_REGEX = "<img\\b[^>]*\\bsrc\\b\\s*=\\s*('|\")" + "?([^'\"\n\r\\f>]+(\\.jpg|\\.bmp|\\.eps|\\.gif|\\.mif|\\.miff|\\.png|\\.tif|\\.tiff" + "|\\.svg|\\.wmf|\\.jpe|\\.jpeg|\\.dib|\\.ico|\\.tga|\\.cut|\\.pic|\\b)\\b)[^>]*>"
        val pattern: Pattern = Pattern.compile(IMAGE_URL_REGEX, Pattern.CASE_INSENSITIVE)
        val matcher: Matcher = pattern.matcher(content)
        while (matcher.find()) {
            // quote是可有可无的 所以我们只需获取第二个分组匹配到的内容就是的src内容
            val group1 = matcher.group(1)
            // An unquoted src is cut at the first whitespace; a quoted src is taken whole.
            val src = if (group1?.trim().isNullOrEmpty()) matcher.group(2).split(Regex("\\s+"))[0] else matcher.group(2)
            list.add(src)
        }
        if (list.size == 0){
            "详情中未匹配到图片链接！！！".wLog()
            return null
        }
        return list.toTypedArray()
    }

    /**
     * Text without "<img" is returned as it is, with no regex work and no logging.
     */
    fun clearHtmlImg(str: String): String {
        if (TextUtils.isEmpty(str) || str.indexOf("<img") == -1) return str
        // A match stays within one tag, from "<img" to its own '>'. Each matched text is removed
        // from the result with replace, which removes every copy of it.
        val p = Pattern.compile("<img[^>]*src\\s*=\\s*(.*?)[^>]*?>", Pattern.CASE_INSENSITIVE) // 匹配img
        val m = p.matcher(str)
        var imgStr = ""
        var newStr = str
        while (m.find()) {
            imgStr = m.group()
            "html--->$imgStr".wLogE()
            newStr = newStr.replace(imgStr, "")
            "截取--->$newStr".wLogE()
        }
        ("最终结果：$newStr").wLogE()
        return newStr
    }

    fun getAppName(context: Context?): String? {
        if (context == null) return null
        var result: String?
        try {
            val packageManager = context.packageManager
            // The label is read only when applicationInfo gives a label resource. Any throwable,
            // including a failed resource lookup, is printed and gives null.
            var labelRes = packageManager.getPackageInfo(context.packageName, 0).applicationInfo?.labelRes
            labelRes?.let {
                return context.resources.getString(it)
            }
            result = null
        } catch (e: Throwable) {
            result = null
            e.printStackTrace()
        }
        return result
    }

    fun getNetworkOperatorName(context: Context?): String? {
        if (context == null)return null
        return try {
            // networkOperator holds the numeric code of the registered network. When it is empty,
            // for example with no registration, the SIM operator name is returned instead.
            val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            val code = telephonyManager.networkOperator
            if (TextUtils.isEmpty(code))return telephonyManager.simOperatorName
            // A few known codes map to fixed display names. Any other code returns the name the
            // system reports. Any exception, such as a failed cast, gives null.
            return when (code) {
                "46000", "46002", "46007" -> "中国移动"
                "46001", "46006" -> "中国联通"
                "46003", "46005", "46011" -> "中国电信"
                else -> {
                    telephonyManager.networkOperatorName
                }
            }
        }catch (e: Exception){
            e.printStackTrace()
            null
        }
    }

    fun getNetWorkConnectionType(context: Context): String? {
        return try {
            val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val networkState = manager.getNetworkCapabilities(manager.activeNetwork)
            networkState ?: return null
            // The checks run in this order, so when a network reports several transports, the
            // first one that matches decides the label. No active network, or one with no
            // capabilities, gives null.
            when {
                networkState.hasTransport(TRANSPORT_WIFI) -> "WIFI"
                networkState.hasTransport(TRANSPORT_CELLULAR) -> "移动网络"
                networkState.hasTransport(TRANSPORT_VPN) -> "VPN"
                networkState.hasTransport(TRANSPORT_BLUETOOTH) -> "蓝牙网络"
                networkState.hasTransport(TRANSPORT_ETHERNET) -> "以太网"
                networkState.hasTransport(TRANSPORT_USB) -> "USB网"
                else -> null
            }
        }catch (e: Exception){
            e.printStackTrace()
            null
        }
    }

    /**
     * {"key1":1,"key2":"2","key3":[{"key4":"3"}]} 格式的数据转换为xxx = 111 & zzz=2222 的形式
     */
    fun String?.jsonToGet(): String? {
        // A flat text rewrite, not a JSON parse. For example, {"key1":1,"key3":[{"key4":"3"}]}
        // becomes key1=1&key3=[key4=3]. Brackets stay, and any ':' or ',' inside values is
        // replaced too.
        if (this != null)return this.replace("{", "")
            .replace("}", "")
            .replace("\"", "")
            .replace("'", "")
            .replace(":", "=")
            .replace(",", "&")
        return null
    }

    /**
     * 从文件路径中获取带后缀的文件名
     */
    fun getFileNameWithSuffix(path: String): String {
        if (TextUtils.isEmpty(path))return ""
        // Returns what follows the last '/'. For example, "dir/a.txt" gives "a.txt", while a path
        // with no '/', such as "a.txt", gives "" and a path ending in '/' also gives "".
        val lastSlashIndex = path.lastIndexOf("/")
        if (lastSlashIndex != -1) {
            return path.substring(lastSlashIndex + 1)
        }
        return ""
    }

    /**
     * 从文件路径中获取后缀
     */
    fun String?.getFileSuffix(): String? {
        if (TextUtils.isEmpty(this))return null
        // Uses the last dot. For example, "a.tar.gz" gives "gz", and a string with no dot gives
        // null.
        val lastIndex: Int = this!!.lastIndexOf(".")
        if (lastIndex != -1) {
            //获取后缀 不加"."：
            return this.substring(lastIndex + 1)
        }
        return null
    }

    fun Long.isSameYear(): Boolean{
        val currentYear = Calendar.getInstance().get(Calendar.YEAR)
        val calendar = Calendar.getInstance().apply {
             // A value with exactly 10 digits is taken as seconds and multiplied by 1000, so
             // 1234567890 becomes 1234567890000 ms. Any other length is used as milliseconds. Both
             // years come from the default time zone.
             timeInMillis = if (this@isSameYear.toString().length == 10)this@isSameYear*1000 else this@isSameYear
        }
        val anotherYear = calendar.get(Calendar.YEAR)
        return currentYear == anotherYear
    }

    fun Long.convertUtcToLocal(outputFormat: String): String? {
        return try {
            // The same 10-digit seconds rule applies here. The output is in the device's default
            // time zone.
            val time = if (this.toString().length == 10)this*1000 else this
            val date = Date(time)
            // SimpleDateFormat throws IllegalArgumentException for an invalid pattern, and the
            // catch turns that into null.
            val localSdf = SimpleDateFormat(outputFormat)
            localSdf.timeZone = TimeZone.getDefault()
            localSdf.format(date)
        }catch (e: Exception){
            e.printStackTrace()
            null
        }
    }

    fun getLegalWebUrl(str: String?): String?{
        if (TextUtils.isEmpty(str))return null
        if (!str!!.contains("."))return null
        var isLegal: Boolean
        try {
            val newStr = if (str.startsWith("http"))str else "https://$str"
            isLegal = Patterns.WEB_URL.matcher(newStr).matches()
            "$str 是否是合法的WebUrl：$isLegal".wLog()
            return if (isLegal)newStr else null
        }catch (e: Exception){
            "$str 不是合法的web地址e：$e".wLog()
           return null
        }
    }

    private fun containsDomainName(text: String?): Boolean {
        if (TextUtils.isEmpty(text))return false
        if (!text!!.contains("."))return false
        // Looks for at least one label followed by a dot and then a final part of two or more
        // letters, so "see abc.com" gives true, while "1.5" gives false because its last part is a
        // digit.
        val DOMAIN_NAME_PATTERN = "(?i)\\b((?:[a-z0-9][a-z0-9-]*\\.)+[a-z]{2,})\\b"
        val p = Pattern.compile(DOMAIN_NAME_PATTERN)
        val m = p.matcher(text)
        return m.find()
    }

    /**
     * 复制对应内容到粘贴板
     *
     * isShowTips 是否显示复制成功的toast提示
     */
    fun copyToClipboard(context: Context, content: String?, isShowTips: Boolean = true){
        // Empty or null content is ignored, with no clipboard change and no toast. The clip has a
        // null label, and the toast is shown only when isShowTips is true.
        if (!TextUtils.isEmpty(content)){
            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
            val clip = ClipData.newPlainText(null, content)
            clipboard?.setPrimaryClip(clip)
            if (isShowTips)context.getString(R.string.star_copyTips).toast()
        }
    }

    fun imgToBase64Str(imgPath: String?): String? {
        return if (TextUtils.isEmpty(imgPath))null
        else {
            try {
                //必须imgPath是本地路径
                val file = File(imgPath)
                // The whole file is read into one array sized from file.length() and encoded with
                // Base64.DEFAULT, which inserts line breaks. A missing file gives null. Any
                // exception is always logged, whatever the log switch says, and gives null.
                if (file.exists()){
                    val inputStream = FileInputStream(file)
                    val byteArray = ByteArray(file.length().toInt())
                    inputStream.read(byteArray)
                    inputStream.close()
                    Base64.encodeToString(byteArray, Base64.DEFAULT)
                }else{
                    null
                }
            }catch (e: Exception){
                "本地图片转为Base64字节码失败：${e.stackTraceToString()}".wLogE(isShow = true)
                null
            }
        }
    }

    fun isAllowFormat(context: Context?, mimeType: String, path: String?): Boolean{
        // An empty path allows anything. Only video/ and image/ types are checked, and only when
        // the config gives a list. Every other case stays allowed.
        if (TextUtils.isEmpty(path))return true
        var isAllow = true
        if (mimeType.startsWith("video")){
            if (MConstant.appConfigBean?.allow_video_types != null){
                val videoFormats = MConstant.appConfigBean?.allow_video_types
                // A type is allowed when it ends with an entry of the list. For example,
                // "video/mp4" is allowed by an entry "mp4". When it is refused, a toast lists the
                // allowed formats if a context is given.
                isAllow = videoFormats?.find { mimeType.endsWith(it) } != null
                if (!isAllow && context != null){
                    context.getString(R.string.star_sendOnly_XX_formatFile, videoFormats).toast()
                }
            }
        }else if (mimeType.startsWith("image")){
            if (MConstant.appConfigBean?.allow_image_types != null){
                val imgFormats = MConstant.appConfigBean?.allow_image_types
                isAllow = imgFormats?.find { mimeType.endsWith(it) } != null
                if (!isAllow && context != null){
                    context.getString(R.string.star_sendOnly_XX_formatFile, imgFormats).toast()
                }
            }
        }
        "mimeType:$mimeType path:$path 是否允许上传isAllow：$isAllow".wLog()
        return isAllow
    }

    fun String.md5Encrypt(): String{
        // Hashes the UTF-8 bytes. Each digest byte is printed with "%02x", which shows negative
        // bytes as unsigned, so -1 becomes "ff", and the result is always 32 lowercase hex
        // characters.
        return MessageDigest
            .getInstance("MD5")
            .digest(toByteArray())
            .joinToString("") { "%02x".format(it) }
    }

    /**
     * 从application节点下面读取配置文件中meta-data
     */
    fun readMetaDataFromApplication(context: Context, metaKey: String): String? {
        var result: String? = null
        try {
            val info =
                context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            // Bundle.getString returns null for a key that is missing or holds a non-string value.
            // An empty result is logged as a configuration hint, and null is still returned.
            result = info.metaData?.getString(metaKey)
            if (TextUtils.isEmpty(result)) {
                ("请在AndroidManifest.xml配置" + metaKey + "，详情请参考接入文档").wLog()
            }
        } catch (e: PackageManager.NameNotFoundException) {
            ("读取application节点meta-data（" + metaKey + "） 信息异常:" +  e.stackTraceToString()).wLogE(isShow = true)
        }
        return result
    }

    /**
     * 从application节点下面读取配置文件中meta-data的布尔值
     */
    fun readMetaData(context: Context, metaKey: String): Boolean? {
        try {
            val info =
                context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            val metaData = info.metaData
            // There are three outcomes: null when the metadata or the key is missing, or the
            // package is not found, and otherwise the stored boolean. A key holding a non-boolean
            // value reads as false.
            return metaData?.takeIf {
                it.containsKey(metaKey)
            }?.let {
                it.getBoolean(metaKey)
            }
        } catch (e: PackageManager.NameNotFoundException) {
            ("读取application节点meta-data（" + metaKey + "） 信息异常:" + e.stackTraceToString()).wLogE(isShow = true)
        }
        return null
    }

    /**
     * 找到所有符合条件的字符 在字符串中的下标
     */
    fun CharSequence?.findAllCharIndices(charToFind: Char): List<Int>?{
        if (TextUtils.isEmpty(this))return null
        val indices = mutableListOf<Int>()
        var currentIndex = 0
        // Each indexOf starts one past the previous hit, so every occurrence is found once. For
        // example, "a,b,c" with ',' gives [1, 3]. Null or empty input gives null, and no hits give
        // an empty list.
        while (currentIndex < this!!.length) {
            val index = this.indexOf(charToFind, currentIndex)
            if (index == -1) break
            indices.add(index)
            currentIndex = index + 1
        }
        return indices
    }

    fun Context?.isLandscape(): Boolean{
        // A null context, or any null step in the chain, compares unequal and gives false.
        return this?.resources?.configuration?.orientation == Configuration.ORIENTATION_LANDSCAPE
    }

    fun Context?.hasPermissionDeclared(permissionName: String): Boolean?{
        if (this == null)return null
        val packageManager = this.packageManager
        val packageName = this.packageName
        return try {
            // API 33 and later need the PackageInfoFlags overload, while older versions take the
            // int flag. requestedPermissions lists what the manifest declares, not what has been
            // granted.
            val packageInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                packageManager.getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(PackageManager.GET_PERMISSIONS.toLong()))
            } else {
                packageManager.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS)
            }
            val permissions = packageInfo.requestedPermissions
            permissions?.any { it == permissionName } ?: false
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            false
        }
    }

    fun String?.isJsonStr(): Boolean? {
        // Checks only the first and last characters, so "{x}" gives true without being parsed.
        // Empty or null input gives null rather than false.
        return if (TextUtils.isEmpty(this))null
        else this!!.startsWith("{") && this.endsWith("}")
    }

    fun String?.isJsonArray(): Boolean? {
        return if (TextUtils.isEmpty(this))null
        else this!!.startsWith("[") && this.endsWith("]")
    }

    /**
     * 获取指定语言的内容
     *
     * [languageCode] 语言标识
     * [resourceId] 资源id
     * [formatArgs] 占位符参数
     */
    fun Context.getStringInLocale(@StringRes resourceId: Int, languageCode: String): String{
        // The receiver's configuration is copied, and the copy gets the locale.
        // createConfigurationContext returns a separate context, so the receiver's own
        // configuration and its later lookups stay unchanged.
        val tempLocale = LanguageUtil.getLocale(languageCode)
        // Create a configuration for the desired locale
        val localeConfig = Configuration(resources.configuration)
        localeConfig.setLocale(tempLocale)

        // Create a context with the desired locale
        val localizedContext = createConfigurationContext(localeConfig)
        // Get the string from the resources of the localized context
        return localizedContext.resources.getString(resourceId)
    }

    fun Context.getStringInLocale(@StringRes resourceId: Int, languageCode: String?, vararg formatArgs: Any): String{
        try {
            val tempLocale = LanguageUtil.getLocale(languageCode)
            // Create a configuration for the desired locale
            val localeConfig = Configuration(resources.configuration)
            localeConfig.setLocale(tempLocale)

            // Create a context with the desired locale
            val localizedContext = createConfigurationContext(localeConfig)
            // Get the string from the resources of the localized context
            return localizedContext.resources.getString(resourceId, *formatArgs)
        }catch (e: Exception){
            "获取指定语言内容异常：${e.stackTraceToString()}".wLogW()
            // On any failure the string is taken from the receiver's own resources in their
            // current locale, with the same format arguments.
            return resources.getString(resourceId, *formatArgs)
        }
    }

    fun ImageView.setTintColor(@ColorRes id: Int){
        val imageViewColor = ContextCompat.getColor(context, id)
        // SRC_IN replaces the colour of every non-transparent pixel and keeps its alpha, so the
        // icon's shape stays and only its colour changes.
        setColorFilter(imageViewColor, PorterDuff.Mode.SRC_IN)
    }

    /**
     * 判断一个字符串中是否只有带src个图片：<img .../> <img ...>
     */
    fun String?.containsOnlyImgTags(isVideo: Boolean = false, isSingle: Boolean = false): Boolean{
        // Requires exactly one HTML tag in the whole string, and the string must start with "<img"
        // (or "<video"). For example, "<img src='a.png'/>" gives true, while "<img
        // src='a.png'></img>" counts two tags and gives false.
        if (TextUtils.isEmpty(this))return false
        if (this.countHtmlTags() != 1)return false
        val flag = if (!isVideo)"<img" else "<video"
        if (!this!!.startsWith(flag))return false
        val regex = Pattern.compile("$flag.*?>", Pattern.CASE_INSENSITIVE)
        val matcher = regex.matcher(this)
        val contain = matcher.find()
        if (isSingle && contain){
            return this.countOccurrences(flag) == 1//确保只有一个标签
        }
        return contain
    }

    fun String?.countOccurrences(substring: String, ignoreCase: Boolean = false): Int?{
        if (substring.isEmpty()) return 0 // 空字符串返回 0
        // Counts overlapping windows. For example, "aaa" with "aa" gives 2. A null receiver gives
        // null, and an empty substring gives 0.
        return this?.windowed(substring.length, 1, false) {
            it.toString().equals(substring, ignoreCase)
        }?.count { it }
    }

    fun String?.countHtmlTags(): Int{
        if (this == null || this.isEmpty()) {
            return 0 // 空字符串不包含标签
        }

        // 使用正则表达式匹配所有 HTML 标签（<标签名>）
        val regex = Pattern.compile("<[^>]+>")
        // Any '<' followed by one or more non-'>' characters and a '>' counts as one tag, so "<>"
        // is not counted.
        val matcher = regex.matcher(this)

        var count = 0
        while (matcher.find()) {
            count++ // 记录匹配到的标签数量
        }
        return count
    }

    fun Context.isAppInstalled(packageName: String): Boolean {
        val packageManager = this.packageManager
        return try {
            // getPackageInfo throws NameNotFoundException for a package it cannot see, which
            // becomes false. Any other exception is not caught here.
            packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    fun Context.isCameraSupported(): Boolean{
        return try {
            val cpus = Build.SUPPORTED_ABIS.joinToString(",")
            "是否是模拟器-cpus：$cpus".wLog()
            // Any ABI list that contains "x86" counts here. In that case the result is true only
            // when the package com.android.camera2 is not found. Other ABIs always give true, and
            // an exception gives false.
            if (cpus.contains("x86")){
                !isAppInstalled("com.android.camera2")
            }else{
                true
            }
        }catch (e: Exception){
            e.printStackTrace()
            false
        }
    }

    /**
     * 循环反转义HTML内容直到稳定，以处理多次编码的情况。
     *
     * @return 反转义后的字符串
     */
    @JvmStatic
    fun String?.unescapeHtmlRepeatedly(): String {
        if (this == null || this.isEmpty()) {
            return ""
        }

        var currentText: String = this
        // This loops until the output stops changing, so text escaped several times (for example
        // "&amp;amp;lt;") ends up fully decoded. Html.fromHtml also removes tags on each pass, so
        // the result is plain text.
        while (true) {
            val nextText: String
            try {
                // Each pass both decodes one level of entities and removes tags. On an exception,
                // the text from the last successful pass is returned.
                nextText = Html.fromHtml(currentText, Html.FROM_HTML_MODE_LEGACY).toString()
            } catch (e: Exception) {
                e.printStackTrace()
                // 如果发生异常，为了避免死循环，返回当前已处理的文本
                return currentText
            }

            // 如果反转义后的文本与之前相同，说明已经处理完毕，直接返回
            if (nextText == currentText) {
                return nextText
            }
            currentText = nextText
        }
    }

    /**
     * 反转义HTML并移除所有标签
     *
     * @param source 包含HTML的原始字符串
     * @return 转换后的纯文本，如果发生异常则返回null
     */
    @JvmStatic
    fun unescapeHtmlAndRemoveTags(source: String?): Spanned? {
        if (source == null || source.isEmpty()) {
            return null
        }
        return try {
            // The final Html.fromHtml pass wraps the stable text as a Spanned. The loop stopped
            // only when a pass left the text unchanged, so the string content of the result equals
            // cleanText.
            val cleanText = source.unescapeHtmlRepeatedly()
            Html.fromHtml(cleanText, Html.FROM_HTML_MODE_LEGACY)
        } catch (e: Exception) {
            // 记录异常日志
            e.printStackTrace()
            null
        }
    }

    // 扩展函数：HTML解码
    fun String.htmlDecodeV1(): Spanned {
        return Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY)
    }

    /**
     * "&amp;" is decoded before "&quot;", so "&amp;quot;" goes through "&quot;" and ends as '"'.
     * "&amp;lt;" stays as "&lt;" because "&lt;" was already handled.
     */
    fun String.htmlDecode(): String =
        this.replace("&lt;", "<")
            .replace("&gt;", ">")
            .replace("&amp;", "&")
            .replace("&#39;", "'")
            .replace("&quot;", "\"")

    fun Long.formatTime(format: String = "yyyy-MM-dd HH:mm:ss"): String {
        // Uses the default locale and the default time zone. As in isSameYear, a 10-digit value is
        // read as seconds.
        val sdf = SimpleDateFormat(format, Locale.getDefault())
        val milliseconds = if (this.toString().length == 10)this*1000 else this
        return sdf.format(Date(milliseconds))
    }

    /**
     * 使用Jsoup解析HTML片段，返回规范化后的body内容
     *
     * @return 处理后的字符串，解析失败时返回原字符串
     */
    fun String.preProcessHtmlV1(): String {
        try {
            // parseBodyFragment wraps the fragment in a full document. With pretty printing off,
            // the body's inner HTML keeps its own whitespace. Any parse error returns the input
            // unchanged.
            val document = Jsoup.parseBodyFragment(this)
            // 设置输出设置，不美化输出
            document.outputSettings().prettyPrint(false)
            return document.body().html()
        } catch (e: Exception) {
            e.printStackTrace()
            return this
        }
    }

    fun String.preProcessHtml(): String {
        try {
            // Stray angle brackets are escaped first, so Jsoup does not read text such as "a<b" as
            // the start of a tag.
            val result = this.escapeBareAngleBrackets()
            // 使用Jsoup解析器，保留标签和属性的大小写
            val parser = Parser.htmlParser()
            // ParseSettings(true, true) keeps the case of tag names and attribute names instead of
            // lowercasing them.
            parser.settings(ParseSettings(true, true))
            // 解析字符串，这里我们指定一个空的baseUri，因为我们的内容可能不依赖于外部资源
            val document = Jsoup.parse(result, "", parser)
            // 设置输出设置，例如不美化输出
            document.outputSettings().prettyPrint(false)
            // 返回处理后的HTML
            return document.body().html()
        } catch (e: Exception) {
            // 如果Jsoup解析失败，返回原字符串
            e.printStackTrace()
            return this
        }
    }

    /**
     * 逐字符扫描的版本
     */
    private fun String.escapeBareAngleBrackets(): String {
        // 定义一个相对宽松的匹配HTML标签模式的正则
        // 它匹配以 < 开头，接着是可选的 /，然后是标签名，然后是可选的属性，最后是 >
        // 这个正则不会完美匹配所有复杂的HTML，但足够用于区分"明显的标签"
        // 注意：这里不使用 ^ 和 $ 锚定，以便在字符串中间查找标签
        val tagPattern = Regex(
            "<(?:br(?:\\s[^<>]*?)?\\s*/?|hr(?:\\s[^<>]*?)?\\s*/?|wbr(?:\\s[^<>]*?)?\\s*/?|img[^<>]*|span[^<>]*|font[^<>]*|abbr[^<>]*|a(?:\\s[^<>]*)?|p[^<>]*|div[^<>]*|b(?:\\s[^<>]*)?|i(?:\\s[^<>]*)?|u(?:\\s[^<>]*)?|strong[^<>]*|em[^<>]*|s(?:\\s[^<>]*)?|sub[^<>]*|sup[^<>]*|code[^<>]*|pre[^<>]*|kbd[^<>]*|mark[^<>]*|small[^<>]*|del[^<>]*|ins[^<>]*|cite[^<>]*|q[^<>]*|dfn[^<>]*|var[^<>]*|samp[^<>]*|h[1-6][^<>]*|ul[^<>]*|ol[^<>]*|li[^<>]*|dl[^<>]*|dt[^<>]*|dd[^<>]*|blockquote[^<>]*|colgroup[^<>]*|col[^<>]*|table[^<>]*|thead[^<>]*|tbody[^<>]*|tfoot[^<>]*|tr[^<>]*|th[^<>]*|td[^<>]*|caption[^<>]*|section[^<>]*|article[^<>]*|header[^<>]*|footer[^<>]*|nav[^<>]*|main[^<>]*|aside[^<>]*|figure[^<>]*|figcaption[^<>]*|video[^<>]*|audio[^<>]*|source[^<>]*|track[^<>]*|ruby[^<>]*|rt[^<>]*|rp[^<>]*|/\\s*br|/\\s*img|/\\s*span|/\\s*font|/\\s*abbr|/\\s*a|/\\s*p|/\\s*div|/\\s*b|/\\s*i|/\\s*u|/\\s*strong|/\\s*em|/\\s*s|/\\s*sub|/\\s*sup|/\\s*code|/\\s*pre|/\\s*kbd|/\\s*mark|/\\s*small|/\\s*del|/\\s*ins|/\\s*cite|/\\s*q|/\\s*dfn|/\\s*var|/\\s*samp|/\\s*h[1-6]|/\\s*ul|/\\s*ol|/\\s*li|/\\s*dl|/\\s*dt|/\\s*dd|/\\s*blockquote|/\\s*colgroup|/\\s*col|/\\s*table|/\\s*thead|/\\s*tbody|/\\s*tfoot|/\\s*tr|/\\s*th|/\\s*td|/\\s*caption|/\\s*section|/\\s*article|/\\s*header|/\\s*footer|/\\s*nav|/\\s*main|/\\s*aside|/\\s*figure|/\\s*figcaption|/\\s*video|/\\s*audio|/\\s*source|/\\s*track|/\\s*ruby|/\\s*rt|/\\s*rp)\\s*>",
            RegexOption.IGNORE_CASE
        )

        // Only '<' and '>' are rewritten. '&' and existing entities such as "&amp;" are copied
        // unchanged.
        val result = StringBuilder(this.length)
        var i = 0
        val n = this.length

        // Single pass over the text: a '<' that starts a recognised tag is copied unchanged along
        // with the rest of that tag, any other '<' becomes "&lt;", and every '>' left outside such
        // a tag becomes "&gt;". For example, "a<b and <b>x</b>" becomes "a&lt;b and <b>x</b>",
        // because "<b " is not followed by '>' within the tag pattern.
        while (i < n) {
            val c = this[i]
            when (c) {
                '<' -> {
                    // 检查从当前位置 i 开始是否匹配一个已知的合法标签模式
                    val matchResult = tagPattern.find(this, i)

                    // find searches forward from i, so it may return a tag that starts later.
                    // Comparing range.first with i accepts only a tag that starts at this '<'. The
                    // matched tag is appended whole and i skips it, so its closing '>' never
                    // reaches the '>' branch.
                    if (matchResult != null && matchResult.range.first == i) {
                        // 找到了一个从当前位置开始的、符合合法标签模式的字符串
                        // 我们直接将其原样添加到结果中，不作转义
                        val matchedTag = matchResult.value
                        result.append(matchedTag)
                        // 跳过已处理的部分
                        i += matchedTag.length
                    } else {
                        // 这个 < 不是一个合法标签的开头，所以它需要被当作一个裸露的尖括号来处理
                        result.append("&lt;")
                        i++ // 移动到下一个字符
                    }
                }
                '>' -> {
                    // > 字符通常不需要上下文判断，除非它出现在合法标签内部（已经被跳过了）
                    // 所以，任何在这里遇到的 > 都是一个裸露的尖括号，需要转义
                    result.append("&gt;")
                    i++
                }
                else -> {
                    result.append(c)
                    i++
                }
            }
        }
        return result.toString()
    }

    /**
     * BRVAH's setNewInstance for a read-only List: the adapter gets a mutable copy.
     */
    fun <T> BaseQuickAdapter<T, *>.setNewInstance(list: List<T>?) = setNewInstance(list?.toMutableList())

    // The extensions above as callers also write them: WCommonUtil.f(x, ...) or f(x).

    @JvmName("startActivityAnimationOf")
    fun startActivityAnimation(activity: Activity?, intent: Intent) = activity.startActivityAnimation(intent)

    /**
     * An extension compiles to a JVM method whose first parameter is the receiver, which is the
     * same signature as the wrapper with the same name. The distinct JvmName keeps the two from
     * clashing.
     */
    @JvmName("toJSONObjectOf")
    fun toJSONObject(str: String) = str.toJSONObject()

    @JvmName("toUtf8StringOf")
    fun toUtf8String(buffer: ByteBuffer) = buffer.toUtf8String()

    @JvmName("fromBase64StringOf")
    fun fromBase64String(str: String) = str.fromBase64String()

    /**
     * [isOut] whether to print; [isSave] keeps the line, so it is printed whatever [isOut] is.
     */
    fun wLog(msg: String, tag: String = "STAR_LOG_D", isOut: Boolean = MConstant.isShowLog, isSave: Boolean = false) = msg.wLog(tag, isOut || isSave)

    /**
     * These log wrappers need no JvmName because their parameter lists differ from those of the
     * matching extensions. The tag is the extension's default.
     */
    fun wLogE(msg: String, out: Boolean = MConstant.isShowLog) = msg.wLogE(isShow = out)

    fun wLogW(msg: String) = msg.wLogW()

    @JvmName("isNumericOf")
    fun isNumeric(str: String) = str.isNumeric()

    @JvmName("isIntOf")
    fun isInt(str: String) = str.isInt()

    @JvmName("removeStartEndLineWrapOf")
    fun removeStartEndLineWrap(cs: CharSequence?) = cs.removeStartEndLineWrap()

    @JvmName("findAllCharIndicesOf")
    fun findAllCharIndices(cs: CharSequence?, charToFind: Char) = cs.findAllCharIndices(charToFind)

    @JvmName("isLandscapeOf")
    fun isLandscape(context: Context?) = context.isLandscape()

    @JvmName("isJsonStrOf")
    fun isJsonStr(str: String?) = str.isJsonStr()

    @JvmName("isJsonArrayOf")
    fun isJsonArray(str: String?) = str.isJsonArray()

    @JvmName("setTintColorOf")
    fun setTintColor(img: ImageView, @ColorRes id: Int) = img.setTintColor(id)

    @JvmName("isCameraSupportedOf")
    fun isCameraSupported(context: Context) = context.isCameraSupported()

    /**
     * Uses the same default pattern as the extension, so both forms give the same output when
     * called without a format.
     */
    @JvmName("formatTimeOf")
    fun formatTime(time: Long, format: String = "yyyy-MM-dd HH:mm:ss") = time.formatTime(format)

    @JvmName("preProcessHtmlOf")
    fun preProcessHtml(str: String) = str.preProcessHtml()
}
