package com.elvator.chat.sdk.utils

import android.content.Context
import android.view.View
import com.elvator.chat.sdk.common.tools.ScreenUtils
import com.elvator.chat.sdk.common.tools.WCommonUtil
import com.elvator.chat.sdk.common.tools.WCommonUtil.md5Encrypt

object Util {

    fun hideKeyboard(view: View) = WCommonUtil.hideKeyboard(view)

    fun dp2px(context: Context, dp: Float): Int = ScreenUtils.dp2px(context, dp)

    /**
     * Seconds as "mm:ss", or "HH:mm:ss" from one hour up.
     */
    fun second2Time(second: Number?): String {
        // Null counts as 0; a fractional number is cut toward zero by toLong().
        val total = second?.toLong() ?: 0L
        val h = total / 3600
        val m = total % 3600 / 60
        val s = total % 60
        // Example: 3725 gives 01:02:05 and 125 gives 02:05; below an hour the hours are left out.
        return if (h > 0) String.format("%02d:%02d:%02d", h, m, s) else String.format("%02d:%02d", m, s)
    }

    /**
     * MD5 hex of the key: a fixed-length id that is safe as a file name or message id.
     */
    @JvmStatic
    fun hashKeyForDisk(key: String): String = key.md5Encrypt()
}
