/*
 * Pixel helpers that read the context's display metrics.
 */
package com.elvator.chat.sdk.common.tools

import android.content.Context

object ScreenUtils {

    fun dp2px(context: Context, dp: Float): Int {
        // Adding 0.5 before truncating rounds the result, so 10 dp at density 2.75 gives 28 rather
        // than 27.
        return (dp * context.resources.displayMetrics.density + 0.5f).toInt()
    }

    fun getScreenHeight(context: Context): Int {
        return context.resources.displayMetrics.heightPixels
    }
}
