/*
 * Small package checks and logging for the picker. hasPermissionDeclared also answers false when
 * the context is null.
 */
package com.star.sdk.picselection.tools

import android.content.Context
import android.content.pm.PackageManager
import android.util.Log

object WCommonUtil {
    /**
     * null when the package cannot be read.
     */
    fun hasPermissionDeclared(context: Context?, permission: String): Boolean? = try {
        context?.packageManager?.getPackageInfo(context.packageName, PackageManager.GET_PERMISSIONS)
            ?.requestedPermissions?.contains(permission) ?: false
    } catch (e: PackageManager.NameNotFoundException) {
        null
    }

    fun isAppInstalled(context: Context?, packageName: String): Boolean = try {
        // A null context also gives false, because null != null is false.
        context?.packageManager?.getPackageInfo(packageName, 0) != null
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    fun wLog(msg: String) {
        Log.d("STAR_LOG_PIC", msg)
    }
}
