/*
 * Loads images into views with Glide. GIF URLs go through a GIF-decoding request, and all other
 * URLs go through a bitmap request with optional rounded corners, full disk caching and a
 * quarter-size thumbnail. The ImageView path binds the request to the plain view. The
 * ImageLoadView path binds it to the wrapper and delivers into its inner imageView through
 * ImageLoadViewTarget. The non-extension overloads forward to the extensions, and every URL first
 * passes through dealWithHttps, which returns it unchanged.
 */
package com.elvator.chat.sdk.common.tools

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.ImageViewTarget
import com.elvator.chat.sdk.R
import com.elvator.chat.sdk.common.view.ImageLoadView
import com.elvator.chat.sdk.utils.Util

object GlideUtils {
    fun ImageView.imgLoad(url: String?, dpf: Float = 0F, @DrawableRes drawable: Int? = R.mipmap.star_default_head, @DrawableRes errorDrawable: Int? = R.mipmap.star_ic_img_error) {
        // An empty or null URL starts no Glide request; when the placeholder is non-null, that
        // resource is set directly instead.
        if (TextUtils.isEmpty(url)) {
            if (drawable != null) {
                setImageResource(drawable)
            }
            return
        }
        val imgUrl = dealWithHttps(url)
        // Any URL containing ".gif" anywhere, such as "a.gif?w=100", takes this branch, which
        // ignores dpf and the placeholder.
        if (null != imgUrl && imgUrl.contains(".gif")) {
            Glide.with(this)
                .asGif()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .thumbnail(0.25f)
                .load(imgUrl)
                .error(errorDrawable ?: R.mipmap.star_ic_img_error)
                .into(this)
            return
        }
        // A positive dpf rounds the corners with radius Util.dp2px(context, dpf) and does no crop;
        // a zero or negative dpf center-crops instead.
        val requestOptions: RequestOptions = if (dpf > 0) {
            RequestOptions.bitmapTransform(RoundedCorners(Util.dp2px(context, dpf)))
        } else {
            RequestOptions().centerCrop()
        }
        // A null placeholder is passed as resource 0, and a null error drawable falls back to the
        // default error image.
        Glide.with(this).load(imgUrl)
            .placeholder(drawable ?: 0)
            .error(errorDrawable ?: R.mipmap.star_ic_img_error)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .apply(requestOptions)
            .thumbnail(0.25f)
            .into(this)
    }

    fun load(context: Context, imgView: ImageView, imgUrl: String?, dpf: Float = 0F, @DrawableRes drawable: Int? = R.mipmap.star_default_head) {
        imgView.imgLoad(imgUrl, dpf, drawable)
    }

    fun ImageLoadView.imgLoad(url: String?, dpf: Float = 0F, @DrawableRes drawable: Int? = R.mipmap.star_default_head, isOriginSize: Boolean = false) {
        if (TextUtils.isEmpty(url)) {
            // Resource 0 clears the inner image rather than showing the placeholder.
            imageView.setImageResource(0)
            return
        }
        var imgUrl = dealWithHttps(url)
        if (null != imgUrl && imgUrl.contains(".gif")) {
            WCommonUtil.wLogE("动图：$imgUrl")
            Glide.with(this)
                .asGif()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .thumbnail(0.25f)
                .load(imgUrl)
                .error(R.mipmap.star_ic_img_error)
                .into(imageView)
            return
        }
        // Unlike the ImageView variant, zero dpf applies no crop at all.
        val requestOptions: RequestOptions = if (dpf > 0) {
            RequestOptions.bitmapTransform(RoundedCorners(Util.dp2px(context, dpf)))
        } else {
             RequestOptions()
        }
        // Glide is bound to the ImageLoadView itself, but the result reaches imageView through the
        // custom target, which is built with the same URL.
        Glide.with(this).load(imgUrl).apply(requestOptions)
            .placeholder(drawable ?: 0)
            .error(R.mipmap.star_ic_img_error)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .thumbnail(0.25f)
            .into(getImageViewTarget(this, imgUrl))
    }

    // The extensions above as callers also write them: GlideUtils.imgLoad(view, url, ...).

    @JvmName("imgLoadOf")
    fun imgLoad(view: ImageView, url: String?, dpf: Float = 0F, @DrawableRes placeholder: Int? = R.mipmap.star_default_head, @DrawableRes errorDrawable: Int? = R.mipmap.star_ic_img_error) =
        view.imgLoad(url, dpf, placeholder, errorDrawable)

    /**
     * Both JvmName annotations are needed because each wrapper would otherwise compile to the same
     * JVM signature as its extension, whose receiver becomes the first parameter.
     */
    @JvmName("imgLoadViewOf")
    fun imgLoad(view: ImageLoadView, url: String?, dpf: Float = 0F, @DrawableRes placeholder: Int? = R.mipmap.star_default_head) =
        view.imgLoad(url, dpf, placeholder)

    private fun getImageViewTarget(
        imgLoadView: ImageLoadView,
        imgUrl: String? = null
    ): ImageViewTarget<Drawable> {
        return ImageLoadViewTarget(imgLoadView, imgUrl, imgLoadView.imageView)
    }

    fun dealWithHttps(url: String?): String? {
        return url
    }
}
