/*
 * Lays out every adapter item in one pass. Each item goes to the right of the last one. When the
 * next item would pass the right padding, a new row starts below the tallest item of the current
 * row. All items are attached on each layout.
 */
package com.elvator.chat.sdk.common.view

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.max

/**
 * Flow layout: items are laid out left to right and wrap to a new line when the row is full.
 */
class FlowLayoutManager : RecyclerView.LayoutManager() {

    override fun generateDefaultLayoutParams() = RecyclerView.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
    )

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        // Scrapping first lets the recycler hand the same views back below instead of creating new
        // ones.
        detachAndScrapAttachedViews(recycler)
        val right = width - paddingRight
        var x = paddingLeft
        var y = paddingTop
        var lineHeight = 0
        for (i in 0 until itemCount) {
            val view = recycler.getViewForPosition(i)
            addView(view)
            measureChildWithMargins(view, 0, 0)
            val lp = view.layoutParams as RecyclerView.LayoutParams
            val w = getDecoratedMeasuredWidth(view) + lp.leftMargin + lp.rightMargin
            val h = getDecoratedMeasuredHeight(view) + lp.topMargin + lp.bottomMargin
            // The check x > paddingLeft keeps an item wider than the row on a row of its own, so
            // it never wraps without end. With right 300, x 250 and w 80, the item wraps.
            if (x + w > right && x > paddingLeft) {
                x = paddingLeft
                y += lineHeight
                lineHeight = 0
            }
            layoutDecoratedWithMargins(view, x, y, x + w, y + h)
            x += w
            // The row height is that of the tallest item, margins included.
            lineHeight = max(lineHeight, h)
        }
    }
}
