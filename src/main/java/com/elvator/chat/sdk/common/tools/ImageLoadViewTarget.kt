/*
 * Sends a Glide drawable load into the given ImageView. A loaded drawable is set as it is; a
 * failed load shows Glide's error drawable and logs the url.
 */
package com.elvator.chat.sdk.common.tools

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.request.target.ImageViewTarget
import com.elvator.chat.sdk.common.tools.WCommonUtil.wLogE
import com.elvator.chat.sdk.common.view.ImageLoadView

/**
 * Draws a Glide result into the inner image of an [ImageLoadView].
 */
class ImageLoadViewTarget(imgLoadView: ImageLoadView, private val imgUrl: String?, imageView: ImageView) :
    ImageViewTarget<Drawable>(imageView) {

    override fun setResource(resource: Drawable?) {
        view.setImageDrawable(resource)
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        // Super runs first, so the error drawable shows before the log line.
        super.onLoadFailed(errorDrawable)
        "图片加载失败：$imgUrl".wLogE()
    }
}
