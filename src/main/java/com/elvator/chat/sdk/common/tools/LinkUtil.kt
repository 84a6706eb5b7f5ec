/*
 * Turns plain text, or a string containing HTML anchor tags, into TextView text whose links are
 * coloured ClickableSpans. An input with an anchor tag is first converted from HTML. Every
 * existing URLSpan is then replaced, and the remaining text is scanned for bare URLs, skipping
 * ranges that are already linked. createClickableSpan builds each span, so a click only reaches
 * the caller through the optional callback.
 */
package com.elvator.chat.sdk.common.tools

import android.graphics.Color
import android.text.Html
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView
import com.elvator.chat.sdk.common.view.ClickableSpanTouchListener
import java.util.regex.Pattern

object LinkUtil {

    // 自定义正则表达式，用于匹配普通文本中的 URL
    private val AUTO_DETECT_URL_PATTERN = Pattern.compile(
        "((?:(?:https?|ftp):\\/\\/|www\\.)[^\\s\"'，,;；！<（）()【】\\u4e00-\\u9fa5\\[\\]]+)",
        Pattern.CASE_INSENSITIVE
    )

    // 用于判断是否是简单 HTML 的正则
    private val A_TAG_PRESENCE_PATTERN = Pattern.compile(
        "<a\\s+href\\s*=\\s*['\"]([^'\"]+)['\"][^>]*>(.*?)<\\/a>",
        Pattern.CASE_INSENSITIVE or Pattern.DOTALL
    )

    /**
     * 扩展方法：为 TextView 添加文本中的链接并处理点击事件
     *
     * @param textToShow 原始文本或 HTML 字符串
     * @param linkColor 链接文字颜色
     * @param onLinkClick 可选的外部点击回调
     */
    fun TextView.addLinksToTextView(
        textToShow: CharSequence?,
        linkColor: Int = Color.parseColor("#FF096DD9"),
        onLinkClick: ((url: String) -> Unit)? = null // 可选的外部点击回调
    ) {
        // Null or empty input clears the view and returns before the touch listener and highlight
        // colour are set.
        if (textToShow.isNullOrEmpty()) {
            this.text = ""
            return
        }

        // 最终用于显示的 Spannable，初始值为原始文本
        val finalSpannable = SpannableStringBuilder(textToShow)

        // 用于记录已处理的链接 Span，避免重复处理
        // 存储每个已处理链接的 start 和 end 偏移量
        val processedLinkOffsets = mutableListOf<Pair<Int, Int>>()

        // 尝试将 textToShow 作为 Spanned 处理
        val spannedInput = SpannableString(textToShow) // 确保是可操作的 Spannable

        // 如果 CharSequence 包含 HTML 标签，先通过 Html.fromHtml(content, 0) 还原为纯文本 + 基础标签
        if (textToShow is String && A_TAG_PRESENCE_PATTERN.matcher(textToShow)
                .find()
        ) { // 仅当是String且包含A标签时才处理
            // Parsing turns each anchor into a URLSpan over its link text, which the loop below
            // then replaces.
            val htmlSpanned = Html.fromHtml(textToShow, Html.FROM_HTML_MODE_LEGACY)

            // 把 Html.fromHtml 的结果合并到 finalSpannable
            finalSpannable.clear() // 清除原始文本，重新构建
            finalSpannable.append(htmlSpanned) // 复制 Html.fromHtml 结果到finalSpannable
        }

        // 查找并处理所有现有的 URLSpan (包括来自Html.fromHtml的)
        val existingURLSpans = finalSpannable.getSpans(0, finalSpannable.length, URLSpan::class.java)
        // This also catches URLSpans carried in by a Spanned input. Each span is swapped for a
        // coloured ClickableSpan on the same range, and the range is recorded so the bare-URL scan
        // does not link it twice.
        for (span in existingURLSpans) {
            val start = finalSpannable.getSpanStart(span)
            val end = finalSpannable.getSpanEnd(span)
            val url = span.url
            if (url == null) continue

            // 移除旧的 URLSpan，添加我们自定义的 ClickableSpan
            finalSpannable.removeSpan(span) // 移除已有的URLSpan
            finalSpannable.setSpan(
                createClickableSpan(url, linkColor, onLinkClick),
                start,
                end,
                SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            processedLinkOffsets.add(Pair(start, end)) // 记录此链接的偏移量
        }

        // 手动识别普通 URL ( finalSpannable 的文本可能已经被 Html.fromHtml 还原 )
        val currentText = finalSpannable.toString() // 获取当前文本，用于进行正则匹配
        val urlMatcher = AUTO_DETECT_URL_PATTERN.matcher(currentText)

        while (urlMatcher.find()) { // 使用循环来找到所有匹配的URL
            val urlFound = urlMatcher.group(0) ?: continue // 确保urlFound不为空
            val start = urlMatcher.start(0) // 匹配的起始位置
            val end = urlMatcher.end(0)    // 匹配的结束位置

            // 检查此 URL 范围是否已被处理过（防止Html.fromHtml已处理部分）
            val isAlreadyProcessed = processedLinkOffsets.any { (processedStart, processedEnd) ->
                (start < processedEnd && end > processedStart) // 检查区间是否重叠
            }

            // A match is skipped when it overlaps any recorded range: with a recorded (5, 20), a
            // match at (10, 30) overlaps because 10 < 20 and 30 > 5.
            if (!isAlreadyProcessed) {
                // 确保URL是完整的（适用于只有 www. 的情况）
                val fullUrl = if (urlFound.startsWith(
                        "www.",
                        ignoreCase = true
                    ) && !urlFound.matches(Regex("^(?i)(https?|ftp)://.*"))
                ) {
                    "http://$urlFound" // 默认添加 http://
                } else {
                    urlFound
                }

                // 为此 URL 范围添加新的 ClickableSpan
                finalSpannable.setSpan(
                    createClickableSpan(fullUrl, linkColor, onLinkClick),
                    start,
                    end,
                    SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                processedLinkOffsets.add(Pair(start, end)) // 记录此链接的偏移量
            }
        }

        // 将最终处理好的 SpannableString 设置给 TextView
        this.text = finalSpannable.trimEnd()
        // The text set above has its trailing whitespace trimmed, and the shared
        // ClickableSpanTouchListener instance then handles touches on this view.
        this.setOnTouchListener(ClickableSpanTouchListener.getInstance())
        this.highlightColor = Color.TRANSPARENT // 关闭点击时的背景高亮
    }

    /**
     * Non-extension form that always uses the default colour and no callback, so tapping its links
     * does nothing.
     */
    fun addLinksToTextView(textView: TextView, textToShow: CharSequence?) = textView.addLinksToTextView(textToShow)

    /**
     * 创建 ClickableSpan 的辅助方法
     */
    private fun createClickableSpan(
        url: String,
        linkColor: Int,
        onLinkClick: ((url: String) -> Unit)?
    ): ClickableSpan {
        return object : ClickableSpan() {
            override fun onClick(widget: View) {
                onLinkClick?.invoke(url)
            }

            /**
             * super applies the default link styling, including the underline, and only the colour
             * is then overridden with linkColor.
             */
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = linkColor
            }
        }
    }
}
