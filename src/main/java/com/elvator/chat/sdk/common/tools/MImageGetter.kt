package com.elvator.chat.sdk.common.tools

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.LevelListDrawable
import android.text.Html
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/**
 * Loads the `<img>` of html text; each image is shown at [imgWidth] (its own width when not
 * positive) once loaded, keeping its aspect ratio.
 */
class MImageGetter(private val context: Context, private val textView: TextView, private val imgWidth: Int) : Html.ImageGetter {

    override fun getDrawable(source: String?): Drawable {
        // Html lays out with this empty drawable at once; the loaded image is added later as level
        // 1.
        val drawable = LevelListDrawable()
        Glide.with(context).load(source).into(object : CustomTarget<Drawable>() {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                val width = if (imgWidth > 0) imgWidth else resource.intrinsicWidth
                // Keeps the aspect ratio, and coerceAtLeast(1) keeps the divisor above zero. E.g.
                // 800x600 shown at width 400 gives height 300.
                val height = resource.intrinsicHeight * width / resource.intrinsicWidth.coerceAtLeast(1)
                drawable.addLevel(1, 1, resource)
                // The bounds of the outer drawable decide how much room the image takes in the
                // text.
                drawable.setBounds(0, 0, width, height)
                drawable.level = 1
                // Setting the text again lays it out with the loaded size.
                textView.text = textView.text
            }

            override fun onLoadCleared(placeholder: Drawable?) {}
        })
        return drawable
    }
}
