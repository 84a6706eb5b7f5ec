/*
 * Binds the chat list rows for the chat screen. It fills each BaseViewHolder from a Message:
 * service event cards, automation flows, web page messages, file uploads, rich text with media
 * preview, robot suggestions, list cards, goods and order cards, and the rating card. Results of
 * asynchronous ChatViewModel calls are written back into the Message, and in several places into
 * IMDataBase, so a later rebind of a recycled row shows the same state. Control messages such as
 * withdraws, read receipts and resends are sent through SocketUtil. Unsent rating input is kept in
 * commentMap, which commentViewDetachedFromWindow, commentViewToWindow, bindCommentData and the
 * nested CommentGlossaryListener all read and write.
 */
package com.elvator.chat.sdk.control

import android.app.Activity
import android.content.Context
import android.animation.ObjectAnimator
import android.graphics.Rect
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.star.sdk.picselection.pic.PictureSelection
import com.elvator.chat.sdk.ChatApplication
import com.elvator.chat.sdk.Constants
import com.elvator.chat.sdk.R
import com.elvator.chat.sdk.StarChatUtil
import com.elvator.chat.sdk.activity.NPreViewActivity
import com.elvator.chat.sdk.activity.chat.NewChatActivity
import com.elvator.chat.sdk.adapter.chat.AiGuessAdapter
import com.elvator.chat.sdk.adapter.chat.AutoFlowAdapter
import com.elvator.chat.sdk.adapter.chat.CommentGlossaryAdapter
import com.elvator.chat.sdk.adapter.chat.MsgListAdapter
import com.elvator.chat.sdk.adapter.chat.MsgTab3Adapter
import com.elvator.chat.sdk.adapter.chat.MsgTab4Adapter
import com.elvator.chat.sdk.adapter.chat.NewChatAdapter
import com.elvator.chat.sdk.adapter.chat.PaddedMsgListAdapter
import com.elvator.chat.sdk.adapter.chat.RobotSpeechAdapter
import com.elvator.chat.sdk.adapter.goods.GoodsAdapter
import com.elvator.chat.sdk.bean.CommentGlossaryBean
import com.elvator.chat.sdk.bean.CommentGlossaryConfigBean
import com.elvator.chat.sdk.bean.CommentRequestBean
import com.elvator.chat.sdk.bean.ContentListBean
import com.elvator.chat.sdk.bean.ContentListItemBean
import com.elvator.chat.sdk.bean.GoodsDataBeans
import com.elvator.chat.sdk.bean.ImgListBean
import com.elvator.chat.sdk.bean.MsgContentBean
import com.elvator.chat.sdk.bean.MsgInfoBean
import com.elvator.chat.sdk.bean.SpeechItem
import com.elvator.chat.sdk.bean.UnreadReceiveMsgBean
import com.elvator.chat.sdk.common.listener.JsCallback
import com.elvator.chat.sdk.common.listener.MsgJavaScriptInterface
import com.elvator.chat.sdk.common.listener.MsgOnLongCallback
import com.elvator.chat.sdk.common.page.PublicWebActivity
import com.elvator.chat.sdk.common.tools.JumpUtils
import com.elvator.chat.sdk.common.tools.MConstant
import com.elvator.chat.sdk.common.tools.ScreenUtils
import com.elvator.chat.sdk.common.tools.TextRenderUtils
import com.elvator.chat.sdk.common.tools.toast
import com.elvator.chat.sdk.common.tools.WCommonUtil
import com.elvator.chat.sdk.common.tools.WCommonUtil.setNewInstance
import com.elvator.chat.sdk.common.tools.downLoad.StarDownloadManager
import com.elvator.chat.sdk.common.tools.upload.UploadManager
import com.elvator.chat.sdk.common.tools.upload.UploadState
import com.elvator.chat.sdk.common.view.FlowLayoutManager
import com.elvator.chat.sdk.common.view.MyWebView
import com.elvator.chat.sdk.common.view.ratingbar.AndRatingBar
import com.elvator.chat.sdk.common.view.rich.RichTextAnalyzeUtils
import com.elvator.chat.sdk.common.view.rich.StarRichTextView
import com.elvator.chat.sdk.database.IMDataBase
import com.elvator.chat.sdk.databinding.StarItemMsgServiceCommentBinding
import com.elvator.chat.sdk.databinding.StarItemMsgTxtBinding
import com.elvator.chat.sdk.databinding.StarLayoutFormBinding
import com.elvator.chat.sdk.entity.Message
import com.elvator.chat.sdk.listener.Callback
import com.elvator.chat.sdk.socket.SocketUtil
import com.elvator.chat.sdk.utils.MediaUtils
import com.elvator.chat.sdk.utils.Util
import com.elvator.chat.sdk.vm.ChatViewModel
import java.util.LinkedList
import java.util.UUID
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * One instance serves a whole chat list. Every server call goes through viewModel?., so with the
 * default null viewModel those calls do nothing and only local binding happens. context defaults
 * to the application context and is used for strings, database and socket access.
 */
