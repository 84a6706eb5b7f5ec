/*
 * Shared helpers for picking: a permission check that asks only for what is missing, MIME types
 * for a type code, and checks for an album app and a camera. context and activity must be set
 * before use. With either one null, the permission and device checks answer false.
 */
package com.star.sdk.picselection.pic

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

open class BasePictureSelect {
    var context: Context? = null
    var activity: Activity? = null

    /**
     * False when every permission is already granted (nothing asked); true when a request was made
     * and its answer comes through onRequestPermissionsResult.
     */
    fun requestPermission(permissions: Array<String>, requestCode: Int): Boolean {
        val refused = permissions.filter {
            // The return inside the lambda leaves requestPermission itself, so a null context
            // means nothing is asked.
            ContextCompat.checkSelfPermission(context ?: return false, it) != PackageManager.PERMISSION_GRANTED
        }
        if (refused.isEmpty()) return false
        ActivityCompat.requestPermissions(activity ?: return false, refused.toTypedArray(), requestCode)
        return true
    }

    fun getMimetype(type: Int): String = when (type) {
        1 -> "image/*"
        2 -> "video/*"
        else -> "*/*"
    }

    /**
     * Codes other than 1 and 2 give image and video types as a list, for pickers that take several
     * types.
     */
    fun getMimetypes(type: Int): Array<String> = when (type) {
        1 -> arrayOf("image/*")
        2 -> arrayOf("video/*")
        else -> arrayOf("image/*", "video/*")
    }

    fun hasAlbumApp(): Boolean =
        context?.let { Intent(Intent.ACTION_PICK).setType("image/*").resolveActivity(it.packageManager) } != null

    fun hasCamera(): Boolean =
        context?.packageManager?.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY) == true
}
