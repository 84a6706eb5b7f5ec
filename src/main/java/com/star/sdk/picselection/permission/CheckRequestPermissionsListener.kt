/*
 * Gets either the permissions asked for once all are granted, or only those the user refused.
 */
package com.star.sdk.picselection.permission

interface CheckRequestPermissionsListener {
    fun onAllPermissionOk(allPermissions: Array<String>?)

    fun onPermissionDenied(refusedPermissions: Array<String>?)
}