class ChatControl(
    val context: Context = ChatApplication.application,
    val viewModel: ChatViewModel? = null,
) {
    /**
     * This pixel width is used as the automation card's min and max width, as the base for the
     * form text and web view widths, and as the CSS pixel width injected into web page images by
     * webImgReset.
     */
    val contentMaxWidth = ScreenUtils.dp2px(context, 263f)   // 最大内容宽度
    val replyContentMaxWidth = contentMaxWidth - ScreenUtils.dp2px(context, 46f)
    /**
     * Stays null until onConfigurationChanged is called. bindRichText passes it unchanged to
     * StarRichTextView.setContent.
     */
    private var isLandscape: Boolean? = null
    /**
     * These are the default box for getImgWidthAndHeight. The width is the content max width. The
     * height is 30% of the screen height, so a 2000 px tall screen gives 600f.
     */
    private var dWidth = contentMaxWidth.toFloat()
    private var dHeight = (0.3 * ScreenUtils.getScreenHeight(context)).toFloat()
    private var robotAvatar: String? = null
    private var robotNickName: String? = null

    /**
     * A null nickname is replaced by the customer service robot string resource. A null avatar is
     * stored as null.
     */
    fun setRobotAvatarAndNickName(robotAvatar: String?, robotNickName: String?) {
        this.robotAvatar = robotAvatar
        this.robotNickName = robotNickName ?: context.getString(R.string.star_customerServiceRobot)
    }

    /**
     * Calling this with no argument records portrait (false). From then on, bindRichText passes a
     * non-null value instead of null.
     */
    fun onConfigurationChanged(isLan: Boolean = false) {
        this.isLandscape = isLan
    }

    /**
     * Only msg_type 13 and 7 are handled; any other type leaves the rich view untouched. Every
     * card is inflated with a null parent and attachToRoot false, then handed to
     * richView.addChildViews, which lays it out.
     */
    fun bindingServiceData(helper: BaseViewHolder, item: Message, isSendMessage: Boolean = false) {
        val richView = helper.getView<StarRichTextView>(R.id.view_rich)

        when (item.msg_type) {
            13 -> {  // 消息事件
                // The elvis binds tighter than ==, so a missing msgContentBean or msg_type
                // compares "" and matches neither branch, and nothing is added.
                if (item.msgContentBean?.msg_type ?: "" == "player_work_order") {
                    val bind =
                        DataBindingUtil.inflate<StarLayoutFormBinding>(
                            LayoutInflater.from(context), R.layout.star_layout_form, null, false
                        )
                    bind ?: return
                    // A null title falls back to the form details string. The click handler opens
                    // jump_url and uses the label's current text as the page title.
                    val title = item.msgContentBean.title ?: context.getString(R.string.str_formDetails)
                    TextRenderUtils.addIconToTextStart(bind.tvForm, title, R.mipmap.star_ic_work_order)
                    bind.layoutRoot.setOnClickListener {
                        // 打开链接
                        PublicWebActivity.start(
                            context,
                            item.msgContentBean.jump_url,
                            bind.tvForm.text.toString(),
                        )
                    }
                    richView.addChildViews(bind.root)
                } else if (item.msgContentBean?.msg_type ?: "" == "player_comment") {
                    val bind = DataBindingUtil.inflate<StarItemMsgServiceCommentBinding>(
                        LayoutInflater.from(context),
                        R.layout.star_item_msg_service_comment,
                        null,
                        false
                    )
                    bind ?: return
                    // Hides the send status icon on this row. When the event carries no star or
                    // game_star, both bars show 5.
                    helper.setGone(R.id.img_status, true)
                    bind.ratingBar.setRating((item.msgContentBean.star ?: 5).toFloat())
                    bind.ratingBarGame.setRating((item.msgContentBean.game_star ?: 5).toFloat())

                    // The thank-you line is shown whatever the ratings are.
                    helper.setVisible(R.id.tv_commentContent, true)
                    helper.setText(R.id.tv_commentContent, context.getString(R.string.star_thankYouForYourComments))

                    richView.addChildViews(bind.root)
                }
            }

            7 -> {
                val type = item.msgContentBean?.type
                // "submit_form" and "order" both get a form card and differ only in icon. Any
                // other type falls through to the plain text card below.
                if (type == "submit_form" || type == "order") {
                    val bind = DataBindingUtil.inflate<StarLayoutFormBinding>(
                        LayoutInflater.from(context), R.layout.star_layout_form, null, false
                    )
                    bind ?: return
                    val icon = if ("submit_form" == type) R.mipmap.star_customer_work_order_1
                    else R.mipmap.star_ic_work_order
                    TextRenderUtils.addIconToTextStart(bind.tvForm, item.msgContentBean.title, icon)
                    bind.layoutRoot.setOnClickListener {
                        // 打开链接
                        PublicWebActivity.start(
                            context,
                            item.msgContentBean.url,
                            item.msgContentBean.title
                        )
                    }
                    // The 40 here is raw pixels, not dp, so the label is always 40 px narrower
                    // than contentMaxWidth on any density.
                    bind.tvForm.maxWidth = contentMaxWidth - 40
                    richView.addChildViews(bind.root)
                } else {
                    val bind = DataBindingUtil.inflate<StarItemMsgTxtBinding>(
                        LayoutInflater.from(context), R.layout.star_item_msg_txt,
                        null,
                        false
                    )
                    // This point is reached only when type is neither "submit_form" nor "order".
                    // So "order" can match here only through msg_type when type is null. For any
                    // value other than "order" or "evaluate", the layout's own visibilities are
                    // kept.
                    val mType = item.msgContentBean?.type ?: item.msgContentBean?.msg_type
                    if (mType == "order") {
                        bind.tvContent.visibility = View.GONE
                        bind.tvOtherType.visibility = View.VISIBLE
                        bind.tvOtherType.text = context.getString(R.string.str_formFillOut)
                    } else if (mType == "evaluate") {
                        bind.tvOtherType.visibility = View.VISIBLE
                        bind.tvContent.visibility = View.VISIBLE
                        bind.tvContent.text = context.getString(R.string.str_HelloPleaseCommentService)
                        bind.tvOtherType.text = context.getString(R.string.str_serviceEvaluation)
                    }
                    // The click handler is attached whatever mType is, and it opens
                    // msgContentBean.url titled with the label's current text.
                    bind.tvOtherType.setOnClickListener {
                        PublicWebActivity.start(
                            context,
                            item.msgContentBean.url,
                            bind.tvOtherType.text.toString()
                        )
                    }
                    richView.addChildViews(bind.root)
                }
            }
        }
    }

    // 自动化流程消息
    fun bindAutomateFlowMsg(
        holder: BaseViewHolder,
        allMsg: List<Message>,
        item: Message,
        sessionEndSeq: Long?
    ) {
        // Min and max are both set, which pins the card to exactly contentMaxWidth whatever its
        // content.
        val contentRootLayout = holder.getView<ConstraintLayout>(R.id.layout_msg_content)
        contentRootLayout.minWidth = contentMaxWidth
        contentRootLayout.maxWidth = contentMaxWidth

        val rv = holder.getView<RecyclerView>(R.id.rv_autoFlow)

        // Only the first entry of webContentBean.data is used. A null webContentBean or null data
        // makes dataBean null, which hides the description and gives the adapter a null list.
        val webInfoBean = item.webInfoBean
        val webContentBean = webInfoBean.webContentBean
        val dataBean = webContentBean?.data?.get(0)

        // The adapter receives status and allow_repeat when it is built. Later status changes are
        // pushed to it through adapter.status followed by notifyDataSetChanged.
        val adapter = AutoFlowAdapter(viewModel, item.message_id, webInfoBean, webInfoBean.status, webContentBean?.allow_repeat)
        rv.adapter = adapter

        val richView = holder.getView<StarRichTextView>(R.id.view_rich)

        // The list and the description are both 32dp narrower than the card, which leaves room for
        // the card's own padding.
        rv.layoutParams.width = contentMaxWidth - dp32

        richView.layoutParams.width = contentMaxWidth - dp32

        bindRichText(richView, dataBean?.desc, allMsg, item)

        adapter.setNewInstance(dataBean?.output)

        // A session end seq later than this message closes the flow locally, with no server call.
        // For example, sessionEndSeq 120 and item.seq 100 set status 2 on both the adapter and the
        // message. A status already at 2 skips this branch.
        if (sessionEndSeq != null && sessionEndSeq > item.seq && item.webInfoBean.status != 2) {
            // 会话已结束：流程状态置为 2
            adapter.status = 2
            item.webInfoBean.status = 2
            adapter.notifyDataSetChanged()
            return
        }
        // loadStatus works as a request guard. null means not asked yet, and 1 means a request is
        // in flight, so rebinding while it is pending does not send a second request. A null
        // response sets it back to null, so the next bind retries. Any response sets it to 2.
        if (2 != webInfoBean.status && webInfoBean.loadStatus == null) {
            item.webInfoBean.loadStatus = 1
            viewModel?.getMsgViewConfigInfo(arrayListOf(item.message_id)) { data ->
                item.webInfoBean.loadStatus = if (data != null) 2 else null
                val bean = data?.get(0) ?: return@getMsgViewConfigInfo
                adapter.status = bean.status
                item.webInfoBean.status = bean.status
                // When the server reports status 2, the option whose key equals autoSubmitData.key
                // is marked checked and written back into the message content. It is then saved as
                // newWebContentStr, so a reload shows the choice. If no option has that key,
                // nothing is saved.
                if (bean.status == 2) {
                    val key = bean.autoSubmitData?.key
                    val checkedIndex = adapter.data.indexOfFirst { it.key == key }
                    if (checkedIndex > -1) {
                        adapter.data[checkedIndex].isChecked = true
                        webInfoBean.webContentBean?.data?.get(0)?.output = adapter.data
                        IMDataBase.getInstance(rv.context)
                            .updateMsgContent(item.message_id, webInfoBean.newWebContentStr)
                    }
                }
                adapter.notifyDataSetChanged()
            }
        }
    }

    // 外部网页消息
    fun bindWebViewData(activity: NewChatActivity, holder: BaseViewHolder, item: Message) {
        // The web view is 40 px wider than contentMaxWidth.
        val webView = holder.getView<MyWebView>(R.id.webView_msg)
        val mProgressBar: ProgressBar = holder.getView(R.id.progress_bar)

        val layoutParams = webView.layoutParams
        layoutParams.width = contentMaxWidth + 40
        webView.layoutParams = layoutParams

        // The interface is registered as "android". The page scripts injected by webClickImg call
        // window.android.viewLargerPicture, so this registration must exist before the page
        // finishes loading.
        webView.addJavascriptInterface(
            MsgJavaScriptInterface(activity, webView, mProgressBar, jsCallback, item),
            "android"
        )
        webView.webViewClient = msgWebViewClient

        // A null webInfoBean or a null URL leaves the web view without a load.
        item.webInfoBean?.getURL()?.run {
            WCommonUtil.wLog("加载网页消息：$this")
            webView.loadUrl(this)
        }
    }

    /**
     * Each call runs in a GlobalScope coroutine, so the one-second delay for code 0 does not block
     * the caller. Codes 1 and 2 only forward the parameter. Code 3 forwards a fixed text instead
     * of the parameter. Any other code does nothing.
     */
    private val jsCallback =
        object : JsCallback {
            override fun jsCallback(
                mWebView: MyWebView,
                code: Int,
                parameter: Any,
                executeJS: String?,
            ) {
                GlobalScope.launch {
                    when (code) {
                        0 -> {
                            executeJSFun(mWebView, parameter, executeJS)
                            delay(1000)
                            executeJS?.run {
                                // The guard makes the page skip the call when the named function
                                // is undefined. With executeJS "onDone" the loaded URL is
                                // javascript:if(onDone) {onDone('1');}.
                                mWebView.loadUrl("javascript:if($this) {$this('1');}")
                            }
                        }
                        1 -> {
                            executeJSFun(mWebView, parameter, executeJS)
                        }
                        2 -> {
                            executeJSFun(mWebView, parameter, executeJS)
                        }
                        3 -> {
                            executeJSFun(mWebView, "webView应用加载成功", executeJS)
                        }
                    }
                }
            }
        }

    private fun executeJSFun(
        mWebView: MyWebView,
        parameter: Any?,
        executeJS: String?,
    ) {
        WCommonUtil.wLog("执行js方法-parameter：$parameter>>executeJS:$executeJS")
        // The parameter is turned into a string first and then JSON-encoded, so the page always
        // receives a quoted, escaped string. For example, executeJS "cb" with parameter 5 runs
        // cb("5"), and a null parameter runs cb("null").
        executeJS?.run { mWebView.evaluateJavascript("$this(${gson.toJson(parameter.toString())})", null) }
    }

    /**
     * One client instance is shared by every web page row bound by this control.
     */
    private val msgWebViewClient =
        object : WebViewClient() {
            override fun onPageFinished(
                view: WebView?,
                url: String?,
            ) {
                super.onPageFinished(view, url)
                WCommonUtil.wLog("网页类型消息加载-onPageFinished-url:$url")
                // Both scripts run on every finished load, including in-page navigations. Images
                // inserted later by the page's own scripts are neither resized nor made clickable.
                webImgReset(view)
                webClickImg(view)
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?,
            ): Boolean {
                // Any URL beginning with "http", which includes https, is passed to JumpUtils.jump
                // and the web view's own load is cancelled by returning true. Other schemes are
                // loaded into the same view, and a null request goes straight to the default
                // handling.
                request?.run {
                    val url = this.url.toString()
                    // http 链接交给外部跳转处理
                    if (url.startsWith("http")) {
                        JumpUtils.jump(0, url)
                        return true
                    }
                    // 其他链接由 WebView 加载
                    view?.loadUrl(url)
                }
                return super.shouldOverrideUrlLoading(view, request)
            }
        }

    /**
     * Only item view type 0 rows are touched; other rows keep their views as bound. For file
     * messages, failed and to-be-sent do not match the second branch, so they fall to else.
     */
    fun setMessageStatus(holder: BaseViewHolder, message: Message) {
        if (holder.itemViewType != 0) return
        val status = message.msg_status
        when {
            status == Constants.SEND_MESSAGE_LOADING -> {
                holder.setVisible(R.id.progress_bar, true)
                holder.setGone(R.id.img_status, true)
            }

            (status == Constants.SEND_MESSAGE_FAILED || status == Constants.SEND_MESSAGE_TO_BE_SENT) && !message.isFileMsg -> {
                holder.setGone(R.id.progress_bar, true)
                holder.setVisible(R.id.img_status, true)
                holder.setImageResource(R.id.img_status, R.mipmap.star_warning_red)
            }

            status == Constants.SEND_MESSAGE_SUCCESS -> {
                holder.setGone(R.id.progress_bar, true)
                // The read tick is visible only when the app config enables read acknowledgements.
                // read_num 0 shows the unread image, and any other value shows the read image.
                holder.setVisible(R.id.img_status, isShowReadStatus)
                if (message.read_num == 0) {
                    holder.setImageResource(R.id.img_status, R.mipmap.star_ic_cb_0)
                } else {
                    holder.setImageResource(R.id.img_status, R.mipmap.star_ic_cb_1)
                }
            }

            else -> {
                // For msg_type 17 or status 7 or 8, the image switches to the read tick only when
                // read_num is above 0. Otherwise the image the recycled view already had is left
                // as it is.
                if (message.msg_type == 17 || status == 7 || status == 8) {
                    holder.setVisible(R.id.img_status, isShowReadStatus)
                    holder.setGone(R.id.progress_bar, true)
                    if (message.read_num > 0) {
                        holder.setImageResource(R.id.img_status, R.mipmap.star_ic_cb_1)
                    }
                } else {
                    // 默认状态下为Gone
                    holder.setGone(R.id.img_status, true)
                    holder.setGone(R.id.progress_bar, true)
                }
            }
        }
    }

    /**
     * Keyed by message_id. It holds a rating card's unsent text, stars and tag configuration while
     * the row is off screen. Entries are written on detach and by CommentGlossaryListener. They
     * are removed after a successful submit, and on detach when the card is no longer editable.
     */
    private val commentMap = HashMap<String, MsgContentBean>()

    /**
     * Only msg_type 1003 yields text (contentTxt); every other type gives an empty string. The
     * name parameters do not take part in the result.
     */
    fun buildContent(firstName: String?, lastName: String?, message: Message): String? {
        return when (message.msg_type) {
            1003 -> {
                message.contentTxt
            }

            else -> {
                ""
            }
        }
    }

    /**
     * These values are lazy, so the Gson instance and the dp conversions are created on first use
     * with this control's context.
     */
    private val gson by lazy { Gson() }
    private val dp10 by lazy { ScreenUtils.dp2px(context, 10f) }
    private val dp9 by lazy { ScreenUtils.dp2px(context, 9f) }
    private val dp32 by lazy { ScreenUtils.dp2px(context, 32f) }
    /**
     * Computed once per instance. It is true only when appConfigBean exists and customer_read_ack
     * is 1, so a config that arrives or changes later is not seen by this control.
     */
    private val isShowReadStatus: Boolean by lazy {
        MConstant.appConfigBean?.run {
            customer_read_ack != null && customer_read_ack == 1
        } ?: false
    }

    /**
     * Builds one gallery from the whole conversation so the preview can swipe across all media. It
     * then opens it at the entry that matches the tapped image.
     */
    fun preViewImg(
        msgList: List<Message>,
        pos: Int = 0,
        currentImgPath: String?,
        msgId: String? = null,
        imgListBean: ImgListBean? = null,
        source: Int = 0
    ) {
        val imgList = LinkedList<ImgListBean>()
        msgList.run {
            // msg_type 16, which msgWithdraw creates, is excluded. So is any message with no image
            // or video path or URL and no parsed imgListBean.
            filter {
                it.msg_type != 16
                        && (TextUtils.isEmpty(it.image_path).not()
                        || TextUtils.isEmpty(it.image_url).not()
                        || TextUtils.isEmpty(it.video_path).not()
                        || TextUtils.isEmpty(it.video_url).not()
                        || it.imgListBean != null)
            }.forEach {
                // A parsed list contributes only entries with imgType below 2 (0 for images and 1
                // for videos, as built in this file), so text parts of rich content never enter
                // the gallery. Without a parsed list, one entry is built from the message's own
                // fields.
                it.imgListBean?.filter { img -> img.imgType < 2 }?.run {
                    imgList.addAll(this)
                } ?: run {
                    if (TextUtils.isEmpty(it.video_path) && TextUtils.isEmpty(it.video_url)) {
                        imgList.add(
                            ImgListBean(
                                it.thumbPath,
                                imgType = 0,
                                msgId = it.message_id,
                                name = it.name,
                                time = it.sendTime,
                                headPortrait = it.headUrl
                            )
                        )
                    } else {
                        // For videos, the local thumbnail is preferred over the thumbnail URL, and
                        // the local video path over the video URL.
                        imgList.add(
                            ImgListBean(
                                if (!TextUtils.isEmpty(it.video_thumb_path)) it.video_thumb_path else it.video_thumb_url,
                                imgType = 1,
                                videoPath = it.video_path ?: it.video_url,
                                msgId = it.message_id,
                                name = it.name,
                                time = it.sendTime,
                                headPortrait = it.headUrl
                            )
                        )
                    }
                }
            }
        }
        // With source 1, both the path and msgId must match. Otherwise an entry matches by path or
        // by being the same bean as imgListBean, and its msgId must equal msgId or, when that is
        // null, the id of msgList[pos]. If nothing matches, indexOfFirst gives -1, and that value
        // is passed on as is.
        val index = if (source == 1) {
            imgList.indexOfFirst { it.imgPath == currentImgPath && it.msgId == msgId }
        } else {
            imgList.indexOfFirst {
                (it.imgPath == currentImgPath
                        || (imgListBean != null && it == imgListBean))
                        && it.msgId == (msgId ?: msgList[pos].message_id)
            }
        }

        // An empty gallery opens nothing. The list reaches the preview screen as a single JSON
        // string.
        if (imgList.isNotEmpty()) {
            NPreViewActivity.start(context, index, gson.toJson(imgList))
        }
    }

    /**
     * Used on history loaded from storage. Any message still marked as sending is switched to
     * failed in place, so its retry icon appears. The same list object is returned. The write-back
     * goes to the first entry with the same message_id.
     */
    fun updateHistoryMsgStatus(listMsg: LinkedList<Message>): LinkedList<Message> {
        listMsg.filter { Constants.SEND_MESSAGE_LOADING == it.msg_status }
            .forEach {
                val position = listMsg.indexOfFirst { msg -> msg.message_id == it.message_id }
                if (position > -1) {
                    it.msg_status = Constants.SEND_MESSAGE_FAILED
                    listMsg[position] = it
                }
            }
        return listMsg
    }

    fun openCamera(
        activity: AppCompatActivity,
        msg: Message,
        callback: Callback,
    ) {
        // Both the video and image size limits are max_media_size times 1024, and they become 0
        // when there is no app config. The picked result goes to OpenCameraListener, which
        // receives this control, the draft message and the callback.
        val maxMediaSize = MConstant.appConfigBean?.max_media_size ?: 0
        PictureSelection.pictureBuild(activity)
            .setMaxVideoFileSize(maxMediaSize.times(1024))
            .setMaxImgFileSize(maxMediaSize.times(1024))
            .isCompression(true)
            .setMimeType(4)
            .build()
            .openCamera(OpenCameraListener(activity, maxMediaSize, this, msg, callback))
    }

    fun openPhoto(
        activity: AppCompatActivity,
        msg: Message,
        callback: Callback,
    ) {
        // Same limits and options as openCamera, but the picker opens the gallery and reports to
        // OpenPhotoListener.
        val maxMediaSize = MConstant.appConfigBean?.max_media_size ?: 0
        PictureSelection.pictureBuild(activity)
            .isCompression(true)
            .setMaxVideoFileSize(maxMediaSize.times(1024))
            .setMaxImgFileSize(maxMediaSize.times(1024))
            .setMimeType(4)
            .build()
            .openPhoto(OpenPhotoListener(activity, maxMediaSize, this, msg, callback))
    }

    /**
     * Fills msg.imgListBean only when it is still null, so a message is parsed once and later
     * calls return it unchanged.
     */
    fun formattingData(msg: Message): Message {
        if (msg.imgListBean == null) {
            // For item type 4 with contentType 2, the robot content's text is parsed instead of
            // content, falling back to content when that text is null.
            var content = if (msg.itemType == 4 && msg.contentType == 2) {
                msg.robotContentMsgBean?.text ?: msg.content
            } else {
                msg.content
            }
            // For the user's own messages (sender equals the session id), a local video takes
            // priority over a local image, and both take priority over parsing the text. Messages
            // from others are always parsed from their content.
            msg.imgListBean = if (msg.sender == MConstant.cusResultBean?.session_id) {
                when {
                    TextUtils.isEmpty(msg.video_path).not() || TextUtils.isEmpty(msg.video_url).not() -> {
                        val duration = Util.second2Time(msg.duration)
                        arrayListOf(
                            ImgListBean(
                                imgPath = msg.videoImgPath,
                                videoPath = msg.video_path,
                                imgType = 1,
                                imgWidth = msg.videoThumbWidth,
                                imgHeight = msg.videoThumbHeight,
                                videoDuration = duration,
                                msgId = msg.message_id
                            )
                        )
                    }

                    TextUtils.isEmpty(msg.image_path).not() -> {
                        arrayListOf(
                            ImgListBean(
                                imgPath = msg.imgPath,
                                imgThumbPath = msg.thumbPath,
                                imgType = 0,
                                imgWidth = msg.imageWidth,
                                imgHeight = msg.imageHeight,
                                msgId = msg.message_id
                            )
                        )
                    }

                    else -> {
                        RichTextAnalyzeUtils.extractContent(content, msg.message_id)
                    }
                }
            } else {
                RichTextAnalyzeUtils.extractContent(content, msg.message_id)
            }
        }
        return msg
    }

    /**
     * Builds a one-line plain preview, such as a reply quote, into replyFormatContent. A non-empty
     * cached value is returned at once. Tags are turned into labels while ordinary text is copied
     * unchanged.
     */
    fun formattingContent(message: Message): Message {
        if (!TextUtils.isEmpty(message.replyFormatContent)) {
            return message
        }
        val sb = StringBuilder()
        // The pre-pass replaces each <text...> tag that is directly followed by one of the listed
        // tags or by the end of the string with what lay between "<text" and ">". Null content is
        // treated as "". If the result is empty, an empty preview is cached.
        val messageContent = Regex("<text(.*?)>(?=<img|<file|<div|<p|<a|<video|$)").replace(message.content ?: "", "$1")
        if (messageContent.isNullOrEmpty()) {
            message.replyFormatContent = ""
            return message
        }

        val length = messageContent.length
        var i = 0
        // startsWith is tested in list order at each '<'. Anything beginning "<a" counts as an
        // anchor, and tags outside the list, such as <p> or <div>, fall to else: their '<' is
        // copied and the walk goes on, so their text stays in the preview.
        val tags = listOf("<a", "<file", "<text", "<img", "<video")
        while (i < length) {
            // Text between tags is copied as it is. When no '<' is left, the rest of the string is
            // appended and the walk ends.
            val tagStart = messageContent.indexOf('<', i)
            if (tagStart == -1) {
                sb.append(messageContent.substring(i))
                break
            }
            if (tagStart > i) {
                sb.append(messageContent.substring(i, tagStart))
            }
            i = tagStart
            val matchingTag = tags.find { messageContent.startsWith(it, i) }

            when (matchingTag) {
                "<text" -> {
                    // Only the txt attribute's value is kept. A text tag without txt="..." adds
                    // nothing but is still skipped.
                    val tagEnd = messageContent.indexOf('>', i)
                    if (tagEnd != -1) {
                        val content = messageContent.substring(i, tagEnd + 1)
                        content.let {
                            Regex("txt=\"(.*?)\"").find(it)?.run {
                                if (groupValues.size > 1) {
                                    sb.append(groupValues[1])
                                }
                            }
                        }
                        i = tagEnd + 1
                    } else {
                        // An unclosed tag copies its '<' and moves on by one character, so the
                        // rest of the tag is copied as plain text. Every branch advances i, so the
                        // loop always ends.
                        sb.append('<')
                        i++
                    }
                }

                "<img" -> {
                    val tagEnd = messageContent.indexOf('>', i)
                    if (tagEnd != -1) {
                        val content = messageContent.substring(i, tagEnd + 1)
                        // An emoji image becomes its name in brackets: <img emoji-name="smile">
                        // gives [smile]. Any other image becomes the image label string.
                        Regex("emoji-name=\"(.*?)\"").find(content)?.run {
                            sb.append("[" + groupValues[1] + "]")
                        } ?: run {
                            sb.append(context.getString(R.string.star_label_img))
                        }
                        i = tagEnd + 1
                    } else {
                        sb.append('<')
                        i++
                    }
                }

                "<video" -> {
                    val tagEnd = messageContent.indexOf('>', i)
                    if (tagEnd != -1) {
                        sb.append(context.getString(R.string.star_label_video))
                        i = tagEnd + 1
                    } else {
                        sb.append('<')
                        i++
                    }
                }

                "<file" -> {
                    val tagEnd = messageContent.indexOf('>', i)
                    if (tagEnd != -1) {
                        sb.append(context.getString(R.string.star_chat_lable_file))
                        i = tagEnd + 1
                    } else {
                        sb.append('<')
                        i++
                    }
                }

                "<a" -> {
                    // Anchors are copied whole, up to and including </a>, so the link markup
                    // survives into the preview. For example, <a href="u">go</a> is kept as it is.
                    val tagEnd = messageContent.indexOf("</a>", i)
                    if (tagEnd != -1) {
                        val aTagLength = "</a>".length
                        sb.append(messageContent.substring(i, tagEnd + aTagLength))
                        i = tagEnd + aTagLength
                    } else {
                        sb.append('<')
                        i++
                    }
                }

                else -> {
                    sb.append('<')
                    i++
                }
            }
        }
        message.replyFormatContent = sb.toString()
        return message
    }

    /**
     * An older variant that splits on '>' and looks at each piece's start. content must be
     * non-null, because !! throws otherwise. Pieces that start with none of the listed tags add
     * nothing to the result.
     */
    fun formattingContentV1(message: Message): Message {
        if (!TextUtils.isEmpty(message.replyFormatContent)) {
            return message
        }
        val sb = StringBuilder()
        message.content!!.run {
            split(">").forEachIndexed { index, s ->
                if (!TextUtils.isEmpty(s)) {
                    if ((s + ">").startsWith("<a")) {
                        // An anchor piece is joined with the following piece and the '>' signs
                        // that the split removed, which rebuilds the opening tag and the link text
                        // up to </a.
                        sb.append((s + ">") + split(">")[index + 1] + ">")
                    } else if ((s + ">").startsWith("<text")) {
                        sb.append((s + ">").split("<text ")[1].split(">")[0])
                    } else if ((s + ">").startsWith("<img")) {
                        // Same emoji rule as formattingContent: emoji-name="ok" gives [ok]. The
                        // return@let skips the image label.
                        val regex = Regex("emoji-name=\"(.*?)\"")
                        (s + ">").let {
                            regex.find(it, 0)?.run {
                                if (groupValues.size > 1) {
                                    sb.append("[" + groupValues[1] + "]")
                                    return@let
                                }
                            }
                            sb.append(context.getString(R.string.star_label_img))
                        }
                    } else if ((s + ">").startsWith("<video")) {
                        sb.append(context.getString(R.string.star_label_video))
                    }
                }
            }
        }
        message.replyFormatContent = sb.toString()
        return message
    }

    /**
     * Passes the size straight to RichTextAnalyzeUtils, with the box defaulting to dWidth by
     * dHeight.
     */
    private fun getImgWidthAndHeight(
        imgWidth: Float,
        imgHeight: Float,
        deviceWidth: Float = dWidth,
        deviceHeight: Float = dHeight,
        type: Int = 0
    ): Array<Float> {
        return RichTextAnalyzeUtils.getImgWidthAndHeight(type, imgWidth, imgHeight, deviceWidth, deviceHeight)
    }

    /// 更新文件上传状态UI
    fun updateUploadUi(
        holder: BaseViewHolder,
        uploadState: UploadState?,
        msg: Message,
    ) {
        // A null uploadState takes the else branch and shows the idle file card, with no progress,
        // speed or cancel button.
        WCommonUtil.wLog("文件状态xx（${msg.seq}）msg_status:${msg.msg_status}--$uploadState")
        val progressBar = holder.getView<ProgressBar>(R.id.pb_file)
        val tv_speed = holder.getView<TextView>(R.id.tv_speed)
        val img_cancelUpload = holder.getView<ImageView>(R.id.img_cancel)
        val stateDesc = "更新上传状态-uploadState:$uploadState"
        when (uploadState) {
            is UploadState.InProgress -> {
                progressBar.visibility = View.VISIBLE
                tv_speed.visibility = View.VISIBLE
                img_cancelUpload.visibility = View.VISIBLE
                holder.setGone(R.id.tv_failure, true)
                holder.setGone(R.id.img_failure, true)
                // Progress and speed text come straight from the state. The failure views are
                // hidden, so a retried upload no longer shows the previous error.
                progressBar.progress = uploadState.progress
                tv_speed.text = uploadState.showSpeed
                holder.setVisible(R.id.tv_fileInfo, true)
            }

            is UploadState.Success -> {
                holder.setVisible(R.id.tv_fileInfo, true)
                progressBar.visibility = View.INVISIBLE
                tv_speed.visibility = View.GONE
                img_cancelUpload.visibility = View.GONE
                holder.setGone(R.id.tv_failure, true)
                holder.setGone(R.id.img_failure, true)
                // The download URL becomes the pre-upload URL. A message not yet marked sent is
                // saved and then sent over the socket, so finishing the upload triggers the actual
                // send. Removing the state means later binds of this row show the idle card.
                msg.fileInfo.loadUrl = msg.fileInfo.preLoadUrl
                WCommonUtil.wLog("上传完成—${msg.fileInfo.fileName}\ncontent:${msg.content}\nloadUrl:${msg.fileInfo.loadUrl}")
                if (msg.msg_status != Constants.SEND_MESSAGE_SUCCESS) {
                    IMDataBase.getInstance(context)
                        .updateMsgContent(msg)
                    SocketUtil.getInstance(context)
                        .sendMsg(msg)
                }
                UploadManager.removeState(msg.message_id)
            }

            is UploadState.Failed -> {
                // The state is dropped from UploadManager and the message is marked failed. The
                // status icon is refreshed through setMessageStatus, which applies to view type 0
                // rows only.
                progressBar.visibility = View.INVISIBLE
                tv_speed.visibility = View.GONE
                img_cancelUpload.visibility = View.GONE
                holder.setVisible(R.id.tv_failure, true)
                holder.setVisible(R.id.img_failure, true)
                holder.setGone(R.id.tv_fileInfo, true)
                holder.setGone(R.id.tv_speed, true)
                UploadManager.removeState(msg.message_id)
                msg.msg_status = Constants.SEND_MESSAGE_FAILED
                setMessageStatus(holder, msg)
            }

            else -> {
                progressBar.visibility = View.INVISIBLE
                tv_speed.visibility = View.GONE
                img_cancelUpload.visibility = View.GONE
                holder.setGone(R.id.tv_failure, true)
                holder.setGone(R.id.img_failure, true)
                holder.setVisible(R.id.tv_fileInfo, true)
            }
        }
    }

    fun bindFileMsg(
        holder: BaseViewHolder,
        msg: Message,
        adapter: NewChatAdapter
    ) {
        // File name, icon and size line come from msg.fileInfo. The upload views are then set from
        // the message status and the current upload state.
        holder.setVisible(R.id.in_msgFile, true)

        val tv_fileName = holder.getView<TextView>(R.id.tv_fileName)
        val img_fileIcon = holder.getView<ImageView>(R.id.img_fileIcon)
        val fileInfo = msg.fileInfo
        img_fileIcon.setImageResource(fileInfo.fileIcon)
        tv_fileName.text = fileInfo.fileName
        holder.setText(R.id.tv_fileInfo, fileInfo.showInfo)

        // A message stored as failed shows the failure card even when UploadManager has no record,
        // for example after a restart, unless an upload is running now. Passing Failed(null) also
        // clears any stored state and sets the status to failed again.
        if (Constants.SEND_MESSAGE_FAILED == msg.msg_status && UploadManager.getUploadState(msg.message_id) !is UploadState.InProgress) {
            updateUploadUi(holder, UploadState.Failed(null), msg)
        } else {
            updateUploadUi(holder, UploadManager.getUploadState(msg.message_id), msg)
        }
        // 取消上传
        holder.getView<ImageView>(R.id.img_cancel).setOnClickListener {
            // Cancel also deletes the message from the database and removes it from the adapter.
            // The adapter entry is found by equality, and if it is not found only the upload and
            // the database row are affected.
            UploadManager.cancelUpload(msg.message_id)
            IMDataBase.getInstance(context).deleteMessage(msg.message_id)
            val indexOf = adapter.data.indexOf(msg)
            if (indexOf != -1) {
                adapter.data.removeAt(indexOf)
                adapter.notifyItemRemoved(indexOf)
            }
        }
        // 点击文件
        holder.getView<View>(R.id.in_msgFile).setOnClickListener {
            WCommonUtil.wLog("打开文件-${msg.msg_status}")
            // A file opens only when neither the message status nor the upload state says failed.
            if (Constants.SEND_MESSAGE_FAILED != msg.msg_status && UploadManager.getUploadState(msg.message_id) !is UploadState.Failed) {
                StarDownloadManager.openFile(context, msg.fileInfo)
            }
        }
    }

    fun bindRichText(
        richView: StarRichTextView,
        richContent: String?,
        allMsg: List<Message>,
        msg: Message,
        isSendMessage: Boolean = false
    ) {
        // Empty or null content hides the view, and the click listener is not replaced in that
        // case.
        if (TextUtils.isEmpty(richContent)) {
            richView.visibility = View.GONE
            return
        }

        // The lambda runs only when msg.imgListBean is null. Its result is stored back on the
        // message, so once parsed, a changed richContent for the same message is ignored. For sent
        // messages, local video and image fields take priority over parsing, as in formattingData.
        val contentList = msg.imgListBean ?: {
            if (isSendMessage) {
                when {
                    TextUtils.isEmpty(msg.video_path).not() || TextUtils.isEmpty(msg.video_url).not() -> {
                        val duration = Util.second2Time(msg.duration)
                        arrayListOf(
                            ImgListBean(
                                imgPath = msg.videoImgPath,
                                videoPath = msg.video_path,
                                imgType = 1,
                                imgWidth = msg.videoThumbWidth,
                                imgHeight = msg.videoThumbHeight,
                                videoDuration = duration,
                                msgId = msg.message_id
                            )
                        )
                    }

                    TextUtils.isEmpty(msg.image_path).not() -> {
                        arrayListOf(
                            ImgListBean(
                                imgPath = msg.imgPath,
                                imgThumbPath = msg.thumbPath,
                                imgType = 0,
                                imgWidth = msg.imageWidth,
                                imgHeight = msg.imageHeight,
                                msgId = msg.message_id
                            )
                        )
                    }

                    else -> {
                        RichTextAnalyzeUtils.extractContent(richContent, msg.message_id)
                    }
                }
            } else {
                RichTextAnalyzeUtils.extractContent(richContent, msg.message_id)
            }
        }.invoke().apply { msg.imgListBean = this }

        richView.setContent(contentList, isLandscape)
        // A new listener is built on each bind, so clicks always refer to this bind's message and
        // list.
        richView.setRichClickBackListener(RichClickListener(msg, this, richView, allMsg))
        richView.visibility = View.VISIBLE
    }

    /**
     * Stays null until setMsgOnLongCallback. Until then, long presses in rich text do nothing.
     */
    private var msgOnLongListener: MsgOnLongCallback? = null

    fun setMsgOnLongCallback(msgOnLongListener: MsgOnLongCallback) {
        this.msgOnLongListener = msgOnLongListener
    }

    /**
     * A positive currentSeq is returned as is. Otherwise the last message's seq plus 1 is used, or
     * its presetSeq plus 1 when its seq is 0. For example, last seq 0 with presetSeq 41 gives 42,
     * and an empty or null list gives 1.
     */
    fun getPresetSeq(allMsg: List<Message>?, currentSeq: Long? = null): Long {
        return currentSeq?.takeIf { it > 0 } ?: run {
            if (!allMsg.isNullOrEmpty()) {
                val it = allMsg[allMsg.size - 1]
                (it.seq.takeIf { s -> s != 0L } ?: it.presetSeq) + 1
            } else {
                1
            }
        }
    }

    fun resendMsg(holder: BaseViewHolder, msg: Message?, source: Int = 2) {
        msg ?: return
        WCommonUtil.wLog("触发消息重发-：${msg.message_id}")
        // The server is asked first whether this message id was already recorded. If so, the
        // recorded seq is adopted, the status becomes success, both are saved and the icon is
        // refreshed, with no second send.
        viewModel?.queryMessageRecordsFromMsgId(msg.chatId, msg.message_id) {
            it?.let {
                msg.seq = it.seq
                msg.msg_status = Constants.SEND_MESSAGE_SUCCESS
                IMDataBase.getInstance(context).updateMsgSeqAndStatus(msg.chatId, msg.message_id, msg.seq, msg.msg_status)
                setMessageStatus(holder, msg)
            } ?: run {
                // Media goes back through the upload path. A video is uploaded with true. An image
                // whose path already starts with "http" is sent directly. A local image is
                // uploaded with false. Plain messages are sent over the socket with the given
                // source.
                if (msg.contentType == 2
                    || TextUtils.isEmpty(msg.imgPath).not() || TextUtils.isEmpty(msg.videoImgPath).not()
                ) {
                    val isVideo = TextUtils.isEmpty(msg.video_path).not()
                    if (isVideo) {
                        MediaUtils.getInstance(context).startUpload(msg, null, true)
                    } else if (msg.imgPath.startsWith("http")) {
                        SocketUtil.getInstance(context).sendMsg(msg, source)
                    } else {
                        MediaUtils.getInstance(context).startUpload(msg, null, false)
                    }
                } else {
                    SocketUtil.getInstance(context).sendMsg(msg, source)
                }
            }
        }
    }

    fun addPromptTimeView(holder: BaseViewHolder, allMsg: List<Message>, pos: Int) {
        // Rows of view type 13 are left untouched. Other rows hide the time label, and only view
        // type 2 shows it with allMsg[pos].showTime, so pos must be a valid index.
        when (holder.itemViewType) {
            13 -> {}
            else -> {
                holder.setGone(R.id.tv_promptTime, true)
                if (holder.itemViewType == 2) {
                    holder.setVisible(R.id.tv_promptTime, true)
                    holder.setText(R.id.tv_promptTime, allMsg[pos].showTime)
                }
            }
        }
    }

    fun msgWithdraw(item: Message) {

        // Both values are in seconds, since currentUtcTime is divided by 1000. For example, now
        // 10000 and sendTime 9700 give 300, which exceeds a limit of 180, so only the toast is
        // shown and nothing is sent.
        val utcTime = MConstant.currentUtcTime / 1000
        if (utcTime - item.sendTime > MConstant.msgMaxOperationTime) {
            return context.getString(R.string.star_beenMoreThreeMinutes).toast(context)
        }
        val message =
            Message().apply {
                // The withdraw is a new msg_type 16 message. Its id is hashed from the receiver
                // plus a random UUID, so repeated withdraws get distinct ids, and it carries the
                // original seq in both seq and presetSeq.
                message_id = Util.hashKeyForDisk(item.receive + UUID.randomUUID())
                chatId = item.chatId
                msg_type = 16
                createTime = utcTime
                sendTime = utcTime
                sender = item.sender
                seq = item.seq
                presetSeq = item.seq
                item_type = 0
            }

        // The original message is stored under the withdraw message's id before sendMessage is
        // called, so the entry already exists when anything for that id is handled.
        SocketUtil
            .getInstance(context)
            .withdrawMsgMap[message.message_id] = item
        SocketUtil
            .getInstance(context)
            .sendMessage(
                message,
                0,
                MsgInfoBean().getMsgWithdraw(message)
            )
    }

    /**
     * Synchronized on this control, so two calls cannot both read readMsgMap and add entries at
     * the same time. An empty list returns at once.
     */
    @Synchronized
    fun sendReadReceiveMsg(items: List<Message>) {
        if (items.isEmpty()) return
        val sessionId = MConstant.cusResultBean?.session_id
        val collection: MutableCollection<UnreadReceiveMsgBean> =
            SocketUtil
                .getInstance(context)
                .readMsgMap.values

        val seqs = mutableListOf<Long>()
        val msgs = mutableListOf<Message>()
        // With no pending receipts, every item is taken. Otherwise each item is checked against
        // each pending bean's relationSeqs, and an item whose seq already appears in every pending
        // bean is skipped. If nothing is left, no receipt is sent.
        items.forEach {
            if (collection.isNotEmpty()) {
                collection.forEach { bean ->
                    if ((bean.relationSeqs?.lastIndexOf(it.seq) ?: -1) == -1) {
                        seqs.add(it.seq)
                        msgs.add(it)
                    }
                }
            } else {
                seqs.add(it.seq)
                msgs.add(it)
            }
        }
        WCommonUtil.wLog("发送已读消息 relationSeqs:$seqs")
        if (msgs.isEmpty()) return
        // The same random-based key serves as the readMsgMap key and as the receipt's message_id,
        // and the map entry is written before the send. The chat id and the sender passed to
        // getReadReceiveMsg come from the first collected message.
        val key = Util.hashKeyForDisk(sessionId + UUID.randomUUID())

        SocketUtil
            .getInstance(context)
            .readMsgMap[key] = UnreadReceiveMsgBean(seqs, msgs)
        msgs[0].run {
            // The creation time comes from the device clock in seconds, unlike msgWithdraw, which
            // uses MConstant.currentUtcTime.
            val sendTime = System.currentTimeMillis() / 1000
            val message = Message().apply {
                message_id = key
                chatId = this@run.chatId
                msg_type = 17
                createTime = sendTime
                this.sender = sessionId
                item_type = 0
            }

            val readReceiveMsg = MsgInfoBean().getReadReceiveMsg(message, this.sender, seqs)
            SocketUtil.getInstance(context)
                .sendMessage(message, 0, readReceiveMsg)
        }
    }

    /**
     * contentMaxWidth is a device pixel value but is written as CSS px, and it is applied to every
     * img in the document.
     */
    private fun webImgReset(webView: WebView?) {
        /*
         图片宽度设为内容最大宽度，高度自适应
         */
        webView?.loadUrl(
            "javascript:(function(){" +
                "var objs = document.getElementsByTagName('img'); " +
                "for(var i=0;i<objs.length;i++) " +
                "{" +
                "var img = objs[i]; " +
                " img.style.width = \'${contentMaxWidth}px\';" +
                " img.style.height = 'auto'; " +
                "}" +
                "})()",
        )
    }

    /**
     * Each image's click hands its src and its messageId attribute to the "android" interface
     * added in bindWebViewData. An image without that attribute passes null.
     */
    private fun webClickImg(webView: WebView?) {
        webView?.loadUrl(
            "javascript:(function(){" +
                "var objs = document.getElementsByTagName(\"img\"); " +
                "for(var i=0;i<objs.length;i++)  " +
                "{    " +
                "objs[i].onclick=function()  " +
                "    {  " +
                "       window.android.viewLargerPicture(this.src,this.getAttribute(\"messageId\"));" +
                "      }  " +
                "}" +
                "})()",
        )
    }

    /**
     * 绑定评价数据
     */
    fun bindCommentData(
        recyclerView: RecyclerView,
        holder: BaseViewHolder,
        item: Message,
        dataList: List<Message>
    ) {
        // A tap anywhere on the row closes the keyboard.
        holder.itemView.setOnClickListener {
            Util.hideKeyboard(it)
        }
        val layoutParams = holder.itemView.layoutParams
        // Type 13 rows get height 0, so the event exists in the list but takes no space. Type 18
        // reads only "star" from the JSON content and shows a read-only result. Every other type
        // is a rating invitation.
        when (item.msg_type) {
            13 -> {
                layoutParams.height = 0
            }

            18 -> {
                val commentRating =
                    WCommonUtil.toJSONObject(item.content)?.optInt("star")

                bindCommentUI(holder, commentRating, null, item.msg_type)
            }

            else -> {
                // findComment returns the stored rating when a later player_comment event for the
                // same order shows the card was already answered. A null result leaves the card
                // editable.
                val commentBean = findComment(holder.adapterPosition, item.msgContentBean.order_id, dataList)
                holder.setVisible(R.id.layout_gameStar, true)
                WCommonUtil.wLog("是否已经评价>>${holder.adapterPosition}：" + commentBean)
                if (commentBean == null) {
                    val commentEdit = holder.getView<EditText>(R.id.edit_comment)
                    // 200ms after focus, the edit box's bottom is compared with the bottom of the
                    // visible window. If it is lower, or less than 300px above it, the list
                    // scrolls by the gap plus 220dp. For example, 1500 against 1400 at density 3
                    // gives 100 + 660 = 760px. A bottom at 1000 gives -400, and no scroll happens.
                    commentEdit.setOnFocusChangeListener { v, hasFocus ->
                        if (hasFocus) {
                            v.postDelayed({
                                // 获取输入框的位置
                                val viewLocation = Rect()
                                v.getGlobalVisibleRect(viewLocation)

                                // 获取窗口的可见区域
                                val parent = recyclerView.rootView
                                val parentRect = Rect()
                                parent.getWindowVisibleDisplayFrame(parentRect)

                                // 计算输入框底部到可见区域底部的距离
                                val obscuredByKeyboard = viewLocation.bottom - parentRect.bottom
                                WCommonUtil.wLog("评价输入框-obscuredByKeyboard：$obscuredByKeyboard")
                                // 如果输入框被键盘遮挡，则滚动RecyclerView
                                if (obscuredByKeyboard > -300) {
                                    val scrollAmount = obscuredByKeyboard + (v.context.resources.displayMetrics.density * 220).toInt()
                                    WCommonUtil.wLog("评价输入框-scrollAmount：$scrollAmount")

                                    // 平滑滚动到正确位置
                                    recyclerView.smoothScrollBy(0, scrollAmount)
                                    WCommonUtil.wLog("Keyboard Scroll: Scrolling by $scrollAmount px")
                                }
                            }, 200) // 延迟200ms确保键盘动画完成
                        }
                    }

                    val ratingBar = holder.getView<AndRatingBar>(R.id.ratingBar)

                    val ratingBarGame = holder.getView<AndRatingBar>(R.id.ratingBar_game)

                    val btn_submitComment = holder.getView<Button>(R.id.btn_submitComment)
                    // 获取缓存的数据
                    val commentBean = commentMap[item.message_id] ?: MsgContentBean()

                    WCommonUtil.wLog("未评价${item.seq}>msgId:${item.message_id}>>>>commentBean:${gson.toJson(commentBean)}")

                    commentEdit.setText(commentBean.commentContent ?: "")
                    holder.setText(R.id.tv_commentTitle, context.getString(R.string.str_pleaseCommentCustomerService))
                    holder.setGone(R.id.tv_commentTips, true)
                    holder.setVisible(R.id.btn_submitComment, true)
                    holder.setVisible(R.id.edit_comment, true)

                    ratingBar.setIsIndicator(false)

                    ratingBarGame.setIsIndicator(false)
                    ratingBar.setRating((commentBean.star ?: 0).toFloat())
                    ratingBarGame.setRating((commentBean.game_star ?: 0).toFloat())
                    // Only the game bar's listener is set here. The main bar's listener is set in
                    // commentViewToWindow, and both keep submit enabled only while both ratings
                    // are at least 1.
                    ratingBarGame.setOnRatingChangeListener { _, rating, _ ->
                        updateBtnSubmitStatus(
                            btn_submitComment,
                            rating >= 1.0f && ratingBar.rating >= 1.0f,
                        )
                    }
                    /// 提交评价
                    var ref = false
                    btn_submitComment.setOnClickListener {
                        if (ref) return@setOnClickListener
                        ref = true
                        val content = commentEdit.text.toString()
                        val score = ratingBar.rating.toInt()
                        val game_star = ratingBarGame.rating.toInt()
                        // Selected tags are read from the cached configuration in commentMap,
                        // which CommentGlossaryListener keeps current. With no cached entry, no
                        // tag list is sent.
                        val cBean = commentMap[item.message_id]
                        val commentGlossaryConfigList = cBean?.commentGlossaryConfigList
                        val commentData: List<CommentGlossaryBean>? = commentGlossaryConfigList?.filter { config ->
                            config.isCheck
                        }
                        val commitBean =
                            CommentRequestBean(
                                order_id = item.msgContentBean.order_id,
                                comment_des = content,
                                game_star = game_star,
                                star = score,
                                comment_list = commentData
                            )

                        viewModel?.submitComment(commitBean) { code, msg ->
                            val list: List<CommentGlossaryBean>? = commitBean.comment_list?.run {
                                if (this.isEmpty()) {
                                    null
                                } else {
                                    this
                                }
                            }

                            when (code) {
                                // 成功
                                20000 -> {
                                    bindCommentUI(holder, score, game_star, item.msg_type, list)
                                    commentMap.remove(item.message_id)
                                }
                                // 评价不支持
                                180418 -> {
                                    context.getString(R.string.str_unsupportedEvaluation).toast()
                                }
                                // 评价达到上限
                                180440 -> {
                                    context.getString(R.string.star_commentOverfill).toast()
                                }
                                // 网络异常 90012
                                90012 -> {
                                    context.getString(R.string.star_networkExceptionTips).toast()
                                }

                                else -> {
                                    context.getString(R.string.star_errorCodeX, code).toast()
                                }
                            }
                            if (code != 20000) {
                                ref = false
                            }
                        }
                    }

                    // 如果评论不是最后一条消息
                    if (holder.adapterPosition != dataList.size - 1) {
                        viewModel?.getCommentInfo(
                            CommentRequestBean(order_id = item.msgContentBean.order_id)
                        ) {
                            it?.run {
                                bindCommentUI(
                                    holder,
                                    star,
                                    game_star,
                                    item.msg_type,
                                    comment_list?.map { str ->
                                        CommentGlossaryBean(str)
                                    }?.toList()
                                )
                            }
                        }
                    }
                } else {
                    WCommonUtil.wLog("评价结果：${commentBean.comment_list}")
                    // The stored strings are wrapped as CommentGlossaryBean objects so the result
                    // view can list them. A null list shows no tags.
                    val commentData: List<CommentGlossaryBean>? = if (commentBean.comment_list != null) {
                        buildList {
                            commentBean.comment_list?.forEach {
                                add(CommentGlossaryBean(it))
                            }
                        }
                    } else {
                        null
                    }
                    bindCommentUI(holder, commentBean.star, commentBean.game_star, item.msg_type, commentData)
                }
                // WRAP_CONTENT is set again because a recycled holder may still have height 0 from
                // a type 13 row. The params are assigned back below so the new height takes
                // effect.
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
        }
        holder.itemView.layoutParams = layoutParams
    }

    fun commentViewToWindow(holder: BaseViewHolder, item: Message) {
        val commentEdit = holder.getView<EditText>(R.id.edit_comment)
        // Runs only while the card is still editable, which bindCommentData signals by showing the
        // edit box. Submitted cards are skipped.
        if (commentEdit.visibility == View.VISIBLE) {
            val ratingBar = holder.getView<AndRatingBar>(R.id.ratingBar)
            val ratingBarGame = holder.getView<AndRatingBar>(R.id.ratingBar_game)
            val btn_submitComment = holder.getView<Button>(R.id.btn_submitComment)
            val commentBean = commentMap[item.message_id] ?: MsgContentBean()

            // 各评分对应的评价标签配置
            val glossaryConfig = WCommonUtil.toJSONObject(item.content)?.optString("comment_list")?.let {
                WCommonUtil.toJSONObject(it)
            }

            val rvGlossary = holder.getView<RecyclerView>(R.id.rv_commentGlossary)
            rvGlossary.visibility = View.VISIBLE
            rvGlossary.layoutManager = FlowLayoutManager().apply {
                setAutoMeasureEnabled(true)
            }
            var glossaryAdapter: CommentGlossaryAdapter? = CommentGlossaryAdapter()
            rvGlossary.adapter = glossaryAdapter
            // The cached tags are shown only when the main rating is already at least 1. The
            // submit button's state is recomputed from both bars.
            glossaryAdapter?.setNewInstance(if (ratingBar.rating >= 1.0f) commentBean.commentGlossaryConfigList else null)
            updateBtnSubmitStatus(btn_submitComment, ratingBar.rating >= 1.0f && ratingBarGame.rating >= 1.0f)

            // Each rating change builds a new adapter wired to CommentGlossaryListener. The parsed
            // tag configuration is stored on commentBean and copied to an existing map entry. If
            // there is no config for that rating, the tags are cleared.
            ratingBar.setOnRatingChangeListener { _, rating, _ ->
                Util.hideKeyboard(commentEdit)
                val config = glossaryConfig?.optString(rating.toInt().toString())
                glossaryAdapter = null
                glossaryAdapter = CommentGlossaryAdapter(null, CommentGlossaryListener(this@ChatControl, item, commentBean))
                rvGlossary.adapter = glossaryAdapter
                WCommonUtil.wLog("评价-游戏评分发生改变${item.seq}>>>>rating:$rating")
                if (!TextUtils.isEmpty(config)) {
                    val configBean = gson.fromJson(config, CommentGlossaryConfigBean::class.java)
                    commentBean.commentGlossaryConfigList = configBean.comment_config
                    commentMap[item.message_id]?.commentGlossaryConfigList = commentBean.commentGlossaryConfigList
                    glossaryAdapter?.setNewInstance(configBean?.comment_config)
                } else {
                    glossaryAdapter?.setNewInstance(null)
                    commentMap[item.message_id]?.commentGlossaryConfigList = null
                }
                updateBtnSubmitStatus(btn_submitComment, rating >= 1.0f && ratingBarGame.rating >= 1.0f)
            }
        }
    }

    fun commentViewDetachedFromWindow(holder: BaseViewHolder, item: Message) {
        // An editable card saves its text and both ratings under the message id. It also removes
        // the main bar's listener, so a recycled view no longer writes into this message's state.
        val commentEdit = holder.getView<EditText>(R.id.edit_comment)
        val msgId = item.message_id
        if (commentEdit.visibility == View.VISIBLE) {
            // 缓存未提交的评价内容
            val content = commentEdit.text.toString()
            val ratingBar = holder.getView<AndRatingBar>(R.id.ratingBar)
            val ratingBarGame = holder.getView<AndRatingBar>(R.id.ratingBar_game)
            ratingBar.setOnRatingChangeListener(null)
            val commentBean = commentMap[msgId] ?: MsgContentBean()
            commentBean.commentContent = content
            commentBean.star = ratingBar.rating.toInt()
            commentBean.game_star = ratingBarGame.rating.toInt()
            commentMap[msgId] = commentBean
            WCommonUtil.wLog("更新评价内容seq:${item.seq}>>messageId：${item.message_id}>>>MsgContentBean:${gson.toJson(commentMap[msgId])}")
            return
        }
        // A card that is not editable has nothing to keep, so its cached entry is dropped.
        commentMap.remove(msgId)
    }

    /**
     * Besides the enabled flag, the text color and background are switched between the active and
     * the disabled style.
     */
    private fun updateBtnSubmitStatus(btn_submitComment: Button, state: Boolean) {
        btn_submitComment.isEnabled = state
        if (state) {
            btn_submitComment.setTextColor(ContextCompat.getColor(btn_submitComment.context, R.color.white))
            btn_submitComment.setBackgroundResource(R.drawable.star_shape_096dd9_14dp)
        } else {
            btn_submitComment.setTextColor(ContextCompat.getColor(btn_submitComment.context, R.color.star_97))
            btn_submitComment.setBackgroundResource(R.drawable.star_shape_d9_14dp)
        }
    }

    /**
     * Turns the card into a read-only result. The title becomes the thank-you string, the input
     * and submit button are hidden, and the cached edit text is cleared. A null score shows 5
     * stars and a null game score shows 0.
     */
    private fun bindCommentUI(
        holder: BaseViewHolder,
        score: Int?,
        gameScore: Int?,
        msgType: Int?,
        glossaryDataBean: List<CommentGlossaryBean>? = null
    ) {
        val ratingBar = holder.getView<AndRatingBar>(R.id.ratingBar)
        holder.setText(R.id.tv_commentTitle, context.getString(R.string.str_thankYouForYourFeedback))
        holder.setVisible(R.id.tv_commentTips, true)
        holder.setGone(R.id.btn_submitComment, true)
        holder.setGone(R.id.edit_comment, true)
        holder.setText(R.id.edit_comment, "")
        ratingBar.setRating((score ?: 5).toFloat())
        ratingBar.setIsIndicator(true)

        holder.getView<RecyclerView>(R.id.rv_commentGlossary).apply {
            visibility = View.GONE
        }

        // msg_type 18 hides the game rating row. Other types show it and list the chosen tags only
        // when a non-null list is given.
        if (msgType != 18) {
            holder.setVisible(R.id.layout_gameStar, true)

            val ratingBarGame = holder.getView<AndRatingBar>(R.id.ratingBar_game)
            ratingBarGame.setRating((gameScore ?: 0).toFloat())
            ratingBarGame.setIsIndicator(true)

            // 展示评价的标签
            if (glossaryDataBean != null) {
                holder.getView<RecyclerView>(R.id.rv_commentGlossary).apply {
                    // 设置可见
                    visibility = View.VISIBLE

                    setLayoutManager(FlowLayoutManager().apply {
                        setAutoMeasureEnabled(true)
                    })

                    val adapter = CommentGlossaryAdapter(1, null).apply {
                        setAdapter(this)
                    }
                    adapter.setNewInstance(glossaryDataBean)
                }
            }
        } else {
            holder.setGone(R.id.layout_gameStar, true)
        }
    }

    /**
     * For the last row, null is returned. Otherwise later rows are searched for a player_comment
     * event whose order_id equals orderId, and a null orderId matches a null order_id. For
     * example, a card at row 5 with a matching comment at row 8 returns row 8's content.
     */
    private fun findComment(cPosition: Int, orderId: Int?, data: List<Message>): MsgContentBean? {
        val index = data.size - 1

        WCommonUtil.wLog("当前邀评 最后一条数据所在的位置 lastPosition：$index")
        // 已经最后一条数据了
        if (cPosition == index) {
            return null
        }
        // 判断是否已经评价
        data.slice(cPosition + 1..index).find {
            it.msg_type == 13
                    && "player_comment" == it.msgContentBean?.msg_type
                    && orderId == it.msgContentBean.order_id
        }?.msgContentBean?.run {
            return this
        }
        //判断邀评未评价是否到了最底部
        IntRange(1, 3).forEach {
            val position = cPosition + it
            if (position <= index) {
                data[position].run {
                    // 存在自动评价内容没有绑定order_id的情况
                    if (msg_type == 13
                        && "player_comment" == msgContentBean?.msg_type
                        && msgContentBean.order_id == null
                    ) {
                        return this.msgContentBean
                    } else {
                        return null
                    }
                }
            }
        }
        return null
    }

    private fun cCommentIsEnd(cPosition: Int, data: List<Message>): Boolean {
        val index = data.size - 1

        if (cPosition == index) {
            return false
        }
        val sessionId = MConstant.cusResultBean?.session_id

        //判断邀评未评价是否到了最底部
        IntRange(1, 3).forEach {
            val position = cPosition + it
            if (position <= index) {
                data[position].run {
                    if (sender == sessionId && itemType != 2) {
                        return true
                    }
                }
            }
        }
        return false
    }

    // 绑定机器人话术数据
    fun bindRobotSpeech(holder: BaseViewHolder, allMsg: List<Message>, item: Message) {
        val richView = holder.getView<StarRichTextView>(R.id.view_rich)
        val rv = holder.getView<RecyclerView>(R.id.rv_robot)
        val img_refresh = holder.getView<ImageView>(R.id.img_speech_refresh)
        val layout_msg_content = holder.getView<View>(R.id.layout_msg_content)
        // A message without speechBean binds nothing. Old item views are removed from the list
        // before a new adapter is set.
        item.speechBean?.run {
            bindRichText(richView, text, allMsg, item)
            rv.removeAllViews()

            // The "ai_guess" type uses its own adapter and never shows the refresh button.
            if (type == "ai_guess") {
                holder.setGone(R.id.img_speech_refresh, true)
                AiGuessAdapter().apply {
                    rv.adapter = this
                    setNewInstance(item_list)
                }
            } else {
                val adapter = RobotSpeechAdapter().apply { rv.adapter = this }
                var dataList: List<SpeechItem>? = null
                when (type) {
                    "guess" -> {
                        // A "guess" message starts on the group at guessYouIndex, or 0. With more
                        // than one group, refresh shows the group at randomIndex() and saves
                        // speechBean as JSON, so a reload keeps the same message content.
                        dataList = item_list?.get(guessYouIndex ?: 0)?.guess_you_want_item
                        if (item_list != null && item_list!!.size > 1) {
                            holder.setVisible(R.id.img_speech_refresh, true)
                            holder.getView<ImageView>(R.id.img_speech_refresh).setOnClickListener {
                                dataList = item_list?.get(randomIndex())?.guess_you_want_item
                                adapter.setNewInstance(dataList)
                                // 将修改后的值更新到本地消息列表
                                IMDataBase.getInstance(context).updateMsgContent(item.message_id, gson.toJson(item.speechBean))
                            }
                        } else {
                            holder.setGone(R.id.img_speech_refresh, true)
                        }
                    }

                    "node" -> {
                        holder.setGone(R.id.img_speech_refresh, true)
                        // "node" messages list the items of speechNodeBean. Any other type leaves
                        // dataList null, which gives an empty list.
                        dataList = item.speechNodeBean.item_list
                    }
                }
                adapter.setNewInstance(dataList)

                // dataList is a captured var, so after a refresh a click reads the group currently
                // shown. The tapped item is retyped as "player_node", its text set to its name,
                // and it is posted to liveDataSpeech.
                adapter.setOnItemClickListener { _, _, position ->
                    dataList?.get(position)?.let {
                        it.type = "player_node"
                        it.text = it.name
                        viewModel?.liveDataSpeech?.postValue(it)
                    }
                }
            }
            // The divider and top paddings appear only when a title or the refresh button is
            // visible above the list.
            val vis = (richView.visibility == View.VISIBLE || img_refresh.visibility == View.VISIBLE)
            holder.getView<View>(R.id.view_divider).visibility = if (vis) View.VISIBLE else View.GONE
            if (vis) {
                layout_msg_content.setPadding(0, dp9, 0, dp10)
                rv.setPadding(0, dp9, 0, 0)
            } else {
                layout_msg_content.setPadding(0, 0, 0, 0)
                rv.setPadding(0, 0, 0, 0)
            }
        }
    }

    fun bindRobotSpeechNodeLike(
        holder: BaseViewHolder,
        allData: List<Message>,
        item: Message
    ) {
        val img_like = holder.getView<ImageView>(R.id.img_like)
        val img_stepOn = holder.getView<ImageView>(R.id.img_stepOn)
        val richView = holder.getView<StarRichTextView>(R.id.view_rich)

        val msgId = item.message_id
        val chatId = item.chatId

        item.speechItem?.run {
            // Trailing line breaks are removed, so "Hi\n\n" renders as "Hi".
            bindRichText(richView, text?.replace(Regex("(\\n)+$"), ""), allData, item)
            // With no stored vote, the current vote is fetched from the server. Either way the
            // buttons go through bindLikeAndStepOn, which also saves a changed result.
            if (likeType == null) {
                /*
                1服务点赞；2服务点踩
                */
                viewModel?.msgLikeInfo(msgId) {
                    bindLikeAndStepOn(it, item, img_like, img_stepOn)
                }
            } else {
                bindLikeAndStepOn(likeType, item, img_like, img_stepOn)
            }
            // Both buttons send the same request and differ only in the vote value. The reply goes
            // through bindLikeAndStepOn again.
            img_like.setOnClickListener {
                viewModel?.msgLikeOrStepOn(
                    chatId,
                    msgId,
                    flow_id,
                    node_id,
                    1
                ) {
                    bindLikeAndStepOn(it, item, img_like, img_stepOn)
                }
            }

            img_stepOn.setOnClickListener {
                viewModel?.msgLikeOrStepOn(
                    chatId,
                    msgId,
                    flow_id,
                    node_id,
                    2
                ) {
                    bindLikeAndStepOn(it, item, img_like, img_stepOn)
                }
            }
        }
    }

    private fun bindLikeAndStepOn(
        likeType: Int?,
        item: Message,
        img_like: ImageView,
        img_stepOn: ImageView
    ) {
        // A vote that differs from the stored one is written to speechItem and saved as JSON.
        if (likeType != item.speechItem?.likeType) {
            item.speechItem?.likeType = likeType
            IMDataBase.getInstance(context).updateMsgContent(item.message_id, gson.toJson(item.speechItem))
        }
        // Once a vote of 1 or 2 is shown, both buttons are disabled and only the chosen one is
        // highlighted, so a message takes one vote. Any other value, including null, leaves both
        // enabled and grey.
        when (likeType) {
            1 -> {
                WCommonUtil.setTintColor(img_like, R.color.star_217DFF)
                img_like.isEnabled = false

                WCommonUtil.setTintColor(img_stepOn, R.color.star_909399)
                img_stepOn.isEnabled = false
            }

            2 -> {
                WCommonUtil.setTintColor(img_like, R.color.star_909399)
                img_like.isEnabled = false

                WCommonUtil.setTintColor(img_stepOn, R.color.star_217DFF)
                img_stepOn.isEnabled = false
            }

            else -> {
                WCommonUtil.setTintColor(img_like, R.color.star_909399)
                img_like.isEnabled = true

                WCommonUtil.setTintColor(img_stepOn, R.color.star_909399)
                img_stepOn.isEnabled = true
            }
        }
    }

    /**
     * Only the user's own messages can be withdrawn, and never msg_type 18. Otherwise withdrawal
     * is allowed only when isNeed_build_new_custom is false and the session has not ended after
     * this message.
     */
    fun isPermitWithdraw(msg: Message, sessionEndSeq: Long?): Boolean {
        if (msg.sender != MConstant.cusResultBean?.session_id) {
            return false
        }
        if (msg.msg_type == 18) {
            return false
        }
        if (!StarChatUtil.getInstance().isNeed_build_new_custom && (sessionEndSeq == null || sessionEndSeq <= msg.seq)) {
            val status = msg.msg_status
            // For example, sessionEndSeq null, status sent, and 60s since sending with a limit of
            // 180 gives true. A failed or still-sending message always gives false.
            val utcTime = MConstant.currentUtcTime / 1000 - msg.sendTime
            if (Constants.SEND_MESSAGE_FAILED == status || Constants.SEND_MESSAGE_LOADING == status || utcTime > MConstant.msgMaxOperationTime) {
                // 消息超时
                return false
            }
            return true
        }
        return false
    }

    /**
     * 列表自定义消息类型
     */
    fun bindListTypeMsg(
        activity: Activity,
        holder: BaseViewHolder,
        allMsg: List<Message>,
        item: Message
    ) {
        // data is used directly when it is already a ContentListBean. Otherwise it is converted
        // through a JSON round trip. If conversion fails it becomes null, and the !! then throws,
        // so the data must be convertible.
        val contentBaseBean = item.contentBaseBean
        val data =
            (contentBaseBean.data as? ContentListBean ?: try {
                MConstant.gson.fromJson(
                    Gson().toJson(contentBaseBean.data),
                    ContentListBean::class.java
                )
            } catch (e: Exception) {
                null
            })!!

        val richView = holder.getView<StarRichTextView>(R.id.view_rich)
        // An empty title hides the rich text view, and bindRichText is not called for it.
        val visibility =
            if (TextUtils.isEmpty(data.title)) {
                View.GONE
            } else {
                bindRichText(richView, data.title, allMsg, item)
                View.VISIBLE
            }
        richView.visibility = visibility


        val rv = holder.getView<RecyclerView>(R.id.rv_robot)
        val adapter = MsgListAdapter(activity, viewModel, item, data.type).apply {
            rv.adapter = this
        }

        val img_refresh = holder.getView<ImageView>(R.id.img_speech_refresh)

        // With a limit below the list size, a page of limit items is shown and refresh moves to
        // the next page, wrapping to the start. For example, 7 items with limit 3 show 0..3, then
        // 3..6, then 6..7, then 0..3 again.
        var start = 0
        val listSize = data.item_list?.size ?: 0
        var end: Int? = listSize
        var refData: List<ContentListItemBean>? = data.item_list

        // 当配置了限制数量 且 数据集合不为空 且 限制数量小于数据集合的大小
        if (data.limit?.run {
                data.item_list != null && this < listSize
            } == true) {
            end = data.limit
            refData = data.item_list?.subList(start, end!!)


            img_refresh.setOnClickListener {
                start = end!!
                end = (end!! + data.limit!!).coerceAtMost(listSize)

                if (start == end) {
                    start = 0
                    end = data.limit
                }

                if (end!! <= listSize) {
                    refData = data.item_list?.subList(start, end!!)
                    adapter.setNewInstance(refData)
                }
            }
            img_refresh.visibility = View.VISIBLE
        } else {
            img_refresh.visibility = View.GONE
        }

        // The divider shows when there is a title or a refresh button above the list.
        val dividerView = holder.getView<View>(R.id.view_divider)
        dividerView.visibility =
            if (img_refresh.visibility == View.VISIBLE || richView.visibility == View.VISIBLE) View.VISIBLE else View.GONE

        adapter.setNewInstance(refData)
    }

    fun bindListTypeMsgV2(
        activity: Activity,
        holder: BaseViewHolder,
        item: Message
    ) {
        val contentBaseBean = item.contentBaseBean
        val type = contentBaseBean.msg_type
        val layoutLeftRoot = holder.getView<LinearLayout>(R.id.layout_left_root)
        val tvTitle = holder.getView<TextView>(R.id.tv_title)
        val refreshCust = holder.getView<View>(R.id.img_speech_refresh)

        val data =
            (contentBaseBean.data as? ContentListBean ?: try {
                MConstant.gson.fromJson(
                    Gson().toJson(contentBaseBean.data),
                    ContentListBean::class.java
                )
            } catch (e: Exception) {
                null
            })!!

        // Rows are recycled across types, so both refresh buttons and the tab list are hidden and
        // the title color is reset before the type decides what to show.
        holder.setGone(R.id.img_speech_refresh, true)
        holder.setGone(R.id.img_refresh, true)
        holder.setGone(R.id.rv_tab, true)
        tvTitle.setTextColor(ContextCompat.getColor(context, R.color.star_217DFF))

        val recyclerView = holder.getView<RecyclerView>(R.id.rv_robot)
        val dataAdapter = PaddedMsgListAdapter(activity, viewModel, item, data.type).apply {
            recyclerView.adapter = this
        }
        var refData: List<ContentListItemBean>? = data.item_list

        when (type) {
            6 -> {
                // 猜你想问
                layoutLeftRoot.visibility = View.GONE

                tvTitle.visibility =
                    if (TextUtils.isEmpty(data.title)) {
                        View.GONE
                    } else {
                        tvTitle.text = data.title
                        tvTitle.setTextColor(ContextCompat.getColor(context, R.color.star_303133))
                        View.VISIBLE
                    }
                val tabAdapter: MsgTab4Adapter
                val rvTab = holder.getView<RecyclerView>(R.id.rv_tab)
                rvTab.visibility = View.VISIBLE

                // The largest item count across all tabs is passed to the data adapter. A null
                // table list gives 0.
                val maxSize =
                    data.table_list?.maxOf { it.items?.size ?: 0 } ?: 0
                dataAdapter.setMaxSize(maxSize)

                // Switching tabs shows that tab's items and records checkedTabIndex on the data.
                // The data is stored back on the message, so a rebind restores the tab selected
                // last.
                tabAdapter = MsgTab4Adapter {
                    WCommonUtil.wLog("猜你想问-切换tab4---position:$it")
                    refData = data.table_list?.get(it)?.items
                    data.checkedTabIndex = it
                    item.contentBaseBean.data = data
                    // 更新数据内容
                    dataAdapter.setNewInstance(refData)
                    rvTab.smoothScrollToPosition(it)
                }.apply {
                    rvTab.adapter = this
                }

                val curTabIndex = (data.checkedTabIndex ?: 0)
                tabAdapter.setCheckedTabIndex(curTabIndex)
                tabAdapter.setNewInstance(data.table_list)
                // The list is scrolled to the selected tab 50ms after binding.
                rvTab.postDelayed({
                    rvTab.scrollToPosition(curTabIndex)
                }, 50)
            }

            5 -> {
                // 高级Tab猜你想问
                layoutLeftRoot.visibility = View.GONE
                tvTitle.visibility =
                    if (TextUtils.isEmpty(data.title)) {
                        View.GONE
                    } else {
                        tvTitle.text = data.title
                        View.VISIBLE
                    }
                val rvTab = holder.getView<RecyclerView>(R.id.rv_tab)
                rvTab.visibility = View.VISIBLE
                // Type 5 shows tabs through MsgTab3Adapter. In right-to-left layouts, the tab list
                // is scrolled to item 0 50ms after binding.
                val tabAdapter = MsgTab3Adapter(activity, viewModel, item, data.type).apply {
                    rvTab.adapter = this
                }
                tabAdapter.setNewInstance(data.table_list)

                if (MConstant.isRTL) {
                    rvTab.postDelayed({
                        /// 滚动到第0项
                        rvTab.scrollToPosition(0)
                    }, 50)
                }
            }

            4 -> {
                // 按钮类猜你想问
                val maxShowSize = refData?.size ?: 0
                // Button-style lists pass fewer than 4 items as 3 and exactly 4 as 5, and any
                // larger count is kept. So 2 gives 3, 4 gives 5 and 6 gives 6.
                dataAdapter.setMaxSize(when {
                    maxShowSize < 4 -> 3
                    maxShowSize == 4 -> 5
                    else -> maxShowSize
                })
                // In right-to-left layouts the side panel is mirrored with scaleX -1. Lists with
                // fewer than 4 items get the smaller background.
                layoutLeftRoot.scaleX = if (MConstant.isRTL) -1f else 1f
                layoutLeftRoot.setBackgroundResource(if (maxShowSize < 4) R.mipmap.star_min_bg_que else R.mipmap.star_bg_que)
                tvTitle.visibility = View.GONE
                layoutLeftRoot.visibility = View.VISIBLE
                holder.getView<View>(R.id.img_refresh)
            }

            else -> {
                // 默认列表
                layoutLeftRoot.visibility = View.GONE
                tvTitle.visibility =
                    if (TextUtils.isEmpty(data.title)) {
                        View.GONE
                    } else {
                        tvTitle.text = data.title
                        View.VISIBLE
                    }
            }
        }

        dataAdapter.setNewInstance(refData)
    }

    fun bindTxtLike(
        holder: BaseViewHolder,
        item: Message
    ) {
        val img_like = holder.getView<ImageView>(R.id.img_like)
        val img_stepOn = holder.getView<ImageView>(R.id.img_stepOn)
        val tv_content = holder.getView<TextView>(R.id.tv_content)
        val contentBaseBean = item.contentBaseBean
        // Converted like bindListTypeMsg, but to a single ContentListItemBean. A failed conversion
        // throws at the !!.
        val data =
            (contentBaseBean.data as? ContentListItemBean ?: try {
                MConstant.gson.fromJson(
                    Gson().toJson(contentBaseBean.data),
                    ContentListItemBean::class.java
                )
            } catch (e: Exception) {
                null
            })!!
        // Trailing line breaks are removed before the HTML is rendered. The vote buttons are
        // hidden for this message kind.
        WCommonUtil.htmlToString(tv_content, data.text?.replace(Regex("(\\n)+$"), ""), true)
        img_like.visibility = View.GONE
        img_stepOn.visibility = View.GONE
    }

    fun viewAlpha(view: View) {
        // Alpha runs from 0 to 1 over 500ms. Three reversed repeats give four passes, 2 seconds in
        // total, ending back at 0. ViewAlphaListener receives both the view and the animator.
        val alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)
        alphaAnimator.run {
            duration = 500
            repeatCount = 3 // 额外重复3次
            repeatMode = ObjectAnimator.REVERSE // 动画结束后，执行相反的动画，实现闪烁效果
            addListener(ViewAlphaListener(view, this))
            start()
        }
    }

    fun updateOrderStatusUI(
        holder: BaseViewHolder,
        goodsData: GoodsDataBeans,
        msg: Message,
    ) {
        // status_text is copied into the message so a rebind shows the new status. The goods
        // status is looked up with the sku_id of the message's first item.
        msg.goodsData.status_text = goodsData.status_text
        holder.setText(R.id.tv_order_statusName, goodsData.status_text)
        holder.setText(
            R.id.tv_order_goodsStatus,
            goodsData.getOrderGoodsStatus(msg.goodsData.items?.get(0)?.sku_id),
        )
    }

    fun bindGoodsCardData(holder: BaseViewHolder, msg: Message) {
        val goodsData = msg.goodsData
        val adapter =
            GoodsAdapter(goodsData, playerGoods = TextUtils.isEmpty(msg.sender).not()) { data->
                if (goodsData.isOrderData) {
                    val beans = goodsData.copy(items = arrayListOf(data))
                    viewModel?.let {
                        it.sendCardMsg(
                            4,
                            beans,
                            msg.chatId,
                            MConstant.cusResultBean?.session_id
                        )
                    }
                } else {
                    viewModel?.let {
                        it.sendCardMsg(
                            if (data.sku_list != null)
                                3
                            else
                                2,
                            data,
                            msg.chatId,
                            MConstant.cusResultBean?.session_id
                        )
                    }
                }
            }

        // The order header shows number, formatted time and status, and the goods status line is
        // hidden when the sender is empty. Non-order cards hide the header.
        if (goodsData.isOrderData) {
            holder.setVisible(R.id.in_orderInfo, true)
            holder.setText(R.id.tv_orderNo, goodsData.order_id)
            holder.setText(R.id.tv_orderTime, goodsData.created_at?.run { WCommonUtil.formatTime(this) })
            holder.setText(R.id.tv_order_statusName, goodsData.status_text)
            holder.setText(R.id.tv_order_goodsStatus, goodsData.getOrderGoodsStatus())
            holder.setGone(R.id.tv_order_goodsStatus, TextUtils.isEmpty(msg.sender))
        } else {
            holder.setGone(R.id.in_orderInfo, true)
        }
        if (TextUtils.isEmpty(msg.sender).not()) {
            holder.setVisible(R.id.in_msgGoods, true)
        }

        val rvGoods = holder.getView<RecyclerView>(R.id.rv_goods).apply { this.adapter = adapter }

        // A card with no item list shows the goods data itself as its only item.
        adapter.setNewInstance(
            goodsData.items?: arrayListOf(goodsData)
        )

        // 订单信息
        holder.getView<View>(R.id.in_orderInfo).setOnClickListener {
            JumpUtils.jump(0, goodsData.player_jump_url)
        }
        rvGoods.setOnClickListener {
            JumpUtils.jump(0, goodsData.player_jump_url)
        }
    }

    /**
     * Clicks in a message's rich text: an image or video opens the preview of all the chat's media;
     * a long press opens the withdraw / copy / reply menu (code 0), with the pressed text to copy.
     */
    class RichClickListener(
        private val msg: Message,
        private val control: ChatControl,
        private val richView: StarRichTextView,
        private val allMsg: List<Message>,
    ) : StarRichTextView.OnRichClickListener {
        override fun onClick(view: View, position: Int, item: ImgListBean) {
            if (item.imgType < 2) {
                // Only images and videos (imgType below 2) open the preview. If the message is not
                // in allMsg, indexOf gives -1, which is raised to 0.
                control.preViewImg(allMsg, allMsg.indexOf(msg).coerceAtLeast(0), item.imgPath, msg.message_id, item)
            }
        }

        override fun onLongClick(view: View, position: Int, item: ImgListBean) {
            // Copy text is provided only for text parts (imgType 2 or 3), and the styled text is
            // preferred over the plain one.
            val text = if (item.imgType == 2 || item.imgType == 3) (item.txtContentCharSequence ?: item.txtContent)?.toString() else null
            control.msgOnLongListener?.back(0, richView, msg, text)
        }
    }

    /** Keeps the rating card's state, with its tag choices, once a tag is toggled. */
    class CommentGlossaryListener(
        private val control: ChatControl,
        private val item: Message,
        private val commentBean: MsgContentBean,
    ) {
        fun onCheckChanged() {
            // The same commentBean instance is stored, and its tag objects are the ones the
            // adapter toggles. This is the entry the submit button reads its selected tags from.
            control.commentMap[item.message_id] = commentBean
        }
    }
}
