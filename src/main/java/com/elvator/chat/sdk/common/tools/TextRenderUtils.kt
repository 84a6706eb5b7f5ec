/*
 * Builds spanned text that puts a drawable in front of a TextView's text.
 */
package com.elvator.chat.sdk.common.tools

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

object TextRenderUtils {

    /**
     * Shows [text] with the [icon] in front, the icon sized to the text.
     */
    fun addIconToTextStart(textView: TextView, text: String?, @DrawableRes icon: Int) {
        // The text gets two leading spaces: the icon span replaces the first and the second leaves
        // a gap. Null text leaves only the spaces.
        val builder = SpannableStringBuilder("  ${text ?: ""}")
        ContextCompat.getDrawable(textView.context, icon)?.let {
            // The icon is a square whose side is the text size in pixels.
            it.setBounds(0, 0, textView.textSize.toInt(), textView.textSize.toInt())
            builder.setSpan(ImageSpan(it, ImageSpan.ALIGN_BASELINE), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        textView.text = builder
    }
}
