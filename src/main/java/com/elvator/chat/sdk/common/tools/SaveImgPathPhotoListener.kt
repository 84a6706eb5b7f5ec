package com.elvator.chat.sdk.common.tools

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.elvator.chat.sdk.R

/**
 * Result of the permission request for saving the image at [imgPath] (a url or a local path):
 * granted saves it to the gallery, denied tells the user to enable the permission in settings.
 */
class SaveImgPathPhotoListener(private val imgPath: String?, private val activity: FragmentActivity) : (Boolean) -> Unit {

    override fun invoke(granted: Boolean) {
        if (!granted) {
            WCommonUtil.createAlertDialog(activity, msg = activity.getString(R.string.star_youHaveDisabledStoragePermissionPleaseGoToSettingsCenterToEnable))
            return
        }
        // Loading as a Bitmap lets a url and a local path go the same way. Nothing is saved if the
        // load fails.
        Glide.with(activity).asBitmap().load(imgPath).into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                // Glide calls this on the main thread with the decoded bitmap.
                WCommonUtil.saveBitmapPhoto(resource)
            }

            override fun onLoadCleared(placeholder: Drawable?) {}
        })
    }
}
