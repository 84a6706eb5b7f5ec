/*
 * Shows a list of ImgListBean entries in one layout, drawing each as an image, a text block or a
 * file card depending on imgType. Every bind first hides all three views and then shows only the
 * one for the item's type. Because holders are recycled, this stops a row from keeping a view left
 * over from an earlier item. Image sizes come from RichTextAnalyzeUtils, using the item's own
 * dimensions and a width cap. Text takes the colour, style and width set on the adapter. The
 * setters do not refresh rows, so a change only shows on later binds, while onConfigurationChanged
 * recomputes the width and rebinds every row.
 */
package com.elvator.chat.sdk.adapter.chat

import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.elvator.chat.sdk.R
import com.elvator.chat.sdk.bean.ImgListBean
import com.elvator.chat.sdk.common.tools.GlideUtils
import com.elvator.chat.sdk.common.tools.LinkUtil
import com.elvator.chat.sdk.common.tools.ScreenUtils
import com.elvator.chat.sdk.common.tools.WCommonUtil
import com.elvator.chat.sdk.common.tools.downLoad.StarDownloadManager
import com.elvator.chat.sdk.common.view.rich.RichTextAnalyzeUtils
import com.elvator.chat.sdk.databinding.StarItemRichBinding

class RichListAdapter :
    BaseQuickAdapter<ImgListBean, BaseDataBindingHolder<StarItemRichBinding>>(R.layout.star_item_rich) {

    /**
     * These are lazy so that the pixel values are worked out from context on first use rather than
     * when the adapter is built.
     */
    private val dp263 by lazy { ScreenUtils.dp2px(context, 263f) }
    /**
     * The text width limit, which is also the image width cap when the list holds more than one
     * item. It is read once at construction and replaced only by onConfigurationChanged.
     */
    var maxWidth = RichTextAnalyzeUtils.getContentMaxWidth()
    private val dp120 by lazy { ScreenUtils.dp2px(context, 120f) }
    private val dp8 by lazy { ScreenUtils.dp2px(context, 8f) }
    private val dp40 by lazy { ScreenUtils.dp2px(context, 40f) }
    private var imgRound=0f
    private var textSize = 14f
    fun setImgRound(round: Float) {
        imgRound = round
    }
    fun setTextSize(textSize: Float) {
        this.textSize = textSize
    }
    fun setTxtDefaultColor(color:Int) {
        txtColor=color
    }
    /**
     * When this is null, text is drawn in the black colour resource.
     */
    private var txtColor:Int?= null
    private var txtStyle=Typeface.NORMAL
    fun setTxtStyle(textStyle: Int) {
        txtStyle = textStyle
    }

    override fun convert(holder: BaseDataBindingHolder<StarItemRichBinding>, item: ImgListBean) {
        holder.dataBinding?.apply {
            model = item

            // All content views are hidden before one is shown again below.
            tvContent.visibility = View.GONE
            imgLoadView.visibility = View.GONE
            inMsgFile.root.visibility = View.GONE
            // isShowVideoIcon is passed straight through as a visibility value for both the
            // duration label and the play icon.
            tvVideoTime.visibility = item.isShowVideoIcon
            imgPlay.visibility = item.isShowVideoIcon
            // The first row gets no top padding and every later row gets 8dp, so the gap falls
            // only between items.
            root.setPadding(0, if (holder.absoluteAdapterPosition == 0) 0 else dp8, 0, 0)

            when (item.imgType) {
                0,1 -> {
                    imgLoadView.visibility = View.VISIBLE

                    // 8f is passed only when the list holds a single item, and 0f otherwise.
                    imgLoadView.setShapeAppearanceOverlay(if (data.size == 1) 8f else 0f)

                    // Emoji images are forced into a fixed 120dp square, whatever their imgWidth
                    // and imgHeight.
                    if (item.isEmoji) {
                        imgLoadView.layoutParams.width = dp120
                        imgLoadView.layoutParams.height = dp120
                        imgLoadView.imageView.scaleType = ImageView.ScaleType.FIT_XY
                    } else {

                        imgLoadView.imageView.scaleType = ImageView.ScaleType.FIT_XY

                        // This local shadows the field. A lone image may be up to 263dp wide,
                        // while in a longer list the field's width applies.
                        val maxWidth = if (data.size == 1) dp263.toFloat() else maxWidth.toFloat()

                        // The result is read as a pair, with [0] used as the width and [1] as the
                        // height of the image view. dp40 is passed for both of the last two
                        // arguments.
                        val size = RichTextAnalyzeUtils.getImgWidthAndHeight(
                            3,
                            item.imgWidth,
                            item.imgHeight,
                            maxWidth,
                            RichTextAnalyzeUtils.getDHeight(),
                            dp40,
                            dp40,
                        )

                        // The log prints the field maxWidth through this@RichListAdapter, not the
                        // local cap used for the calculation.
                        WCommonUtil.wLog(
                            "（${this@RichListAdapter.maxWidth}）" +
                                    "图片大小：${size[0]}_${size[1]}" +
                                    "\nurl:${item.imgPath}" +
                                    "\nt图片信息：${item.imgWidth}-${item.imgHeight}",
                            isOut = false
                        )
                        imgLoadView.layoutParams.width = size[0].toInt()
                        imgLoadView.layoutParams.height = size[1].toInt()


                    }

                    // The list loads thumbUrl, even though imgPath is what gets logged above.
                    GlideUtils.imgLoad(
                        view = imgLoadView, url = item.thumbUrl,
                        placeholder = R.mipmap.star_ic_img_placeholder
                    )
                }
                2,3-> {
                    tvContent.visibility = View.VISIBLE
                    tvContent.setTextColor(txtColor ?: ContextCompat.getColor(context, R.color.black))
                    tvContent.typeface = Typeface.defaultFromStyle(txtStyle)
                    // The width is captured when the adapter is created and refreshed by
                    // onConfigurationChanged.
                    tvContent.maxWidth =maxWidth

                    // A prebuilt CharSequence is preferred, and the raw txtContent string is used
                    // only when it is null.
                    val contentStr = item.txtContentCharSequence ?: item.txtContent
                    LinkUtil.addLinksToTextView(tvContent, contentStr)
                }
                4->{

                    inMsgFile.root.visibility = View.VISIBLE
                    // If fileInfo is null the card is still shown, but its model and icon keep
                    // whatever the recycled holder last had.
                    item.fileInfo?.let {
                        inMsgFile.model = it
                        inMsgFile.imgFileIcon.setImageResource(it.fileIcon)
                    }

                    inMsgFile.root.setOnClickListener {
                        // fileInfo is read at click time and may be null here.
                        StarDownloadManager.openFile(context, item.fileInfo)
                    }
                }
            }

        }
    }

    /**
     * isLan is forwarded to RichTextAnalyzeUtils before the width is read again.
     * notifyDataSetChanged then rebinds every row, so each tvContent gets the new maxWidth.
     */
    fun onConfigurationChanged(isLan: Boolean = false) {
        RichTextAnalyzeUtils.onConfigurationChanged(isLan)
        maxWidth = RichTextAnalyzeUtils.getContentMaxWidth()
        notifyDataSetChanged()
    }
}
