/*
 * Turns a rich-text HTML message into an ordered list of ImgListBean items: text runs (type 2),
 * images (type 0), videos (type 1), or one file card (type 4) built from a file tag.
 * extractContent rewrites the markup and renders it with HtmlCompat, where each image becomes an
 * object replacement character. It then walks those characters in step with the raw "<img"
 * fragments, so each text run is followed by the media whose attributes it parses.
 * getImgWidthAndHeight and getImgWidthAndHeightV2 fit a media size into bounds taken from the
 * shared width and height fields, while analysisFileContent builds file details from the attribute
 * map of parseFileTag.
 */
package com.elvator.chat.sdk.common.view.rich

import android.content.Context
import android.text.TextUtils
import androidx.core.text.HtmlCompat
import com.star.sdk.picselection.bean.FileDetails
import com.elvator.chat.sdk.ChatApplication
import com.elvator.chat.sdk.bean.ImgListBean
import com.elvator.chat.sdk.common.tools.ScreenUtils
import com.elvator.chat.sdk.common.tools.WCommonUtil
import kotlin.math.max

object RichTextAnalyzeUtils {

    /**
     * Log tag passed to some of the wLog calls here; calls without it use whatever default wLog
     * applies.
     */
    const val TAG: String = "STAR_LOG_RICH"

    /**
     * 内容最大宽度
     */
    var contentMaxWidth = ScreenUtils.dp2px(ChatApplication.application, 239f)

    /**
     * Copied once from contentMaxWidth when the object is initialised, so reassigning
     * contentMaxWidth later does not change this default bound for the sizing methods.
     */
    private var dWidth = contentMaxWidth.toFloat()
    /**
     * Default height bound is 30% of the screen height, for example 600f on a 2000 px tall screen.
     */
    var dHeight = (ScreenUtils.getScreenHeight(ChatApplication.application) * 0.3).toFloat()

    /**
     * The JVM name is renamed because the contentMaxWidth property already generates a
     * getContentMaxWidth() getter, and a function with the same JVM signature would clash with it.
     */
    @JvmName("contentMaxWidthOf")
    fun getContentMaxWidth() = contentMaxWidth

    @JvmName("dHeightOf")
    fun getDHeight() = dHeight


    /**
     * 切换横竖屏
     */
    fun onConfigurationChanged(
        isLan: Boolean = false,
        context: Context = ChatApplication.application
    ) {
    }


