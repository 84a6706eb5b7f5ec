/*
 * A FrameLayout holding one ImageView that fills it, with an optional rounded clip of the outline.
 */
package com.elvator.chat.sdk.common.view

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import android.widget.ImageView

/**
 * An image with optionally rounded corners; Glide draws into [imageView].
 */
class ImageLoadView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    val imageView = ImageView(context)

    init {
        addView(imageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /** Rounds the corners by [dp] (0 = square). */
    fun setShapeAppearanceOverlay(dp: Float) {
        // dp turned into pixels: 8 dp at density 2 gives a 16 px radius.
        val radius = dp * resources.displayMetrics.density
        // A radius of 0 or less turns clipping off, so the corners stay square.
        clipToOutline = radius > 0
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                // Each time the outline is built it uses the view's current width and height.
                outline.setRoundRect(0, 0, view.width, view.height, radius)
            }
        }
    }
}
