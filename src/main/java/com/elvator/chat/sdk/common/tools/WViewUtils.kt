package com.elvator.chat.sdk.common.tools

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding

object WViewUtils {

    /**
     * Keeps a view clear of the system bars: [type] 1 a bottom bar (bottom padding for the
     * navigation bar or keyboard), 2 a bottom spacer (height of the navigation bar), 3 a top divider
     * (height of the status bar).
     */
    fun setOnApplyWindowInsetsListener(view: View, type: Int) {
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            when (type) {
                // Uses the larger of the navigation bar and the keyboard, not their sum, so the
                // bar sits just above whichever is taller.
                1 -> v.updatePadding(bottom = maxOf(bars.bottom, insets.getInsets(WindowInsetsCompat.Type.ime()).bottom))
                2 -> v.updateLayoutParams { height = bars.bottom }
                3 -> v.updateLayoutParams { height = bars.top }
            }
            // The insets are returned unconsumed, so children still get them. Any other type
            // changes nothing.
            insets
        }
    }
}
