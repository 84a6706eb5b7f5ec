/*
 * Reads the host app's label and version name through the package manager. A null context, or a
 * failed version lookup, gives null.
 */
package com.elvator.chat.sdk.utils

import android.content.Context

object SystemUtils {

    fun getAppName(context: Context?): String? {
        return context?.applicationInfo?.loadLabel(context.packageManager)?.toString()
    }

    fun getVersion(context: Context?): String? {
        context ?: return null
        return try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName
        } catch (e: Exception) {
            null
        }
    }
}
