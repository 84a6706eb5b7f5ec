/*
 * Shows a message body as a vertical stack: a RecyclerView of ImgListBean parts through
 * RichListAdapter, then a container for one custom view. Content comes as ready parts or as html,
 * which RichTextAnalyzeUtils parses first. Each content setter clears the other area, so a
 * recycled row shows only the latest content. Clicks and long clicks on items reach the listener
 * with the part at that position.
 */
package com.elvator.chat.sdk.common.view.rich

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elvator.chat.sdk.adapter.chat.RichListAdapter
import com.elvator.chat.sdk.bean.ImgListBean

/**
 * A message body: its text, image, video and file parts as a list, then any card view added below.
 */
class StarRichTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val adapter = RichListAdapter()
    private val children = LinearLayout(context).apply { orientation = VERTICAL }
    private var listener: OnRichClickListener? = null

    init {
        orientation = VERTICAL
        val rv = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            isNestedScrollingEnabled = false
            adapter = this@StarRichTextView.adapter
        }
        addView(rv, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(children, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        adapter.setOnItemClickListener { _, v, position -> listener?.onClick(v, position, adapter.data[position]) }
        adapter.setOnItemLongClickListener { _, v, position ->
            listener?.onLongClick(v, position, adapter.data[position])
            // Returns true, which consumes the long press, only when a listener is set.
            listener != null
        }
    }

    fun setContent(list: List<ImgListBean>?, isLandscape: Boolean?) {
        children.removeAllViews()
        // toMutableList makes a copy, so the adapter never changes the caller's list.
        adapter.setNewInstance(list?.toMutableList())
    }

    fun setContent(html: String?, textSize: Float) {
        // The size is set before the parts are given, so it is in place when they bind.
        adapter.setTextSize(textSize)
        setContent(RichTextAnalyzeUtils.extractContent(html), null)
    }

    fun setRichClickBackListener(listener: OnRichClickListener) {
        this.listener = listener
    }

    /** Shows [view] as the body, in place of what a recycled row showed before. */
    fun addChildViews(view: View) {
        // Clearing the parts leaves the added view as the only content.
        adapter.setNewInstance(null)
        children.removeAllViews()
        children.addView(view)
    }

    interface OnRichClickListener {
        fun onClick(view: View, position: Int, item: ImgListBean)
        fun onLongClick(view: View, position: Int, item: ImgListBean)
    }
}