    /**
     * 提取内容
     */
    fun extractContent(content: String?, msgId: String? = null): List<ImgListBean>? {
        WCommonUtil.wLog("富文本原文：$content", TAG)
        // Null or empty input returns null before any logging of parsed results or HTML work.
        if (TextUtils.isEmpty(content)) {
            return null
        }
        if (content != null && content.contains("<file")) {
            //文件
            analysisFileContent(content)?.let {
                return arrayListOf(ImgListBean(type = 4, fileDetails = it))
            }
            return null
        }
        // The !! holds because the isEmpty check above already returned for null; only markup
        // containing "font-weight" is passed through HtmlProcessor first.
        val html = if (content!!.contains("font-weight")) {
            HtmlProcessor.handleHtml(content)
        } else content
        //处理待填充的 <text></text>
        val formatRichContentStr = WCommonUtil.preProcessHtml(
            html.replace(
                "<video",
                "<img isVideo "
            ).replace(Regex("<text \n>"), "<br/>")
                .replace(Regex("<text\\s*([\\s\\S]*?)><(img|video|span|br|a)"), "<span>$1</span><$2")
                .replace(Regex("<text\\s*([\\s\\S]*)>"), "<span>$1</span>")
                .replace("</a>", "</a> ").replace("\n", "\r<br/>")
        ) ?: ""
        // The replacements above turn "<video" into "<img isVideo" so videos also render as
        // placeholders and split on "<img", unwrap <text> into spans, and turn newlines into
        // <br/>; a null from preProcessHtml becomes an empty string.
        WCommonUtil.wLog("富文本-richContent：$formatRichContentStr")
        val listData = ArrayList<ImgListBean>()
        // With no image getter, HtmlCompat renders each <img> as a U+FFFC character carrying an
        // image span, and those characters mark where media sit in the text.
        val richContent = HtmlCompat.fromHtml(formatRichContentStr, 0, null, null)
        // When the rendered text is empty, one type-2 bean is returned that carries the rewritten
        // HTML instead of text.
        if (TextUtils.isEmpty(richContent)) {
            listData.add(ImgListBean(type = 2, html = formatRichContentStr))
            return listData
        }
        val deleteTmpEmptyStr =
            WCommonUtil.removeStartEndLineWrap(richContent) ?: return null
        // These are absolute positions in the trimmed text; orcStart starts at the first one, or
        // -1 when there are none.
        val oRCIndex = WCommonUtil.findAllCharIndices(deleteTmpEmptyStr, '\uFFFC')
        var orcStart =
            (if (!oRCIndex.isNullOrEmpty()) oRCIndex[0] else -1)
        val len = deleteTmpEmptyStr.length // 总长度
        if (orcStart != -1) {
            // Splitting on "<img" makes fragment k hold the attributes of the k-th media tag, so
            // fragment index+1 pairs with placeholder index. For example, "a<img src=\"x\">b<img
            // src=\"y\">" gives 3 fragments and the text "a￼b￼" with placeholders at 1 and 3.
            val itemArray = formatRichContentStr.split("<img")
            var subTextAgo: CharSequence = deleteTmpEmptyStr
            // The emoji flag is taken from the raw content once and copied into every media bean.
            val isEmoji = content.contains("emoji-name=") //判断是否是emoji

            for (index in 0 until itemArray.size) {
                // The loop cuts the remainder at its next placeholder. In the example, index 0
                // yields "a", index 1 yields "b", and index 2 has an empty remainder, so no text
                // bean is added.
                subTextAgo =
                    if (orcStart != -1) subTextAgo.subSequence(0, orcStart) else subTextAgo
                if (!TextUtils.isEmpty(subTextAgo)) {
                    listData.add(ImgListBean(type = 2, text = subTextAgo))
                }
                //重置
                var indexTmp = index
                // The remainder restarts just after the absolute placeholder position. orcStart is
                // recomputed relative to that new subsequence: after "a", the remainder "b￼" gives
                // orcStart 1. Past the last placeholder, the remainder is emptied.
                if (indexTmp < oRCIndex!!.size) {
                    val subTextStartIndex = oRCIndex[indexTmp] + 1
                    subTextAgo = deleteTmpEmptyStr.subSequence(subTextStartIndex, len)
                    orcStart = subTextAgo.indexOfFirst { it == '\uFFFC' }
                } else {
                    subTextAgo = ""
                    orcStart = -1
                }
                //重置
                indexTmp = index + 1
                // The last loop pass has no fragment at index+1, so only its leading text is
                // emitted.
                if (indexTmp < itemArray.size) {
                    val item = itemArray[indexTmp]
                    val isVideo = item.contains("isVideo")
                    val bean = ImgListBean(
                        type = if (isVideo) 1 else 0,
                        isEmojiTmp = isEmoji,
                        msgId = msgId
                    )
                    // For images, the source comes from src and the thumbnail from the text
                    // between "thumbUrl:" and the next semicolon.
                    if (!isVideo) {
                        //设置图片
                        if (item.contains("src=\"")) {
                            // 解析图片地址
                            bean.imgPath = item.split("src=\"")[1].split("\"")[0]
                        }
                        if (item.contains("thumbUrl:")) {
                            // 解析缩略图地址
                            bean.thumbPath = item.split("thumbUrl:")[1].split(";")[0]
                        }
                        // When a style attribute exists, sizes are read only from "imgWidth:" and
                        // "imgHeight:" values ending in px. The search covers everything after
                        // style=" rather than stopping at its closing quote.
                        if (item.contains("style=\"")) {
                            val tmp = item.split("style=\"")[1]
                            if (tmp.contains("imgWidth:")) {
                                tmp.split("imgWidth:")[1].split("px")[0].trim().let {
                                    // A value that is not numeric leaves the bean's width at its
                                    // default.
                                    if (WCommonUtil.isNumeric(it)) {
                                        bean.width = it.toFloat()
                                    }
                                }
                            }
                            if (tmp.contains("imgHeight:")) {
                                tmp.split("imgHeight:")[1].split("px")[0].trim().let {
                                    if (WCommonUtil.isNumeric(it)) {
                                        bean.height = it.toFloat()
                                    }
                                }
                            }
                        } else {
                            // The checks run in this order because "width=\"" also occurs inside
                            // "imgwidth=\"" but not inside "imgWidth=\"", since the match is case
                            // sensitive. The first branch that matches decides the width.
                            if (item.contains("imgwidth=\"")) {
                                item.split("imgwidth=\"")[1].split("\"")[0]
                                    .let {
                                        if (WCommonUtil.isNumeric(it)) {
                                            bean.width = it.toFloat()
                                        }
                                    }
                            } else if (item.contains("width=\"")) {
                                item.split("width=\"")[1].split("\"")[0]
                                    .let {
                                        if (WCommonUtil.isNumeric(it)) {
                                            bean.width = it.toFloat()
                                        }
                                    }
                            } else if (item.contains("imgWidth=\"")) {
                                item.split("imgWidth=\"")[1].split("\"")[0]
                                    .let {
                                        if (WCommonUtil.isNumeric(it)) {
                                            bean.width = it.toFloat()
                                        }
                                    }
                            }
                            // Height uses the quoted height attribute if one is present, otherwise
                            // a "imgHeight:" value cut at px without trimming.
                            if (item.contains("height=\"")) {
                                item.split("height=\"")[1].split("\"")[0]
                                    .let {
                                        if (WCommonUtil.isNumeric(it)) {
                                            bean.height = it.toFloat()
                                        }
                                    }
                            } else if (item.contains("imgHeight:")) {
                                item.split("imgHeight:")[1].split("px")[0]
                                    .let {
                                        if (WCommonUtil.isNumeric(it)) {
                                            bean.height = it.toFloat()
                                        }
                                    }
                            }
                        }
                    } else {
                        //设置视频
                        if (item.contains("src=\"")) {
                            // 解析视频地址
                            bean.videoUrl = item.split("src=\"")[1].split("\"")[0]
                        }
                        // For videos, the cover image taken from data-image is stored in imgPath,
                        // while the video address goes to videoUrl.
                        if (item.contains("data-image=\"")) {
                            // 解析视频封面图
                            bean.imgPath = item.split("data-image=\"")[1].split("\"")[0]
                        }
                        if (item.contains("imgwidth=\"")) {
                            item.split("imgwidth=\"")[1].split("\"")[0]
                                .let {
                                    if (WCommonUtil.isNumeric(it)) {
                                        bean.width = it.toFloat()
                                    }
                                }
                        } else if (item.contains("width=\"")) {
                            item.split("width=\"")[1].split("\"")[0]
                                .let {
                                    if (WCommonUtil.isNumeric(it)) {
                                        bean.width = it.toFloat()
                                    }
                                }
                        } else if (item.contains("imgWidth=\"")) {
                            item.split("imgWidth=\"")[1].split("\"")[0]
                                .let {
                                    if (WCommonUtil.isNumeric(it)) {
                                        bean.width = it.toFloat()
                                    }
                                }
                        }
                        if (item.contains("height=\"")) {
                            item.split("height=\"")[1].split("\"")[0]
                                .let {
                                    if (WCommonUtil.isNumeric(it)) {
                                        bean.height = it.toFloat()
                                    }
                                }
                        } else if (item.contains("imgHeight=\"")) {
                            item.split("imgHeight=\"")[1].split("\"")[0]
                                .let {
                                    if (WCommonUtil.isNumeric(it)) {
                                        bean.height = it.toFloat()
                                    }
                                }
                        }
                        // The duration is kept as the original string, and only when it is
                        // numeric.
                        if (item.contains("duration=\"")) {
                            //视频播放时长
                            item.split("duration=\"")[1].split("\"")[0]
                                .let {
                                    if (WCommonUtil.isNumeric(it)) {
                                        bean.duration = it
                                    }
                                }
                        }
                    }
                    // Each media bean is appended right after the text run that precedes it, which
                    // keeps the document order.
                    listData.add(bean)
                }
            }
        } else {
            // With no placeholders, the whole trimmed text becomes a single type-2 bean.
            listData.add(ImgListBean(type = 2, text = deleteTmpEmptyStr))
        }
        return listData
    }

