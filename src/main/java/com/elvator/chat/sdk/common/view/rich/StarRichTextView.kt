package com.elvator.chat.sdk.common.view.rich

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

/**
 * A message body: the rich-text list, then any card views added below it.
 */
class StarRichTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val children = LinearLayout(context).apply { orientation = VERTICAL }

    init {
        orientation = VERTICAL
        addView(children, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    /** Shows [view] as the body, in place of what a recycled row showed before. */
    fun addChildViews(view: View) {
        children.removeAllViews()
        children.addView(view)
    }
}
