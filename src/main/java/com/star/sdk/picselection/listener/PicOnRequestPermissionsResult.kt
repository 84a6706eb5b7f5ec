/*
 * Receives the outcome of a permission request that ApplyPermissionActivity forwards from its own
 * callback.
 */
package com.star.sdk.picselection.listener

interface PicOnRequestPermissionsResult {
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray)
}