    /**
     * 根据规定的最大宽高自动适配
     */
    fun getImgWidthAndHeight(
        type: Int = 0, width: Float, height: Float,
        maxWidth: Float = this.dWidth,
        maxHeight: Float = this.dHeight,
        minWidth: Int = 0,
        minHeight: Int = 0
    ): Array<Float> {
        var w = width
        var h = height
        // 如果宽度或高度为0，直接返回最大宽高
        if (width <= 0 || height <= 0) {
            return arrayOf(maxWidth, maxHeight)
        }
        when (type) {
            // Type 1 fits to width, so 100x50 with maxWidth 200 gives 200x100.
            1 -> {
                h = h * maxWidth / w
                w = maxWidth
            }

            // Type 2 sets the height to maxWidth and scales the width with it, so 100x50 with
            // maxWidth 200 gives 400x200.
            2 -> {
                w = w * maxWidth / h
                h = maxWidth
            }

            // Type 3 and the default branch both shrink to fit inside the box only when a side
            // exceeds it, and they never enlarge. For example, 800x400 in 600x600 has ratio 2 and
            // 600/2=300 fits, giving 600x300, while 400x1200 gives 200x600.
            3 -> {
                val aspectRatio = w / h
                if (w > maxWidth || h > maxHeight) {
                    if ((maxWidth / aspectRatio) <= maxHeight) {
                        // 按照最大宽度缩放
                        w = maxWidth
                        h = maxWidth / aspectRatio
                    } else {
                        // 按照最大高度缩放
                        w = maxHeight * aspectRatio
                        h = maxHeight
                    }
                }
            }

            else -> {
                // 默认都按照最大宽高进行缩放
                if (w > maxWidth || h > maxHeight) {
                    val aspectRatio = w / h // 计算原始宽高比
                    if ((maxWidth / aspectRatio) <= maxHeight) {
                        // 按照最大宽度缩放
                        w = maxWidth
                        h = maxWidth / aspectRatio
                    } else {
                        // 按照最大高度缩放
                        w = maxHeight * aspectRatio
                        h = maxHeight
                    }
                }
            }

        }
        // 不能小于设置值
        if (w < minWidth || h < minHeight) {
            val scale = max(if (minWidth > 0) minWidth / w else 1f, if (minHeight > 0) minHeight / h else 1f)
            w *= scale
            h *= scale
            if (h > maxHeight) {
                h = maxHeight
            }
            if (w > maxWidth) {
                w = maxWidth
            }
        }
        return arrayOf(w, h)
    }

