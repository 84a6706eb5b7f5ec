package com.elvator.chat.sdk.common.view.rich

/**
 * Html.fromHtml ignores the CSS font-weight: bold spans (and weights 600-900) become <b>.
 */
object HtmlProcessor {
    private val boldSpan =
        Regex("<span[^>]*font-weight:\\s*(bold|[6-9]00)[^>]*>(.*?)</span>", RegexOption.DOT_MATCHES_ALL)

    /**
     * Only the inner text is kept. The lazy match ends a span at the first closing tag.
     */
    fun handleHtml(content: String): String = boldSpan.replace(content) { "<b>${it.groupValues[2]}</b>" }
}
