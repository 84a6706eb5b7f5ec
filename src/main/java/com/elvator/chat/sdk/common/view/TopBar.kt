/*
 * A title bar built in code from three children of a FrameLayout: a 44 dp back button at the
 * start, a one-line title in the centre and a 44 dp right icon at the end. The back button
 * finishes only the activity given to setActivity and does nothing before that. The right icon is
 * public and stays gone until a caller shows it; setOnRightClickListener only sets its click.
 */
package com.elvator.chat.sdk.common.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.elvator.chat.sdk.R

/**
 * Title bar: back arrow (finishes the activity), centred title, right icon to contact service
 * (hidden until shown).
 */
class TopBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private var activity: Activity? = null
    /**
     * Centred on the full width of the bar, regardless of the icons.
     */
    private val tvTitle = TextView(context).apply { textSize = 17f; maxLines = 1 }
    val rightImg: ImageView = ImageView(context).apply {
        setImageResource(R.mipmap.star_ic_customer_service)
        scaleType = ImageView.ScaleType.CENTER
        visibility = View.GONE
    }

    init {
        // 44 dp in pixels, truncated.
        val dp44 = (44 * resources.displayMetrics.density).toInt()
        val imgBack = ImageView(context).apply {
            setImageResource(R.mipmap.star_ic_black_back)
            scaleType = ImageView.ScaleType.CENTER
            // activity is read at click time, so setActivity may be called at any point after
            // construction.
            setOnClickListener { activity?.finish() }
        }
        addView(imgBack, LayoutParams(dp44, dp44, Gravity.START or Gravity.CENTER_VERTICAL))
        addView(tvTitle, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        addView(rightImg, LayoutParams(dp44, dp44, Gravity.END or Gravity.CENTER_VERTICAL))
    }

    fun setActivity(activity: Activity) {
        this.activity = activity
    }

    fun setTitle(title: String?) {
        tvTitle.text = title
    }

    fun setOnRightClickListener(listener: OnRightClickListener) {
        rightImg.setOnClickListener { listener.onRightClick() }
    }

    interface OnRightClickListener {
        fun onRightClick()
    }
}