    /**
     * 根据规定的最大宽度自动适配
     */
    fun getImgWidthAndHeightV2(
        width: Float, height: Float,
        deviceWidth: Float = this.dWidth,
        deviceHeight: Float = this.dHeight,
        type: Int = 0,
    ): Array<Float> {
        var w = width
        var h = height
        // 如果宽度或高度为0，直接返回最大宽高
        if (width == 0f || height == 0f) {
            return arrayOf(deviceWidth, deviceHeight)
        }
        when (type) {
            1 -> {
                h = h * deviceWidth / w
                w = deviceWidth
            }

            // Unlike the first method, type 2 here fits to deviceHeight, so 100x50 with
            // deviceHeight 600 gives 1200x600.
            2 -> {
                w = w * deviceHeight / h
                h = deviceHeight
            }

            else -> {
                // 默认都按照最大宽高进行缩放
                when {
                    // By default only an oversized width is scaled proportionally, so 300x200 with
                    // deviceWidth 200 gives 200x133.3. A narrower but too tall item has just its
                    // height clamped, so 100x900 with deviceHeight 600 becomes 100x600. An item
                    // exactly deviceWidth wide keeps its size.
                    w > deviceWidth -> {
                        h = h * deviceWidth / w // 计算新高度
                        w = deviceWidth // 设置宽度为最大宽度
                    }

                    w < deviceWidth && h > deviceHeight -> {
                        h = deviceHeight
                    }

                    w < deviceWidth && h == deviceHeight -> {

                    }

                }
            }
        }
        return arrayOf(w, h)
    }

    /**
     * 解析文件信息
     */
    fun analysisFileContent(content: String): FileDetails? {
        WCommonUtil.wLog("解析文件标签：$content")
        if (TextUtils.isEmpty(content)) {
            return null
        }

        // 使用新版正则解析
        val parsedData = parseFileTag(content)
        // The map is non-empty if any one of the six attributes matched. Missing ones become null
        // fields and a missing size becomes 0. An empty map is logged and gives null.
        if (parsedData.isNotEmpty()) {
            val fileName = parsedData["name"]
            // A size value that is not numeric makes toLong throw NumberFormatException out of
            // this method.
            val fileSize = parsedData["size"]?.toLong() ?: 0L
            val fileExt = parsedData["ext"]
            val fileType = parsedData["type"]
            val fileUrl = parsedData["src"]

            return FileDetails(
                fileName = fileName,
                fileSize = fileSize,
                fileType = fileType,
                fileExt = fileExt,
                fileUrl = fileUrl
            )
        } else {
            WCommonUtil.wLog("未能使用新版正则解析文件消息，尝试使用旧版...: $content", TAG)

            WCommonUtil.wLog("未能解析文件消息内容: $content", TAG)
            return null
        }
    }


    /**
     * 解析文件标签内容
     * @param fileTagString 文件标签字符串
     * @return 返回一个Map，key为文件属性名，value为对应的属性值
     */
    fun parseFileTag(fileTagString: String): Map<String, String> {
        val fileInfo = mutableMapOf<String, String>()
        // Each pattern captures the first double-quoted value after its key, with no quote allowed
        // inside. The keys are not anchored to attribute boundaries, so "name=" would also match
        // inside a longer name such as filename=.
        val patternMap = mapOf(
            "src" to "src=\"([^\"]*?)\"",
            "name" to "name=\"([^\"]*?)\"",
            "size" to "size=\"([^\"]*?)\"",
            "type" to "type=\"([^\"]*?)\"",
            "ext" to "ext=\"([^\"]*?)\"",
            "icon" to "icon=\"([^\"]*?)\""
        )

        // 遍历
        patternMap.forEach { (key, pattern) ->
            val regex = Regex(pattern)
            // find returns only the first match, so if an attribute is repeated, its earliest
            // value wins; keys without a match are left out of the map.
            val matchResult = regex.find(fileTagString)
            matchResult?.groupValues?.getOrNull(1)?.let {
                fileInfo[key] = it
            }
        }
        return fileInfo
    }
}
