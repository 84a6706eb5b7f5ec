/*
 * Holds host app details, filled by init from a Context, beside a fixed SDK version string.
 */
package com.elvator.chat.sdk.bean

import android.content.Context
import com.elvator.chat.sdk.ChatApplication
import com.elvator.chat.sdk.utils.SystemUtils

/**
 * 应用信息
 */
data class ApplicationInfoBean(
    var name: String? = null,
    var package_name: String? = null,
    val sdk_version: String? = "5.4.5",
    var version: String? = null
) {
    /**
     * With a null context, package_name becomes null; init never changes sdk_version.
     */
    fun init(context: Context? = ChatApplication.application) {
        name = SystemUtils.getAppName(context)
        package_name = context?.packageName
        version = SystemUtils.getVersion(context)
    }
}
