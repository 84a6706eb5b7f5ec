/*
 * Holds the crop types that CropImage uses: a single rectangle shape, and a result made of a Uri
 * or an error.
 */
package com.star.sdk.picselection.pic.crop

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.widget.FrameLayout

class CropImageView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    enum class CropShape { RECTANGLE }

    class CropResult(val uri: Uri?, val error: Exception?)
}
