/*
 * Builds an intent for the system crop action on an image Uri and starts it for a result under
 * CROP_IMAGE_ACTIVITY_REQUEST_CODE. getActivityResult wraps the Uri that comes back. Its error is
 * set only when no Uri returned.
 */
package com.star.sdk.picselection.pic.crop

import android.app.Activity
import android.content.Intent
import android.net.Uri

/**
 * Crops through the system crop screen; its result comes back with CROP_IMAGE_ACTIVITY_REQUEST_CODE.
 */
object CropImage {
    const val CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203

    fun activity(uri: Uri): ActivityBuilder = ActivityBuilder(uri)

    fun getActivityResult(data: Intent?): CropImageView.CropResult =
        CropImageView.CropResult(data?.data, if (data?.data == null) IllegalStateException("no crop result") else null)

    class ActivityBuilder(uri: Uri) {
        private val intent = Intent("com.android.camera.action.CROP")
            .setDataAndType(uri, "image/*")
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            .putExtra("crop", true)

        // The system crop screen is always a rectangle and takes no touch setting.
        fun setMultiTouchEnabled(enabled: Boolean) = this

        // Ignored like the touch setting: the builder returns itself unchanged.
        fun setCropShape(shape: CropImageView.CropShape) = this

        // outputX and outputY ask the crop screen for this output size in pixels.
        fun setRequestedSize(width: Int, height: Int) = apply {
            intent.putExtra("outputX", width).putExtra("outputY", height)
        }

        fun setAspectRatio(x: Int, y: Int) = apply { intent.putExtra("aspectX", x).putExtra("aspectY", y) }

        fun start(activity: Activity) = activity.startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE)
    }
}
