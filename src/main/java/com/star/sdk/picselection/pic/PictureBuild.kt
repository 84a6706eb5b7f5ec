package com.star.sdk.picselection.pic

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * Settings of one pick; build() makes the PictureSelection for the host it was created with.
 * mimeType: 1 images, 2 videos, other both. Sizes are in bytes, 0 for no limit.
 */
class PictureBuild private constructor(private val create: () -> PictureSelection) {
    /**
     * The overload is chosen by the static type, so an Activity-typed variable holding a
     * FragmentActivity uses the Activity constructor.
     */
    constructor(activity: AppCompatActivity) : this({ PictureSelection(activity) })
    constructor(activity: Activity) : this({ PictureSelection(activity) })
    constructor(fragment: Fragment) : this({ PictureSelection(fragment) })
    constructor(activity: FragmentActivity) : this({ PictureSelection(activity) })

    var mimeType = 0
    var cropOutputX = 500
    var cropOutputY = 500
    var maxImgFileSize = 0L
    var maxVideoFileSize = 0L
    var isCrop = false
    var isCompression = false
    var quality = 80

    /**
     * An Int limits the size to Int.MAX_VALUE bytes, about 2 GiB; assign the property directly for
     * more.
     */
    fun setMaxVideoFileSize(size: Int) = apply { maxVideoFileSize = size.toLong() }

    fun setMaxImgFileSize(size: Int) = apply { maxImgFileSize = size.toLong() }

    fun isCompression(compression: Boolean) = apply { isCompression = compression }

    fun setMimeType(type: Int) = apply { mimeType = type }

    /**
     * Every call makes a new PictureSelection.
     */
    fun build(): PictureSelection = create()
}
