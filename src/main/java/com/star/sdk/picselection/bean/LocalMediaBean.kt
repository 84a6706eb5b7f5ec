package com.star.sdk.picselection.bean

import android.net.Uri

/**
 * One picked, captured or cropped image or video; duration in seconds.
 */
data class LocalMediaBean(
    var uri: Uri? = null,
    var cropUri: Uri? = null,
    var originalImgPath: String? = null,
    var mimeType: String? = null,
    var fileName: String? = null,
    var cropPath: String? = null,
    var cropWidth: Int = 0,
    var cropHeight: Int = 0,
    var width: Int = 0,
    var height: Int = 0,
    var compressImgPath: String? = null,
    var isCompress: Boolean = false,
    var isCrop: Boolean = false,
    var videoPath: String? = null,
    var duration: Int = 0,
)
