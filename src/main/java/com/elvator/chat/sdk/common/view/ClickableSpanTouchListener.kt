package com.elvator.chat.sdk.common.view

import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

/**
 * Touch listener for a TextView: a tap on a [ClickableSpan] clicks it; other touches pass on, so the
 * row around the text still gets its clicks and long presses.
 */
class ClickableSpanTouchListener private constructor() : View.OnTouchListener {

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        val tv = v as? TextView ?: return false
        val text = tv.text as? Spanned ?: return false
        val action = event.action
        // Moves and cancels pass on, so the row's own scrolling and long press still work.
        if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN) return false
        val layout = tv.layout ?: return false
        // Touch position to text coordinates: minus padding, plus scroll.
        val x = event.x - tv.totalPaddingLeft + tv.scrollX
        val y = event.y.toInt() - tv.totalPaddingTop + tv.scrollY
        val line = layout.getLineForVertical(y)
        val offset = layout.getOffsetForHorizontal(line, x)
        val span = text.getSpans(offset, offset, ClickableSpan::class.java).firstOrNull() ?: return false
        // DOWN on a span is consumed so its UP comes here too. Only UP clicks.
        if (action == MotionEvent.ACTION_UP) span.onClick(tv)
        return true
    }

    companion object {
        /**
         * The listener keeps no state, so one instance serves every view.
         */
        private val instance by lazy { ClickableSpanTouchListener() }

        fun getInstance(): View.OnTouchListener = instance
    }
}
