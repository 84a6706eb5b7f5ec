package com.star.sdk.network.net

import android.util.Log
import com.star.sdk.network.tools.NConstant

/**
 * Network log; shown in debug mode, or always when [isCrash].
 */
fun String.okLogE(isCrash: Boolean = false) {
    // Logged at error level under STAR_NET_LOG; isCrash logs even when DEBUG is false.
    if (NConstant.isDebug() || isCrash) Log.e("STAR_NET_LOG", this)
}
