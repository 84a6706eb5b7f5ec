/*
 * Checks the SDK's tool objects under Robolectric with a plain Application. It covers link spans,
 * ranking routes by probe time, the string and html helpers, time and hash formatting, locale
 * choice, Glide's transforms and upload failure. Tests that change process-wide values save them
 * first and restore them in finally blocks, so later tests see the originals. These values are the
 * NConstant and MConstant route arrays, MConstant.LANGUAGE_CODE, the default Locale and the
 * default TimeZone. The route and upload tests each start a JDK HttpServer on a free loopback port
 * and stop it in finally.
 */
package com.elvator.chat.sdk.common.tools

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.ContextThemeWrapper
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.BaseRequestOptions
import com.elvator.chat.sdk.ChatApplication
import com.elvator.chat.sdk.ChatTestHost.idleUntil
import com.elvator.chat.sdk.common.tools.LinkUtil.addLinksToTextView
import com.elvator.chat.sdk.common.tools.WCommonUtil.countOccurrences
import com.elvator.chat.sdk.common.tools.WCommonUtil.getFileSuffix
import com.elvator.chat.sdk.common.tools.WCommonUtil.jsonToGet
import com.elvator.chat.sdk.common.tools.WCommonUtil.md5Encrypt
import com.elvator.chat.sdk.common.tools.language.LanguageUtil
import com.elvator.chat.sdk.common.tools.upload.FileUploader
import com.elvator.chat.sdk.common.tools.upload.UploadFileCallback
import com.star.sdk.network.tools.NConstant
import com.star.sdk.picselection.bean.FileDetails
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.io.IOException
import java.net.InetSocketAddress
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ToolsRulesTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    /** Plain urls and anchors become one clickable, coloured link each; text stops a url at CJK punctuation. */
    @Test
    fun linkUtilFindsLinks() {
        val tv = TextView(app)
        val clicked = mutableListOf<String>()
        tv.addLinksToTextView(
            "see www.a.com，then https://b.org/x?y=1 or <a href=\"https://c.com\">https://c.com</a>",
            Color.RED
        ) { clicked += it }
        val text = tv.text as Spanned
        // getSpans gives no defined order, so the spans are sorted by start offset before being
        // compared with the expected order.
        val spans = text.getSpans(0, text.length, ClickableSpan::class.java).sortedBy { text.getSpanStart(it) }
        assertEquals(listOf("www.a.com", "https://b.org/x?y=1", "https://c.com"),
            spans.map { text.subSequence(text.getSpanStart(it), text.getSpanEnd(it)).toString() })
        spans.forEach { it.onClick(tv) }
        assertEquals(listOf("http://www.a.com", "https://b.org/x?y=1", "https://c.com"), clicked)
        // updateDrawState paints the link with the colour passed in, here red.
        assertEquals(Color.RED, TextPaint().also { spans[0].updateDrawState(it) }.color)

        // The rich-text row's form keeps the default link colour, not a transparent one.
        LinkUtil.addLinksToTextView(tv, "go https://d.io")
        val span = (tv.text as Spanned).getSpans(0, tv.text.length, ClickableSpan::class.java).single()
        assertEquals(Color.parseColor("#FF096DD9"), TextPaint().also { span.updateDrawState(it) }.color)
        // A null text leaves the view empty and does not show "null".
        LinkUtil.addLinksToTextView(tv, null)
        assertEquals("", tv.text.toString())
    }

    /** Routes are ranked by probe time (gateway and socket lists follow), cached for the day, and a first "akamaized" route gives way to one less than twice as slow. */
    @Test
    fun multiLinkOrdersRoutes() {
        ChatApplication.init(app)
        // The three route arrays are saved together so the finally block can put all of them back.
        val saved = Triple(NConstant.BASE_URLS, NConstant.OPEN_GATEWAY_BASE_URLS, MConstant.SOCKET_BASE_URLS)
        // Each route name gets a fixed probe time in milliseconds, chosen by the path prefix of
        // the request: fast 0, akamaized 800, slow and other 1200.
        val delays = mapOf("/slow/" to 1200L, "/fast/" to 0L, "/akamaized/" to 800L, "/other/" to 1200L)
        // Counts every probe request, so the test can show that the second startTest sends none.
        val probes = AtomicInteger()
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { ex ->
                probes.incrementAndGet()
                // first throws if no prefix matches, so every route the test sets must use one of
                // the four names.
                Thread.sleep(delays.entries.first { ex.requestURI.path.startsWith(it.key) }.value)
                ex.sendResponseHeaders(200, -1)
                ex.close()
            }
            // A cached pool serves the probes of different routes at the same time, so one route's
            // sleep does not add to another route's time.
            executor = Executors.newCachedThreadPool()
            start()
        }
        val base = "http://127.0.0.1:${server.address.port}"
        // Fills the three arrays in the same order, so a ranking must reorder the gateway and
        // socket lists along with the base urls.
        fun setRoutes(vararg names: String) {
            NConstant.BASE_URLS = Array(names.size) { "$base/${names[it]}/" }
            NConstant.OPEN_GATEWAY_BASE_URLS = Array(names.size) { "gw-${names[it]}" }
            MConstant.SOCKET_BASE_URLS = Array(names.size) { "ws-${names[it]}" }
        }
        fun assertRoutes(vararg names: String) {
            assertArrayEquals(Array(names.size) { "$base/${names[it]}/" }, NConstant.BASE_URLS)
            assertArrayEquals(Array(names.size) { "gw-${names[it]}" }, NConstant.OPEN_GATEWAY_BASE_URLS)
            assertArrayEquals(Array(names.size) { "ws-${names[it]}" }, MConstant.SOCKET_BASE_URLS)
        }
        // startTest works in the background. This helper polls for up to 10 s until the second
        // socket entry is the route expected to come last, which shows the reorder has been
        // written.
        fun probeAndWait(lastSocket: String) {
            MultiLinkUtils.startTest(app)
            val end = System.currentTimeMillis() + 10_000
            while (MConstant.SOCKET_BASE_URLS[1] != lastSocket && System.currentTimeMillis() < end) Thread.sleep(20)
        }
        try {
            // Slow is listed first. Its 1200 ms against 0 ms must move fast to the front.
            setRoutes("slow", "fast")
            probeAndWait("ws-slow")
            assertRoutes("fast", "slow")

            setRoutes("slow", "fast")
            // The arrays are put back in their unsorted order. The ranking stored for today is
            // applied at once, so no wait is needed.
            MultiLinkUtils.startTest(app) // today's ranking is reused without probing
            assertRoutes("fast", "slow")
            // The count is 2: only the two probes of the first run.
            assertEquals(2, probes.get())

            // Clearing the SDK's preferences drops the stored ranking, so the next startTest
            // probes again.
            app.getSharedPreferences("star_chat_sdk", Context.MODE_PRIVATE).edit().clear().commit()
            setRoutes("akamaized", "other")
            // Akamaized answers in 800 ms and other in 1200 ms. Since 1200 is less than 2 × 800 =
            // 1600, akamaized still gives up first place and becomes the last route.
            probeAndWait("ws-akamaized")
            assertRoutes("other", "akamaized")
        } finally {
            server.stop(0)
            NConstant.BASE_URLS = saved.first
            NConstant.OPEN_GATEWAY_BASE_URLS = saved.second
            MConstant.SOCKET_BASE_URLS = saved.third
        }
    }

    /** The string checks as the chat and FAQ code use them. */
    @Test
    fun wCommonUtilChecks() {
        // isNumeric accepts a string with several dots, and it accepts the empty string.
        assertTrue(WCommonUtil.isNumeric("1.2.3") && WCommonUtil.isNumeric(""))
        assertFalse(WCommonUtil.isNumeric("12s"))
        assertTrue(WCommonUtil.isInt("123"))
        assertFalse(WCommonUtil.isInt("1.5"))
        // 2147483648 is one more than Int.MAX_VALUE, so isInteger rejects it even though it is all
        // digits.
        assertFalse(WCommonUtil.isInteger("2147483648"))
        // Exponent notation is not accepted as a double.
        assertFalse(WCommonUtil.isDouble("1e5"))
        assertTrue(WCommonUtil.isDouble("1.5"))
        assertEquals(true, WCommonUtil.isJsonStr("{\"a\":1}"))
        // isJsonStr returns a nullable Boolean, and empty input gives null.
        assertNull(WCommonUtil.isJsonStr(""))
        assertEquals(false, WCommonUtil.isJsonArray("{}"))
        assertEquals(1, WCommonUtil.toJSONObject("{\"a\":1}")?.optInt("a"))
        assertNull(WCommonUtil.toJSONObject("a:1"))
        assertEquals("https://example.com", WCommonUtil.getLegalWebUrl("example.com"))
        assertNull(WCommonUtil.getLegalWebUrl("v12"))
        with(WCommonUtil) {
            // isSingle accepts a lone img tag. With the default flags, two img tags in a row are
            // not accepted.
            assertTrue("<img src='a.png'/>".containsOnlyImgTags(isSingle = true))
            assertFalse("<img src='a.png'><img src='b.png'>".containsOnlyImgTags())
            // isVideo lets a video tag count as the media tag.
            assertTrue("<video src='a.mp4'>".containsOnlyImgTags(isVideo = true))
            // Matches may overlap: "aa" is found at index 0 and at index 1 of "aaa", which gives
            // 2.
            assertEquals(2, "aaa".countOccurrences("aa"))
        }
        // Tag and attribute names match in any case, and both quote styles are read. The urls come
        // back in document order.
        assertEquals(listOf("https://x.cn/a.png", "b.jpg"),
            WCommonUtil.getImageUrlsFromHtml("<p><img src=\"https://x.cn/a.png\"/> and <IMG SRC='b.jpg'></p>")?.toList())
        assertNull(WCommonUtil.getImageUrlsFromHtml("<p>none</p>"))
        // An unquoted src value ends at the whitespace before the next attribute.
        assertEquals(listOf("a.png"), WCommonUtil.getImageUrlsFromHtml("<img src=a.png width=9>")?.toList())
        // The img tags are removed and nothing is put in their place.
        assertEquals("x and y", WCommonUtil.clearHtmlImg("x<img src='a.png'> and <img src='b.png'>y"))
    }

    /** Text, html, time and hash formatting. */
    @Test
    fun wCommonUtilFormatting() {
        // Only one of the two leading newlines is removed, along with the trailing one: "\n\nab\n"
        // becomes "\nab".
        assertEquals("\nab", WCommonUtil.removeStartEndLineWrap("\n\nab\n").toString())
        // The indices of every ',' in the string. An empty string gives null and not an empty
        // list.
        assertEquals(listOf(1, 3), WCommonUtil.findAllCharIndices("a,b,", ','))
        assertNull(WCommonUtil.findAllCharIndices("", ','))
        // Only the part after the last dot is taken, so "tar.gz" gives "gz".
        assertEquals("gz", "a/b.tar.gz".getFileSuffix())
        assertEquals("", WCommonUtil.getFileNameWithSuffix("b.txt"))
        // Values are written without their JSON quotes, in key order, and joined with '&'.
        assertEquals("a=1&b=2", "{\"a\":1,\"b\":\"2\"}".jsonToGet())
        // Only one level of entities is undone: "&amp;lt;" becomes "&lt;" and not "<".
        assertEquals("&lt;", WCommonUtil.unescapeHtmlEntities("&amp;lt;"))
        // A lone '<' or '>' in the text is escaped. Real tags are kept, including the upper-case
        // IMG.
        assertEquals("a&lt;b and <b>x</b> 1&gt;0 <IMG SRC=\"p.png\">", WCommonUtil.preProcessHtml("a<b and <b>x</b> 1>0 <IMG SRC=\"p.png\">"))
        // The match ignores case: "Abcab" holds "Ab" at 0 and "ab" at 3, which makes 2 spans. With
        // isCut the same text yields 4.
        assertEquals(2, WCommonUtil.stringToHighLight("Abcab", "ab").getSpans(0, 5, ForegroundColorSpan::class.java).size)
        assertEquals(4, WCommonUtil.stringToHighLight("Abcab", "ab", isCut = true).getSpans(0, 5, ForegroundColorSpan::class.java).size)
        assertEquals("900150983cd24fb0d6963f7d28e17f72", "abc".md5Encrypt())
        val zone = TimeZone.getDefault()
        try {
            // UTC makes the expected strings independent of the machine's time zone. The finally
            // block restores the zone.
            TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
            // Given the same instant in seconds here and in milliseconds on the next line,
            // formatTime formats both to that instant.
            assertEquals("2023-11-14 22:13:20", WCommonUtil.formatTime(1700000000L))
            assertEquals("2023-11-14", WCommonUtil.formatTime(1700000000000L, "yyyy-MM-dd"))
        } finally {
            TimeZone.setDefault(zone)
        }
    }

    /** Language codes map to locales exactly; the system locale maps back by region, else by language, else the set language. */
    @Test
    fun languageUtilChoosesLocale() {
        // The lookup is exact and in lower case, so "zh-TW" below finds nothing.
        assertEquals(Locale.TRADITIONAL_CHINESE, LanguageUtil.getLocale("zh-tw"))
        // "id" maps to the "in" language code that Java's Locale uses for Indonesian.
        assertEquals(Locale("in", "ID"), LanguageUtil.getLocale("id"))
        assertEquals(Locale("ru", "RU"), LanguageUtil.getLocale("ru"))
        assertNull(LanguageUtil.getLocale("zh-TW"))
        val saved = Locale.getDefault()
        try {
            // This is the code returned when neither the region nor the language of the system
            // locale matches.
            MConstant.LANGUAGE_CODE = "ko"
            // France matches by region and gives fr. nl-NL matches nothing and falls back to ko.
            // Italy gives it and US gives en.
            for ((system, id) in listOf(Locale.FRANCE to "fr", Locale("nl", "NL") to "ko", Locale.ITALY to "it", Locale.US to "en")) {
                Locale.setDefault(system)
                assertEquals(id, LanguageUtil.getSystemLanguageToId())
            }
            assertEquals(Locale.JAPAN, LanguageUtil.getAttachBaseContext(app, "ja").resources.configuration.locales[0])
            // An unknown code falls back to US English.
            assertEquals(Locale.US, LanguageUtil.getAttachBaseContext(app, "xx").resources.configuration.locales[0])
        } finally {
            Locale.setDefault(saved)
            // Null clears the language set above.
            MConstant.LANGUAGE_CODE = null
        }
    }

    /** Switching updates the context's own resources; an override applied later (night mode) keeps its fields. */
    @Test
    fun languageUtilAppliesLocale() {
        // The returned context is a ContextThemeWrapper, so an override configuration can still be
        // applied to it after the locale is set.
        val ctx = LanguageUtil.getAttachBaseContext(app, "ja") as ContextThemeWrapper
        // Night mode is applied after the locale, and both must hold afterwards.
        ctx.applyOverrideConfiguration(Configuration().apply { uiMode = Configuration.UI_MODE_NIGHT_YES })
        assertEquals(Configuration.UI_MODE_NIGHT_YES, ctx.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK)
        assertEquals(Locale.JAPAN, ctx.resources.configuration.locales[0])
        // Switching on the Application changes its own resources, as the Japanese text of the
        // framework's cancel string shows.
        LanguageUtil.changeLanguage(app, "ja")
        assertEquals("キャンセル", app.getString(android.R.string.cancel))
    }

    /** A positive radius rounds the corners and zero crops the centre: no later transform replaces them. */
    @Test
    fun glideKeepsRoundingAndCrop() {
        // Reads a private field by reflection. The request options are reached through the
        // target's "full" field, with no public accessor in between.
        fun Any.field(name: String): Any = javaClass.getDeclaredField(name).apply { isAccessible = true }.get(this)
        fun transform(dpf: Float) = ImageView(app).run {
            GlideUtils.imgLoad(this, "https://x.cn/a.png", dpf)
            // Glide keeps its request on the view under its custom view target tag. The options
            // sit inside that request.
            val full = getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag).field("full")
            (full.field("requestOptions") as BaseRequestOptions<*>).transformations[Bitmap::class.java]
        }
        assertTrue(transform(4f) is RoundedCorners)
        assertTrue(transform(0f) is CenterCrop)
    }

    /** An upload whose response body breaks off after the headers reports a failure. */
    @Test
    fun fileUploaderReportsBrokenResponse() {
        // The server announces a 100-byte body but writes only 10 bytes before closing, so the
        // client's read of the response ends early.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { ex ->
                ex.requestBody.readBytes()
                ex.sendResponseHeaders(200, 100)
                ex.responseBody.write(ByteArray(10))
                ex.close()
            }
            start()
        }
        // Set from the upload callback. idleUntil polls it until onFailure has run.
        var failure: IOException? = null
        val file = File(app.cacheDir, "a.txt").apply { writeText("hello") }
        FileUploader.upload(app, "http://127.0.0.1:${server.address.port}/a", FileDetails(file), object : UploadFileCallback {
            override fun onStart() {}
            override fun onProgress(bytesWritten: Long, contentLength: Long, progress: Int, speed: Double) {}
            override fun onSuccess(response: String?) {}
            override fun onFailure(e: IOException) { failure = e }
        })
        try {
            idleUntil { failure != null }
        } finally {
            server.stop(0)
        }
    }
}
