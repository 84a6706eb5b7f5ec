/*
 * Binds the rows of a chat RecyclerView by choosing a layout for each Message and filling it.
 * getDefItemViewType picks the layout from item_type, msg_type, contentType and whether the sender
 * is the local user. convert then hands each row to a local bind method or to ChatControl, which
 * draws many of the message bodies. Sender names and avatars are cached in userMap after fetches
 * through the view model. sessionEndSeq is raised while session-end rows are bound and is fed back
 * into flow binding and withdraw checks. initAdapter must run so that ChatControl's long presses
 * reach the adapter's menus, whose clicks return to the screen through listener codes.
 */
package com.elvator.chat.sdk.adapter.chat

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.elvator.chat.sdk.Constants
import com.elvator.chat.sdk.R
import com.elvator.chat.sdk.activity.chat.NewChatActivity
import com.elvator.chat.sdk.bean.ContentJsonBean
import com.elvator.chat.sdk.bean.ContentListItemBean
import com.elvator.chat.sdk.bean.GoodsDataBeans
import com.elvator.chat.sdk.bean.MsgWebInfoBean
import com.elvator.chat.sdk.bean.User
import com.elvator.chat.sdk.common.listener.MsgOnLongCallback
import com.elvator.chat.sdk.common.listener.MsgOperationCallback
import com.elvator.chat.sdk.common.listener.PublicCallback
import com.elvator.chat.sdk.common.page.PublicWebActivity
import com.elvator.chat.sdk.common.tools.GlideUtils
import com.elvator.chat.sdk.common.tools.JumpUtils
import com.elvator.chat.sdk.common.tools.MConstant
import com.elvator.chat.sdk.common.tools.MConstant.cusResultBean
import com.elvator.chat.sdk.common.tools.MConstant.gson
import com.elvator.chat.sdk.common.tools.ScreenUtils.dp2px
import com.elvator.chat.sdk.common.tools.TextRenderUtils.addIconToTextStart
import com.elvator.chat.sdk.common.tools.WCommonUtil.getLegalWebUrl
import com.elvator.chat.sdk.common.tools.WCommonUtil.htmlToString
import com.elvator.chat.sdk.common.tools.WCommonUtil.wLog
import com.elvator.chat.sdk.common.tools.toast
import com.elvator.chat.sdk.common.tools.downLoad.StarDownloadManager
import com.elvator.chat.sdk.common.tools.upload.UploadState
import com.elvator.chat.sdk.common.view.rich.RichTextAnalyzeUtils
import com.elvator.chat.sdk.common.view.rich.StarRichTextView
import com.elvator.chat.sdk.control.ChatControl
import com.elvator.chat.sdk.database.IMDataBase
import com.elvator.chat.sdk.dialog.MsgDetailsDialog
import com.elvator.chat.sdk.entity.Message
import com.elvator.chat.sdk.pop.MsgLookPop
import com.elvator.chat.sdk.pop.MsgWithdrawPop
import com.elvator.chat.sdk.utils.Util
import com.elvator.chat.sdk.vm.ChatViewModel
import java.util.LinkedList

/**
 * The host activity is passed to ChatControl for web and list binding and to the details dialog.
 * listener receives codes from the menus: 1 to edit a recalled message, 2 to reply, 3 to locate.
 * All fetches here go through viewModel?., so a null viewModel skips them. The base adapter is
 * given no initial list, so rows are added later.
 */
class NewChatAdapter(
    private val activity: NewChatActivity,
    var listener: PublicCallback? = null,
    val viewModel: ChatViewModel? = null,
) : BaseMultiItemQuickAdapter<Message, BaseViewHolder>(null) {
    /**
     * Created on first use from the adapter's context. It receives the robot identity from
     * setRobotAvatarAndNickName and the orientation flag from onConfigurationChanged.
     */
    private val chatControl: ChatControl by lazy { ChatControl(context, viewModel) }
    /**
     * Profiles keyed by sender session id. They are filled from getSessionsInfo responses in
     * bindIdentity, toEdit and bindReplyItem, and this class never clears them. A cached entry
     * counts as known only when its session_id is non-empty; otherwise the binders fetch it again.
     */
    private val userMap = hashMapOf<String, User>()
    /**
     * For each sender whose profile is being fetched, this holds the holders waiting to be filled
     * when the answer arrives. A missing or null value means no request is in flight for that
     * sender.
     */
    private val sessionsInfoMap by lazy { hashMapOf<String, LinkedList<BaseViewHolder>?>() }
    var chatId: String? = null
    /**
     * Created on the first look request and then reused, while popWithdraw below is rebuilt for
     * each menu.
     */
    private var popLook: MsgLookPop? = null
    /**
     * Set while the adapter is attached to a RecyclerView and null afterwards. The update methods
     * post their notifications through it, so with no RecyclerView those notifications are
     * dropped.
     */
    private var rv: RecyclerView? = null
    /**
     * Built on first use, when a looked-at message is neither a file nor an image or video.
     */
    private val popLookDetails by lazy { MsgDetailsDialog(activity, chatControl).builder() }
    private var popWithdraw: MsgWithdrawPop? = null

    /**
     * Identity shown on rows with an empty sender. After setRobotAvatarAndNickName runs, the
     * nickname holds the default robot name when none was given.
     */
    private var robotAvatar: String? = null
    private var robotNickName: String? = null

    /**
     * Pixel sizes are resolved lazily because they need a context; they are used for row, bubble
     * and reply padding.
     */
    private val dp4 by lazy { dp2px(context, 4F) }
    private val dp8 by lazy { dp2px(context, 8F) }
    private val dp10 by lazy { dp2px(context, 10F) }
    private val dp16 by lazy { dp2px(context, 16F) }
    private val dp12 by lazy { dp2px(context, 12F) }

    /**
     * Each number must match a value returned by getDefItemViewType. Types -1 and 2 share the
     * system layout, 6 and 10 share the robot speech layout, and 7 and 11 share the like layout.
     * Their bind code therefore has to reset whatever the other type may have left on a recycled
     * view.
     */
    init {
        addItemType(-1, R.layout.star_system_message_layout) //空Item
        addItemType(1, R.layout.star_layout_msg_service_left) //接收消息
        addItemType(0, R.layout.star_layout_msg_service_right) //发送消息
        addItemType(2, R.layout.star_system_message_layout) //系统消息
        addItemType(4, R.layout.star_layout_msg_robot)
        addItemType(5, R.layout.star_it_msg_comment)
        addItemType(6, R.layout.star_layout_msg_robot_speech)
        addItemType(7, R.layout.star_msg_speech_like)
        addItemType(8, R.layout.star_layout_msg_web)
        addItemType(9, R.layout.star_layout_msg_automate_flow)
        addItemType(10, R.layout.star_layout_msg_robot_speech)
        addItemType(12, R.layout.star_layout_msg_list)
        addItemType(11, R.layout.star_msg_speech_like)
        addItemType(13, R.layout.star_item_msg_goods) //商品卡片
    }

    /**
     * Hands msgOnLongListener to ChatControl, so long presses on rows it binds open this adapter's
     * withdraw, copy and look menus; call it after creating the adapter.
     */
    fun initAdapter() {
        chatControl.setMsgOnLongCallback(msgOnLongListener)
    }

    // The properties as the chat screen sets them: setChatId(x), setListener(x).
    @JvmName("setChatIdOf")
    fun setChatId(chatId: String?) {
        // The JVM name is changed because the chatId property already produces a Java setter
        // called setChatId. From Kotlin, this method and a plain property assignment set the same
        // field.
        this.chatId = chatId
    }

    @JvmName("setListenerOf")
    fun setListener(listener: PublicCallback?) {
        // Renamed on the JVM for the same reason as setChatIdOf, to avoid a clash with the setter
        // of the listener property.
        this.listener = listener
    }

    /**
     * The adapter falls back to the default robot name, but ChatControl receives the nickname as
     * passed, which may be null. When rows already exist they are all rebound, so robot rows pick
     * up the new avatar and name.
     */
    fun setRobotAvatarAndNickName(robotAvatar: String?, robotNickName: String?) {
        this.robotAvatar = robotAvatar
        this.robotNickName = robotNickName ?: context.getString(R.string.star_customerServiceRobot)
        chatControl.setRobotAvatarAndNickName(robotAvatar, robotNickName)
        if (data.isNotEmpty()) {
            notifyDataSetChanged()
        }
    }

    /**
     * A holder being removed can report NO_POSITION (-1), so the guard keeps data[position] from
     * failing. Only comment rows (type 5) are told about detaching, mirroring the attach call in
     * onViewAttachedToWindow.
     */
    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        super.onViewDetachedFromWindow(holder)
        val position = holder.absoluteAdapterPosition
        if (position < 0) return
        when (holder.itemViewType) {
            5 -> {
                chatControl.commentViewDetachedFromWindow(holder, data[position])
            }
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        rv = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        rv = null
    }

    /**
     * Pairs with onViewDetachedFromWindow: a comment row gets commentViewToWindow when shown, with
     * the same guard for a holder that has no position.
     */
    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        val position = holder.absoluteAdapterPosition
        if (position < 0) return
        when (holder.itemViewType) {
            5 -> {
                chatControl.commentViewToWindow(holder, data[position])
            }
        }
    }

    /**
     * Shared setup runs first, then the per-type binder, then the time prompt. A binder can
     * therefore override the padding set here, as bindEmpty does.
     */
    override fun convert(holder: BaseViewHolder, item: Message) {
        val itemViewType = holder.itemViewType
        // Rows of every type except the goods card get tv_seq hidden.
        if (itemViewType != 13) {
            holder.setGone(R.id.tv_seq, true)
        }
        // Padding is set on every bind because holders move between positions. The first row gets
        // a 16dp top gap and the others none, and each row gets a 16dp bottom gap. For example, a
        // holder reused from position 0 at position 5 loses its top gap here.
        holder.itemView.setPadding(
            holder.itemView.paddingStart,
            if (holder.absoluteAdapterPosition == 0) dp16 else 0,
            holder.itemView.paddingEnd,
            dp16
        )
        when (holder.itemViewType) {
            -1 -> bindEmpty(holder)
            0 -> bindSendMsg(holder, item)
            1 -> bindReceiveMsg(holder, item)
            2 -> bindSysMsg(holder, item)
            4 -> bindRobotData(holder, item)
            5 -> chatControl.bindCommentData(
                recyclerView, holder, item, data
            )
            6 -> {
                bindIdentity(holder, item)
                chatControl.bindRobotSpeech(holder, data, item)
            }
            7, 11 -> {
                bindRobotSpeechNodeLike(holder, item)
            }
            8 -> {
                bindIdentity(holder, item)
                chatControl.bindWebViewData(activity, holder, item)
            }
            9 -> {
                bindIdentity(holder, item)
                // sessionEndSeq holds the largest session-end seq among the system rows bound so
                // far. Its value here therefore depends on which rows have been bound before this
                // one.
                chatControl.bindAutomateFlowMsg(holder, data, item, sessionEndSeq)
            }
            10 -> {
                bindIdentity(holder, item)
                chatControl.bindListTypeMsg(activity, holder, data, item)
            }
            12 -> {//单选、多选，通过msg_type区分
                bindIdentity(holder, item)
                chatControl.bindListTypeMsgV2(activity, holder, item)
            }
            13 -> {//商品卡片
                chatControl.bindGoodsCardData(holder, item)
            }
        }
        // Called for every type, with the whole list and this row's position.
        chatControl.addPromptTimeView(holder, data, holder.absoluteAdapterPosition)
    }

    /**
     * The highest seq of a session-end system row seen by bindSysMsg, null until one is bound. It
     * is read when binding automate-flow rows and when deciding whether a message may be
     * withdrawn.
     */
    private var sessionEndSeq: Long? = null

    /**
     * The checks run in a fixed order and the first match wins, so moving a branch changes how
     * messages are drawn. Example: msg_type 18 with contentType 5 and inner msg_type 8 parses
     * goods data and returns 0 or 1 by sender. msg_type 18 with contentType 3 from another sender
     * skips that branch, reaches the robot-flow branch and is mapped by contentMsgType.
     */
    override fun getDefItemViewType(position: Int): Int {
        val msg = getItem(position)
        // The local user's session id. The same bean supplies the avatar of sent rows, so a
        // message whose sender equals this id is one of ours.
        val cusResultBean = MConstant.cusResultBean
        val serviceID = cusResultBean?.session_id
        val itemType = msg.item_type
        val sender = msg.sender
        val msgType = msg.msg_type
        val contentType = msg.contentType
        // Local goods cards created by addGoodsCardData carry item_type 13 and stop here, before
        // any other check.
        if (itemType == 13) { //商品卡片数据
            return 13
        } else if (msgType == 18 && contentType > 4) { //socket
            // For these socket messages only contentType 5 is mapped. Any other value above 4
            // gives -1, an empty row that bindEmpty collapses.
            when (contentType) {
                5 -> { //playerLoadResMsg
                    val contentBaseBean = msg.contentBaseBean
                    return when (contentBaseBean.msg_type) {
                        1 -> { //msg_text
                            4
                        }
                        2 -> { //订单列表
                            10
                        }
                        3, //常见问题
                        4, //帮助中心
                        5, //分类问题
                        6 -> { //热门文章
                            12
                        }
                        7, //订单卡片
                        8, //商品卡片
                        9 -> { //优惠券列表
                            // The payload may already be a GoodsDataBeans or a generic parsed
                            // structure. In the second case it is serialized back to JSON and read
                            // as GoodsDataBeans, and a parse failure leaves null. The type lookup
                            // therefore writes msg.goodsData as a side effect, and
                            // buildContentItem later checks that field to draw a goods card inside
                            // the sent or received row.
                            val contentData = contentBaseBean.data
                            val data: GoodsDataBeans? = if (contentData == null) {
                                null
                            } else {
                                if (contentData is GoodsDataBeans) {
                                    contentData
                                } else {
                                    try {
                                        gson.fromJson(
                                            Gson().toJson(contentBaseBean.data),
                                            GoodsDataBeans::class.java
                                        )
                                    } catch (e: Exception) {
                                        null
                                    }
                                }
                            }
                            msg.goodsData = data
                            if (serviceID != sender) 1 else 0
                        }
                        else -> {
                            -1
                        }
                    }
                }

                else -> return -1
            }

        } else if (msgType == 18 && sender != serviceID) {//机器人流程
            // Robot-flow messages not sent by the local user. Node, guess and ai_guess messages
            // share the speech row (6), while session-end and unknown kinds become system rows.
            when (msg.contentMsgType) {
                "msg_text", "finished" -> {
                    return 4
                }
                "node" -> return 6
                "ai_guess", "guess" -> {
                    return 6
                }
                "comment_success" -> { //收到评论
                    return 5
                }

                "like" -> { //点赞
                    return 7
                }

                "player_finished", "player_timeout_finished" -> {
                    return 2
                }
                else -> {
                    return 2
                }
            }

        } else if (msgType == 19) { //接收打开网页
            // A web message without info, or without its content, uses the web row (8). With both
            // present it becomes an automate-flow row (9).
            val msgWebInfoBean = msg.webInfoBean
            val contentWebBeans = msgWebInfoBean?.content
            return if (msgWebInfoBean == null || contentWebBeans == null) {
                8
            } else {
                9
            }

        } else if (msgType == 16) {
            return 2 //系统拉群消息
        }
        // For form-type messages, evaluate ones become comment rows. pre_form ones use the robot
        // row, where bindRobotData draws a form because msg_type is 7. Other msg_type 7 messages
        // go on to the sender checks below.
        if (msgType == 7) {
            val msgContentBean = msg.msgContentBean
            if ("evaluate" == msgContentBean?.type) {
                return 5
            }
        }
        if (msgType == 7) {
            val msgContentBean = msg.msgContentBean
            if ("pre_form" == msgContentBean?.type) {
                return 4
            }
        }
        // A player_comment message with msg_type 13 becomes a comment row here, before the
        // item_type 2 checks further down are reached.
        if (msgType == 13) {
            val msg_type = msg.msgContentBean?.msg_type

            if ("player_comment" == msg_type) {
                return 5
            }

        }
        // Robot row for item_type 4 or contentType 3, whoever the sender is.
        if (itemType == 4 || 3 == contentType) {
            return 4
        }
        // Ordinary messages with a non-empty sender and an item_type other than 2 are split by
        // sender: our own become sent rows (0) and others received rows (1). Example: a sender
        // equal to the local session id with item_type 1 gives 0.
        if (serviceID == sender && itemType != 2 && !TextUtils.isEmpty(sender)
        ) {
            return 0
        } else if (serviceID != sender && itemType != 2 && !TextUtils.isEmpty(
                sender
            )
        ) {
            return 1
        } else if (itemType == 2 && msgType == 13) {
            // item_type 2 custom work orders with msg_type 13 are drawn as sent rows. Other
            // content types reaching this branch fall through to a system row.
            val msgContentBean = msg.msgContentBean
            val contentMsgType = msgContentBean?.msg_type ?: ""
            if ("player_work_order" == contentMsgType) {//自定义工单
                return 0
            } else if ("player_comment" == contentMsgType) {//本地下发自定义的评价消息
                return 0
            }
        } else if (msgType == 3 && serviceID != sender) {
            // Reached only when the sender is empty or item_type is 2, since non-empty senders
            // with other item_types have already returned. A contentType below 3 then uses the
            // robot row.
            if (contentType < 3) return 4
        }
        // Any message not matched above is drawn as a system row.
        return 2
    }

    /**
     * A non-empty payload means a partial refresh. Only the latest payload is used, and its class
     * decides what is redrawn: send status, upload progress or order status. The full convert pass
     * is skipped.
     */
    override fun onBindViewHolder(
        holder: BaseViewHolder, position: Int, payloads: MutableList<Any>
    ) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            // Payloads from several notifyItemChanged calls can pile up before a rebind, and only
            // the last is applied. If an upload update follows a status update, this pass does not
            // redraw the status change. A payload of any other class redraws nothing.
            val updateContent = payloads.last()
            // 只刷新最新的内容
            if (updateContent is Message) {
                chatControl.setMessageStatus(holder, updateContent)
                chatControl.addPromptTimeView(holder, data, position)
            } else if (updateContent is UploadState) {
                // data[position] is the row's message, and the payload carries the new state from
                // updateUploadStates or updateOrderStatus.
                chatControl.updateUploadUi(holder, updateContent, data[position])
            } else if (updateContent is GoodsDataBeans) {
                chatControl.updateOrderStatusUI(holder, updateContent, data[position])
            }
        }
    }

    /**
     * Types 7 and 11 share a layout: the identity is bound first, then the like view for that
     * type.
     */
    private fun bindRobotSpeechNodeLike(holder: BaseViewHolder, item: Message) {
        bindIdentity(holder, item)
        when (holder.itemViewType) {
            7 -> chatControl.bindRobotSpeechNodeLike(holder, data, item)
            11 -> chatControl.bindTxtLike(holder, item)
            else -> {}
        }
    }

    /**
     * Runs after convert has set padding, so zero padding and a 1px height take effect. bindSysMsg
     * sets this shared system layout back to wrap content when it is reused for type 2.
     */
    private fun bindEmpty(holder: BaseViewHolder) {
        wLog("执行空Item加载")
        holder.itemView.setPadding(0, 0, 0, 0)
        holder.itemView.layoutParams.height = 1
    }

    /**
     * 绑定发送者昵称与头像，未缓存的用户信息异步请求后统一刷新等待中的条目。
     */
    private fun bindIdentity(holder: BaseViewHolder, item: Message) {
        // An empty sender takes the robot identity, and a known user fills the row at once. An
        // unknown user has the holder queued, and only the first queued holder starts a profile
        // request.
        val sender = item.sender
        //发送者为空视为机器人
        if (TextUtils.isEmpty(sender)) {
            // The nickname view is capped to the content width and shows the robot name, two
            // spaces and the send time.
            holder.getView<TextView>(R.id.tv_nickName).apply {
                maxWidth = chatControl.contentMaxWidth
                text = "${robotNickName ?: context.getString(R.string.star_customerServiceRobot)}  ${item.showTime}"
            }
            GlideUtils.load(
                context.applicationContext,
                holder.getView(R.id.img_caver),
                robotAvatar,
                0f,
                R.mipmap.star_robot_header
            )
        } else {
            val user = userMap[sender]
            val sessionId = user?.session_id
            // A user counts as unknown when no profile is cached or its session_id is empty.
            if (TextUtils.isEmpty(sessionId)) {
                val cached = sessionsInfoMap[sender]
                val list = cached ?: LinkedList()
                // A null entry means no request is pending for this sender. Either none was made,
                // or an earlier one finished and reset the entry to null. Otherwise this holder
                // joins the list that is already waiting. The holder is queued before a request is
                // issued, so the callback reaches it even when the answer comes back at once.
                list.add(holder)
                //添加到等待加载列表
                sessionsInfoMap[sender] = list
                if (cached == null) {
                    //首次请求该发送者信息
                    viewModel?.getSessionsInfo(arrayListOf(sender)) {
                        // When the response holds no user with this session id, the list is left
                        // as it is and the map entry stays non-null. Later binds of this sender
                        // then keep joining that list, and no new request is sent.
                        val items = it.items
                        items?.apply {
                            val matchUser = this.find {
                                it?.session_id == sender
                            }
                            matchUser?.apply {
                                // The cache is written before the holders are updated, so any
                                // later bind of this sender takes the known-user branch below.
                                userMap[sender] = this
                                // Each queued holder gets the showTime of the row it shows now; a
                                // holder since recycled for another sender's row is skipped.
                                list.forEach {
                                    // A holder that has lost its position reports -1, which
                                    // getOrNull turns into null, so that holder is skipped too.
                                    val row = data.getOrNull(it.absoluteAdapterPosition)
                                    if (row == null || row.sender != sender) return@forEach
                                    it.setText(
                                        R.id.tv_nickName, "${this.name}  ${row.showTime}"
                                    )
                                    GlideUtils.load(
                                        context.applicationContext,
                                        it.getView(R.id.img_caver),
                                        head,
                                        4F,
                                        R.mipmap.star_default_head
                                    )
                                }
                                //清理缓存数据
                                list.clear()
                                sessionsInfoMap[sender] = null
                            }
                        }
                    }
                }
            } else {
                // Cached user: the name and send time are set, and the avatar falls back to the
                // default head image.
                holder.setText(R.id.tv_nickName, "${user?.name}  ${item.showTime}")
                GlideUtils.load(
                    context.applicationContext,
                    holder.getView<ImageView>(R.id.img_caver),
                    user?.head,
                    4F,
                    R.mipmap.star_default_head
                )
            }
        }
    }

    /**
     * The status button is hidden first, so it appears only when bindFormStatus makes it visible.
     * The form label and rich view are also hidden before the branch below chooses what to show,
     * because holders are reused.
     */
    private fun bindRobotData(holder: BaseViewHolder, item: Message) {
        val str: String? = item.content
        val view = holder.getView<StarRichTextView>(R.id.view_rich)
        holder.setGone(R.id.rb_content_status, true)
        bindIdentity(holder, item)
        val robotContentMsgBean = item.robotContentMsgBean
        // For contentType 5 the text comes from contentBaseBean.data, converted to
        // ContentListItemBean the same way getDefItemViewType converts goods data. A failed
        // conversion sets the text to null, and the text branch below then falls back to
        // item.content.
        if (item.contentType == 5) {//获取content字段内容(存在URL内容)
            val contentBaseBean = item.contentBaseBean
            val contentData = contentBaseBean.data
            val listItemObj: ContentListItemBean? = if (contentData == null) {
                null
            } else {
                if (contentData is ContentListItemBean) {
                    contentData
                } else {
                    try {
                        gson.fromJson(
                            Gson().toJson(contentData), ContentListItemBean::class.java
                        )
                    } catch (e: Exception) {
                        null
                    }
                }
            }
            robotContentMsgBean.text = listItemObj?.text
        }
        val msgType = item.msg_type
        val formView = holder.getView<TextView>(R.id.tv_form)
        formView.visibility = View.GONE
        view.visibility = View.GONE
        holder.setGone(R.id.view_rich, true)
        if (7 == msgType) { // 表单展示
            val msgContentBean = item.msgContentBean
            wLog("表单内容：${msgContentBean?.content}")
            val contentJsonBean = msgContentBean?.contentJson
            val formContent = contentJsonBean?.content
            formView.maxWidth = chatControl.contentMaxWidth
            formView.visibility = View.VISIBLE
            // The label gets an 8dp top gap only when there is form content.
            formView.setPadding(0, if (TextUtils.isEmpty(formContent)) 0 else dp8, 0, 0)
            addIconToTextStart(formView, msgContentBean?.title, R.mipmap.star_customer_work_order_1)

            // The page opened on tap is the stored form url with the source parameter appended as
            // plain text.
            val webUrl = "${msgContentBean?.url}&source=customer"
            chatControl.bindRichText(view, formContent, data, item)
            formView.setOnClickListener {
                PublicWebActivity.start(context, webUrl)
            }
            val rb_content_status = holder.getView<RadioButton>(R.id.rb_content_status)
            // Without contentJson there is no option data, so the status button stays hidden.
            if (contentJsonBean != null) {
                bindFormStatus(rb_content_status, item, contentJsonBean)
            }
        } else {//处理机器人文本内容
            val msgTxt = robotContentMsgBean?.text ?: str
            chatControl.bindRichText(view, msgTxt, data, item)
        }
    }


    /**
     * formStatus drives the button: null means not yet fetched, 0 a fetch in flight, 1 waiting for
     * a reply, 2 already replied, and any other value hides it. Nothing is drawn unless
     * enable_option is 1. Example: a first bind with null sets 0 and fetches; a reply of status 1
     * re-enters with 1 and shows an enabled, unchecked button.
     */
    private fun bindFormStatus(
        rbContentStatus: RadioButton, item: Message, contentJsonBean: ContentJsonBean
    ) {
        val enableOption = contentJsonBean.enable_option ?: return
        if (enableOption == 1) { // 需要同步表单回复状态
            rbContentStatus.visibility = View.INVISIBLE
            rbContentStatus.text = contentJsonBean.option_text
            when (contentJsonBean.formStatus) {
                null -> {
                    // Marking 0 before the request means a rebind while it is pending lands in the
                    // empty 0 branch instead of sending another request.
                    contentJsonBean.formStatus = 0
                    viewModel?.getMsgViewConfigInfo(
                        arrayListOf(item.message_id)
                    ) {
                        // A null result resets the status to null, so the next bind retries. An
                        // empty list leaves 0, so no retry happens. A non-empty result re-enters
                        // this method with the same RadioButton it was given.
                        if (it == null) {
                            contentJsonBean.formStatus = null
                        }
                        it?.firstOrNull()?.apply {
                            contentJsonBean.formStatus = status
                            bindFormStatus(
                                rbContentStatus,
                                item,
                                contentJsonBean
                            )
                        }
                    }
                    rbContentStatus.isChecked = false
                }
                0 -> {
                }
                1 -> {//未响应
                    rbContentStatus.isChecked = false
                    rbContentStatus.isEnabled = true
                    rbContentStatus.visibility = View.VISIBLE
                    rbContentStatus.setOnClickListener {
                        // Clicking a RadioButton toggles it, so the checked state is first set
                        // back to whether the form is already answered. Only a successful reject
                        // marks it answered and disables it; a failure leaves it enabled for
                        // another try.
                        rbContentStatus.isChecked = contentJsonBean.formStatus == 2
                        contentJsonBean.msg_id = item.message_id
                        viewModel?.formsPlayerReject(contentJsonBean) {
                            if (it == true) {
                                contentJsonBean.formStatus = 2
                                rbContentStatus.isChecked = true
                                rbContentStatus.isEnabled = false
                            } else {
                                rbContentStatus.isChecked = false
                                rbContentStatus.isEnabled = true
                            }
                        }
                    }
                }
                2 -> {//已回复
                    rbContentStatus.visibility = View.VISIBLE
                    rbContentStatus.isChecked = true
                    rbContentStatus.isEnabled = false
                }
                else -> rbContentStatus.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Custom work order and comment messages with item_type 2 get no menu. Otherwise the menu
     * opens when the message may be withdrawn or there is text to copy. A file long press passes
     * no content, so copy is offered only through ChatControl's callback.
     */
    private fun createMsgWithdrawPop(
        view: View,
        msg: Message,
        content: String? = null
    ) {
        if (2 == msg.itemType) {
            val msgContentBean = msg.msgContentBean
            val msgType = msgContentBean?.msg_type
            if ("player_work_order" == msgType) {
                return
            } else if ("player_comment" == msgType) {
                return
            }
        }

        val permitWithdraw = chatControl.isPermitWithdraw(msg, sessionEndSeq)
        val isShowMsgCopy = !TextUtils.isEmpty(content)
        if (permitWithdraw || isShowMsgCopy) {
            // A new pop is built for each menu, and the reference to the previous one is dropped.
            popWithdraw = null
            popWithdraw = MsgWithdrawPop(context)
            popWithdraw?.setOnPopClickListener(popClick)
            Util.hideKeyboard(view)
            // After the keyboard is hidden, the pop is shown 100 ms later on the calling thread's
            // looper; a thread without a looper shows nothing.
            Looper.myLooper()?.let {
                Handler(it).postDelayed({
                    popWithdraw?.showPopWindow(view, permitWithdraw, isShowMsgCopy, msg, content)
                }, 100)
            }

        }
    }

    /**
     * The long press is consumed even when the message quotes nothing, in which case createLookPop
     * opens no pop.
     */
    private fun bindReceiveMsg(holder: BaseViewHolder, item: Message) {
        bindIdentity(holder, item)
        buildContentItem(holder, item)
        holder.getView<View>(R.id.layout_root_content).setOnLongClickListener {
            createLookPop(it, item, item.reply_msg != null)
            true
        }
    }

    /**
     * Only quoted messages open the look pop; the pop is created once with popClick and then
     * reused.
     */
    private fun createLookPop(
        view: View,
        msg: Message,
        isReply: Boolean = false
    ) {
        if (isReply) {
            if (popLook == null) {
                popLook = MsgLookPop(context)
                popLook?.setOnPopClickListener(popClick)
            }
            Util.hideKeyboard(view)
            Looper.myLooper()?.let {
                Handler(it).postDelayed({
                    popLook?.showPopWindow(view, msg)
                }, 100)
            }
        }
    }

    /**
     * For each incoming order, rows holding order data with the same order_id but a different
     * status_text are refreshed with the bean as payload. onBindViewHolder passes that payload to
     * updateOrderStatusUI, and the row's own goodsData is not changed here. Example: incoming
     * order A "paid" with row 3 holding order A "unpaid" queues index 3.
     */
    fun updateOrderStatus(list: List<GoodsDataBeans>) {
        list.forEach { beans ->
            val listUpdateIndex = arrayListOf<Int>() //能够匹配到的数据
            this@NewChatAdapter.data.forEachIndexed { index, msg ->
                val goodsData = msg.goodsData
                if (goodsData?.isOrderData == true && beans.order_id == goodsData.order_id) {
                    if (beans.status_text != msg.goodsData?.status_text) {// 数据匹配，判断订单状态改变
                        listUpdateIndex.add(index)
                    }
                }
            }
            wLog("需要更新的订单:${beans.order_id}\n当前列表符合更新的数据下标有：$listUpdateIndex")
            // Posting defers each change until after the current layout pass. If rv is gone, or is
            // still computing layout when the post runs, that row is not refreshed.
            listUpdateIndex.forEach { index ->
                rv?.post {
                    if (rv?.isComputingLayout == false) {
                        notifyItemChanged(index, beans)
                    }
                }
            }
        }
    }

    /**
     * 文件上传状态更新
     */
    fun updateUploadStates(newStates: Map<String, UploadState>) {
        // Keys are message ids, and each is matched to the first row with that id; ids with no row
        // are ignored. The state reaches updateUploadUi as a payload, under the same posting rule
        // as updateOrderStatus.
        wLog("更新文件上传状态：$newStates")
        newStates.forEach() {
            val index = data.indexOfFirst { message -> message.message_id == it.key }
            if (index != -1) {
                rv?.post {
                    if (rv?.isComputingLayout == false) {
                        notifyItemChanged(index, it.value)
                    }
                }
            }
        }
    }

    /**
     * Sent rows use the local user's avatar and a "me" label built from the send time. The comment
     * line is hidden and the body is drawn with sent-message styling.
     */
    private fun bindSendMsg(helper: BaseViewHolder, item: Message) {
        val imgCaver = helper.getView<ImageView>(R.id.img_caver)
        GlideUtils.imgLoad(imgCaver, cusResultBean?.head)
        helper.setText(R.id.tv_nickName, "${context.getString(R.string.star_chat_me, item.showTime)}")
        //取消用户评价消息
        helper.setGone(R.id.tv_commentContent, true)
        //发送类型消息，默认定义为我方消息
        buildContentItem(helper, item, true)
        //设置消息发送状态
        chatControl.setMessageStatus(helper, item)
        helper.getView<ImageView>(R.id.img_status).setOnClickListener {
            // Only failed or unsent messages resend on tap. The status is set to loading and
            // redrawn first, so a second tap during the resend does nothing.
            if (item.msg_status == Constants.SEND_MESSAGE_FAILED || item.msg_status == Constants.SEND_MESSAGE_TO_BE_SENT) {
                item.msg_status = Constants.SEND_MESSAGE_LOADING
                chatControl.setMessageStatus(helper, item)
                chatControl.resendMsg(helper, item, 2)
            }
        }
    }

    /**
     * Chooses the text by msg_type and by whether the local user is the subject or the object of
     * the event. Names not found in IMDataBase are fetched and set when the answer arrives.
     */
    private fun bindSysMsg(holder: BaseViewHolder, item: Message) {
        val robotCommencer = item.sys_subject_session_id
        val robotReceiver = item.sys_object_session_id
        val youStr = context.getString(R.string.star_you)
        // The edit button starts hidden, and toEdit shows it again for the local user's recent
        // recalls.
        holder.setGone(R.id.tv_editor, true)
        // A recycled row may still carry the height toEdit collapsed it to.
        holder.itemView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        if (item.msg_type == 16) { //撤回的系统消息
            toEdit(holder, item)
        } else if (item.msg_type == 18) {//转人工或无客服的系统消息
            when (item.contentMsgType) {
                "player_timeout_finished", "player_finished" -> {
                    // sessionEndSeq keeps the highest value seen. From null, seq 40 sets 40; a
                    // later row with 35 leaves 40; one with 52 raises it to 52.
                    sessionEndSeq?.apply {
                        if (this < item.seq) {
                            sessionEndSeq = item.seq
                        }
                    } ?: run {
                        sessionEndSeq = item.seq
                    }
                    holder.setText(R.id.txt_system, context.getString(R.string.star_endOfSession))
                }
                "msg_text" -> { //机器人系统通知消息
                    val sysSocketBean = item.robotContentMsgBean
                    holder.setText(R.id.txt_system, sysSocketBean.text)
                }
                else -> {
                    holder.setText(R.id.txt_system, item.contentTxt)
                }
            }

        } else if (cusResultBean?.session_id == robotCommencer) {//构建系统消息主体
            // The local user started the event. The receiver's name comes from IMDataBase, or from
            // a profile request when the stored record has no session_id, and is placed after the
            // "you" string in buildContent.
            if (!TextUtils.isEmpty(robotReceiver)) {
                val player =
                    IMDataBase.getInstance(context).queryByUserId(robotReceiver ?: "")
                if (TextUtils.isEmpty(player.session_id)) {
                    val list = arrayListOf<String>()
                    list.add(robotReceiver ?: "")
                    viewModel?.getSessionsInfo(list) {
                        val name = it.items?.firstOrNull()?.name
                        holder.setText(
                            R.id.txt_system,
                            chatControl.buildContent(youStr, name, item)
                        )
                    }
                } else {
                    val name = player.name
                    holder.setText(R.id.txt_system, chatControl.buildContent(youStr, name, item))
                }
            } else {
                holder.setText(R.id.txt_system, chatControl.buildContent(youStr, "", item))
            }
        } else {
            // The mirror case, with the local user as the object: the starter's name goes first
            // and "you" second.
            if (cusResultBean?.session_id == robotReceiver) {
                //如果消息定向为我
                if (!TextUtils.isEmpty(robotCommencer)) {
                    val commencerUser = IMDataBase.getInstance(context)
                        .queryByUserId(robotCommencer ?: "")
                    if (TextUtils.isEmpty(commencerUser.session_id)) {
                        val list = arrayListOf<String>()
                        list.add(robotCommencer ?: "")
                        viewModel?.getSessionsInfo(list) {
                            val name = it.items?.firstOrNull()?.name
                            holder.setText(
                                R.id.txt_system,
                                chatControl.buildContent(name, youStr, item)
                            )
                        }
                    } else {
                        val name = commencerUser.name
                        holder.setText(
                            R.id.txt_system,
                            chatControl.buildContent(name, youStr, item)
                        )
                    }
                } else {
                    holder.setText(R.id.txt_system, chatControl.buildContent("", youStr, item))
                }
            } else { //卡片系统消息
                // Card system messages with a known inner type return right after setting their
                // text. player_finished also raises sessionEndSeq as above.
                when (item.msgContentBean?.msg_type) {
                    "player_create" -> {
                        holder.setText(
                            R.id.txt_system, context.getString(R.string.star_youAreCurrentlyInAQueuePleaseWaitAMoment)
                        ) //正在排队中，请您稍候
                        return
                    }
                    "player_assign", "player_transfer" -> {
                        holder.setText(
                            R.id.txt_system, context.getString(
                                R.string.star_xWillBeAtYourService,
                                item.msgContentBean?.receiver_name
                            )
                        )
                        return
                    }
                    "custom_system_msg" -> {
                        holder.setText(
                            R.id.txt_system,
                            item.msgContentBean?.msg ?: ""
                        )
                        return
                    }
                    "player_finished" -> {
                        sessionEndSeq?.apply {
                            if (this < item.seq) {
                                sessionEndSeq = item.seq
                            }
                        } ?: run {
                            sessionEndSeq = item.seq
                        }
                        holder.setText(R.id.txt_system, context.getString(R.string.star_endOfSession))
                        return
                    }
                }

                //其他系统消息
                if (TextUtils.isEmpty(robotReceiver) && TextUtils.isEmpty(robotCommencer)) {
                    // When neither party is set, the plain content text is shown.
                    holder.setText(R.id.txt_system, item.contentTxt)
                } else {
                    if (item.msg_type == 1003) {
                        holder.setText(R.id.txt_system, item.contentTxt)
                        return
                    }
                    if (item.msg_type == 13) {
                        //上传系统消息  自定义工单  评价
                        holder.setText(R.id.txt_system, item.contentTxt)
                        return
                    }
                    // Both parties are read from IMDataBase, and only those with a non-empty id
                    // but no stored session_id are requested.
                    val receiverUser = IMDataBase.getInstance(context)
                        .queryByUserId(robotReceiver)
                    val commencerUser =
                        IMDataBase.getInstance(context).queryByUserId(robotCommencer)
                    val list = arrayListOf<String>()
                    if (TextUtils.isEmpty(receiverUser.session_id) && !TextUtils.isEmpty(robotReceiver)) {
                        list.add(robotReceiver ?: "")
                    }
                    if (TextUtils.isEmpty(commencerUser.session_id) && !TextUtils.isEmpty(robotCommencer)) {
                        list.add(robotCommencer ?: "")
                    }
                    if (list.isNotEmpty()) {
                        // Names are matched from the response by session id, starter first. Names
                        // already in the database are not used in this path, so a party found
                        // locally is passed as null.
                        viewModel?.getSessionsInfo(list) {
                            var robotIdName: String? = null //发起人
                            var sessionName: String? = null //接收者
                            if (it.items != null) {
                                val size = it.items?.size ?: 0
                                (0 until size).forEach { index ->
                                    if (it.items?.get(index)?.session_id == robotCommencer) {
                                        robotIdName = it.items?.get(index)?.name
                                    } else {
                                        if (it.items?.get(index)?.session_id == robotReceiver) {
                                            sessionName = it.items?.get(index)?.name
                                        }
                                    }
                                }
                            }
                            val txt = chatControl.buildContent(robotIdName, sessionName, item)
                            holder.setText(R.id.txt_system, txt)
                        }
                    } else {
                        var robotIdName: String? = null //发起人
                        var sessionName: String? = null //接收者
                        // With nothing to fetch, only one name is passed: the receiver's when
                        // known, otherwise the starter's.
                        if (!TextUtils.isEmpty(receiverUser.session_id)) {
                            sessionName = receiverUser.name
                        } else if (!TextUtils.isEmpty(commencerUser.session_id)) {
                            robotIdName = commencerUser.name
                        }
                        val txt = chatControl.buildContent(robotIdName, sessionName, item)
                        holder.setText(R.id.txt_system, txt)
                    }
                }
            }
        }
    }

    /**
     * Row for a recalled message. Someone else's recall collapses to 10dp at position 0, or to 1px
     * elsewhere, unless showRecallMessage is true. Otherwise the row shows the recaller's name,
     * which is fetched and cached when unknown and left empty in the meantime.
     */
    private fun toEdit(holder: BaseViewHolder, item: Message) {
        //撤回的系统消息
        val isMe = item.sender == cusResultBean?.session_id
        val itemView = holder.itemView
        if (isMe.not() && MConstant.showRecallMessage != true) {
            itemView.layoutParams.height = if (holder.absoluteAdapterPosition == 0) dp10 else 1
            return
        }
        itemView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        val you = context.getString(R.string.star_you)
        if (isMe) {
            //撤回消息
            holder.setText(R.id.txt_system, context.getString(R.string.star_XtoWithdrawAMessage, you))
        } else {
            val user = userMap[item.sender]
            val isUserUnknown = TextUtils.isEmpty(user?.session_id)
            if (isUserUnknown) {
                holder.setText(
                    R.id.txt_system, context.getString(R.string.star_XtoWithdrawAMessage, "")
                )
                viewModel?.getSessionsInfo(arrayListOf(item.sender)) {
                    it.items?.let {
                        val matchUser = it.find { it.session_id == item.sender }
                        matchUser?.apply {
                            userMap[item.sender] = this
                            holder.setText(
                                R.id.txt_system,
                                context.getString(R.string.star_XtoWithdrawAMessage, this.name)
                            )
                        }
                    }
                }
            } else {
                holder.setText(
                    R.id.txt_system,
                    context.getString(R.string.star_XtoWithdrawAMessage, user?.name ?: "")
                )
            }
        }
        //检查是否为自己的编辑消息
        if (isMe && 1 == item.contentType && isEditMsg(item.sendTime)) {
            // The edit button shows only for the local user's recalled text messages within the
            // edit window. The click checks the window again, since time has passed, and then
            // either sends code 1 with the message to the listener or hides the button and shows a
            // toast.
            holder.setVisible(R.id.tv_editor, true)
            holder.getView<TextView>(R.id.tv_editor).setOnClickListener {
                if (isEditMsg(item.sendTime)) {
                    listener?.back(1, item)
                } else {
                    holder.setGone(R.id.tv_editor, true)
                    context.getString(R.string.star_beenMoreThreeMinutes).toast(context)
                }
            }
        }
    }

    /**
     * Both times are in seconds: currentUtcTime is divided by 1000, and addGoodsCardData also
     * stores sendTime in seconds. The window is 360 seconds inclusive. Example: sent at 1000, a
     * now of 1360 gives 360 and true, while 1361 gives false. A send time later than now gives a
     * negative difference and true.
     */
    private fun isEditMsg(sendTime: Long): Boolean {
        val now = MConstant.currentUtcTime / 1000
        val timeDifference = now - sendTime
        val sixMinutes = 60 * 6
        return timeDifference <= sixMinutes
    }

    /**
     * The web, file, goods and rich views are hidden first because holders are reused; then one
     * body is drawn in order of priority: goods card, file, then text or service content. The
     * content box is restyled only for received rows, since sent rows pass null for it.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun buildContentItem(
        helper: BaseViewHolder, item: Message, isSendMessage: Boolean = false
    ) {
        helper.setGone(R.id.in_msgWeb, true)
        helper.setGone(R.id.in_msgFile, true)
        helper.setGone(R.id.in_msgGoods, true)
        helper.setGone(R.id.view_rich, true)
        // File info is parsed from the content once and then kept on the message.
        if (item.fileInfo == null && item.isFileMsg) {
            item.fileInfo = RichTextAnalyzeUtils.analysisFileContent(item.content)
        }

        val view = if (!isSendMessage) helper.getView<View>(R.id.layout_root_content) else null
        bindReplyItem(helper, item)

        if (item.goodsData != null) {
            chatControl.bindGoodsCardData(helper, item)
        } else if (item.fileInfo != null) {
            chatControl.bindFileMsg(helper, item, this)
            val downFile = helper.getView<View>(R.id.in_msgFile)
            val replyView = helper.getView<View>(R.id.layout_parent)
            // A file inside a reply gets a border, and the content box a white bubble. The quote
            // block is widened to the file view's width after layout, when that width is known.
            // bindReplyItem resets the minimum width on each bind.
            if (replyView.visibility == View.VISIBLE) {//消息回复状态
                downFile.setBackgroundResource(R.drawable.bord_dcdfe6_8dp)
                view?.apply {
                    setBackgroundResource(R.drawable.star_shape_white_5dp)
                    setPadding(dp12, dp10, dp12, dp10)
                }
                val in_reply = helper.getView<LinearLayout>(R.id.in_reply)
                downFile.post {
                    in_reply.minimumWidth = downFile.width
                }
            } else {
                downFile.setBackgroundResource(R.drawable.star_shape_white_8dp)
                view?.apply {
                    setBackgroundResource(R.color.transparent)
                    setPadding(0, 0, 0, 0)
                }
            }
            // No content is passed, so this menu offers withdraw only.
            downFile.setOnLongClickListener {
                wLog("长按文件类型消息-" + item.message_id + "--" + item.msg_status)
                createMsgWithdrawPop(downFile, item)
                true
            }
        } else { //绑定普通消息
            view?.apply {
                setBackgroundResource(R.drawable.star_shape_white_5dp)
                setPadding(dp12, dp10, dp12, dp10)
            }
            val msgType = item.msg_type
            val richTextView = helper.getView<StarRichTextView>(R.id.view_rich)
            richTextView.visibility = View.VISIBLE
            // A reply_seq of 0 means no quote. A negative reply_seq marks a recalled quote, which
            // counts as no quote unless the quoted message was sent by the local user. Example:
            // reply_seq -5 quoting someone else gives true, so a sticker is drawn without a
            // bubble.
            val noReply =
                (item.reply_seq == 0L || (item.reply_seq < 0 && item.reply_msg?.sender != cusResultBean?.session_id))
            if (noReply && (item.isEmojiMsg || item.isSingleImgOrVideo)) {
                wLog("（${item.seq}）是表情或者单图片消息")
                richTextView.setBackgroundResource(R.color.transparent)
                richTextView.setPadding(0, 0, 0, 0)
                view?.apply {
                    setBackgroundResource(R.color.transparent)
                    setPadding(0, dp4, 0, 0)
                }
            } else {
                //消息体背景内容
                richTextView.setBackgroundResource(if (isSendMessage) R.drawable.star_shape_c6e5ff_8dp else R.color.transparent)
                if (isSendMessage) {
                    richTextView.setPadding(dp12, dp10, dp12, dp10)
                } else {
                    richTextView.setPadding(0, 0, 0, 0)
                }

            }
            //图片 文本 、文件
            if (msgType == 13 || 7 == msgType) { //客户工单或文件 或 表单
                chatControl.bindingServiceData(helper, item, isSendMessage)
            } else {
                // Speech messages (msg_type 18) draw their speech item text; all others draw the
                // raw content.
                val msgStr = when (msgType) {
                    18 -> item.speechItem?.text
                    else -> item.content
                }
                chatControl.bindRichText(richTextView, msgStr, data, item, isSendMessage)
            }

        }
        // The flag is cleared on the first bind, so the highlight runs once.
        // startBlinkingForChildView sets it, and only rows drawn through this method check it.
        if (item.isItemFlash) {// 闪烁定位到指定位置
            wLog("定位到指定位置-seq>>>" + item.seq)
            item.isItemFlash = false
            val mask: View = helper.getView(R.id.view_overlay)
            chatControl.viewAlpha(mask)
        }
    }

    private fun bindWebInfo(
        holder: BaseViewHolder, item: Message, content: String?, isSendMessage: Boolean = false
    ) {
        if (!isSendMessage) {
            val msgWebInfoView = holder.getView<ConstraintLayout>(R.id.in_msgWeb)
            msgWebInfoView.maxWidth = chatControl.contentMaxWidth
            msgWebInfoView.minWidth = chatControl.contentMaxWidth
            item.msgWebInfoBean?.apply {
                bindWebInfoData(holder, this)
            } ?: run {
                //执行请求获取Web内容
                val webUrl = getLegalWebUrl(content) ?: return
                viewModel?.jsoupUri(webUrl) { success, title, icon, des ->
                    if (success) {
                        val msgWebInfo = MsgWebInfoBean(title, des, icon, content)
                        item.msgWebInfoBean = msgWebInfo
                        bindWebInfoData(holder, msgWebInfo)
                        viewModel.liveDataJsoup.postValue(holder.absoluteAdapterPosition)
                    } else {
                        holder.setGone(R.id.in_msgWeb, true)
                    }
                }
            }
        }
    }

    private fun bindWebInfoData(holder: BaseViewHolder, msgWebInfoBean: MsgWebInfoBean) {
        //设置链接数据
        holder.setVisible(R.id.in_msgWeb, true)
        holder.setText(R.id.tv_msg_web_title, msgWebInfoBean.title)
        holder.setText(R.id.tv_msg_web_des, (msgWebInfoBean.des ?: msgWebInfoBean.webUrl))
        if (msgWebInfoBean.icon != null) {
            val imageView = holder.getView<ImageView>(R.id.img_msg_web_icon)
            GlideUtils.imgLoad(
                imageView, msgWebInfoBean.icon, 4F,
                R.mipmap.star_ic_link, R.mipmap.star_ic_link
            )
        } else {
            holder.setImageResource(R.id.img_msg_web_icon, R.mipmap.star_ic_link)
        }
        //跳转
        holder.getView<ConstraintLayout>(R.id.in_msgWeb).setOnClickListener {
            JumpUtils.jump(0, msgWebInfoBean.webUrl)
        }
    }

    /**
     * The quote block is hidden and its minimum width reset. It is then shown either as a recalled
     * quote (reply_seq below 0) or with the quoted message when reply_msg is set.
     * tv_reply_content_copy gets this message's own text, left empty for contentType 2.
     */
    private fun bindReplyItem(helper: BaseViewHolder, item: Message) {
        helper.setGone(R.id.layout_parent, true)
        val in_reply = helper.getView<LinearLayout>(R.id.in_reply)
        in_reply.minimumWidth = -1
        if (item.reply_seq < 0) {
            //消息已经撤回
            helper.setVisible(R.id.layout_parent, true)
            helper.setGone(R.id.tv_reply_nickName, true)
            val replyContent = helper.getView<TextView>(R.id.tv_reply_content)
            replyContent.maxWidth = chatControl.replyContentMaxWidth
            val replyContentLay = helper.getView<LinearLayout>(R.id.layout_reply_content)
            replyContentLay.removeAllViews() //重用时需要清除其他view
            if (2 == item.contentType) {
                helper.setText(R.id.tv_reply_content_copy, "")
            } else {
                helper.setText(R.id.tv_reply_content_copy, item.contentTxt)
            }
            helper.getView<TextView>(R.id.tv_reply_content_copy).maxWidth =
                chatControl.replyContentMaxWidth
            replyContent.visibility = View.VISIBLE
            replyContent.setText(R.string.star_quoteContentForRetraction)
        } else {
            val reply = item.reply_msg
            if (reply != null) {
                helper.setVisible(R.id.layout_parent, true)
                val replyContent = helper.getView<TextView>(R.id.tv_reply_content)
                replyContent.maxWidth = chatControl.replyContentMaxWidth
                helper.getView<TextView>(R.id.tv_reply_content_copy).maxWidth =
                    chatControl.replyContentMaxWidth
                if (2 == item.contentType) {
                    helper.setText(R.id.tv_reply_content_copy, "")
                } else {
                    helper.setText(R.id.tv_reply_content_copy, item.contentTxt)
                }
                //显示名称处理
                val replyNickName = helper.getView<TextView>(R.id.tv_reply_nickName)
                // The quoted sender's name comes from the cache, or from a profile request that
                // caches the user and sets the label when it arrives.
                val user = userMap[reply.sender]
                if (TextUtils.isEmpty(user?.session_id)) {
                    viewModel?.getSessionsInfo(
                        arrayListOf(reply.sender)
                    ) {
                        it.items?.let {
                            val user = it.find { it.session_id == reply.sender }
                            user?.apply {
                                userMap[reply.sender] = this
                                replyNickName.text = "${this.name}:"
                            }
                        }
                    }
                } else {
                    replyNickName.text = "${user?.name}:"
                }
                val replyContentLay = helper.getView<LinearLayout>(R.id.layout_reply_content)
                replyContentLay.removeAllViews() //重用时需要清除其他view
                // A quoted contentType 2 message shows its formatted summary from ChatControl, and
                // other types show their content text; both are rendered as HTML.
                if (2 == reply.contentType) {
                    val content = chatControl.formattingContent(reply).replyFormatContent
                    replyContent.visibility = View.VISIBLE
                    htmlToString(replyContent, content, true)
                } else {
                    replyContent.visibility = View.VISIBLE
                    htmlToString(replyContent, reply.contentTxt, true)
                }
            }
        }
    }

    /**
     * Synchronized on the adapter. A message whose message_id is already present is ignored, so
     * repeated deliveries add a single row; for example, the same id already at index 7 gives 7
     * and nothing is added. A null message does nothing.
     */
    @Synchronized
    fun addDataMsg(msg: Message?) {
        msg?.apply {
            val index = this@NewChatAdapter.data.indexOfLast {
                message_id == it.message_id
            }
            wLog("新增消息：$index")
            if (index == -1) {
                this@NewChatAdapter.addData(this)
            }
        }
    }

    /**
     * Requires at least one of spu_id, sku_id or order_id. The new row has item_type 13, so
     * getDefItemViewType draws it as a goods card. presetSeq is one above the last row's seq, or 1
     * in an empty list, so a last seq of 41 gives 42. The list scrolls to the end 200 ms later.
     */
    fun addGoodsCardData(goods: GoodsDataBeans?) {
        goods?.apply {
            if (!TextUtils.isEmpty(spu_id) || !TextUtils.isEmpty(sku_id) || !TextUtils.isEmpty(
                    order_id
                )
            ) {
                val item = Message().apply {
                    this.item_type = 13
                    this.presetSeq =
                        if (this@NewChatAdapter.data.isNotEmpty()) this@NewChatAdapter.data[this@NewChatAdapter.data.size - 1].seq + 1 else 1
                    this.chatId = this@NewChatAdapter.chatId
                    this.sendTime = System.currentTimeMillis() / 1000
                    this.goodsData = goods
                }
                addData(item)
                rv?.postDelayed({
                    (rv?.scrollToPosition(this@NewChatAdapter.data.size - 1))
                }, 200)
            } else {
                wLog("SpuId和SkuId为空，视为无效的商品卡片数据")
            }
        }
    }

    /**
     * 根据message_id更新消息状态
     */
    @Synchronized
    fun updateDataMsgStatus(msg: Message?) {
        // Replaces the message object at the last row with that id and rebinds the row without a
        // payload, so convert runs in full. Ids not in the list are ignored.
        msg?.apply {
            val index = this@NewChatAdapter.data.indexOfLast {
                message_id == it.message_id
            }
            wLog("更新消息状态：$index")
            if (index >= 0) {
                this@NewChatAdapter.data[index] = this
                rv?.post {
                    notifyItemChanged(index)
                }
            }
        }
    }

    /**
     * Dismisses the withdraw and look pops.
     */
    fun closePop() {
        popLook?.dismiss()
        popWithdraw?.dismiss()
    }

    /**
     * ChatControl receives the orientation flag unchanged, and every row is rebound.
     */
    fun onConfigurationChanged(isLan: Boolean = false) {
        chatControl.onConfigurationChanged(isLan)
        notifyDataSetChanged()
    }

    /**
     * After 200 ms the row is flagged and rebound in full, so buildContentItem sees the flag.
     * position must be a valid index into data when the delay ends.
     */
    fun startBlinkingForChildView(position: Int) {
        wLog("定位到指定位置：$position")
        recyclerView.postDelayed({
            data[position].isItemFlash = true
            notifyItemChanged(position)
        }, 200)
    }

    /**
     * Given to ChatControl by initAdapter. Control codes other than 0 and 1 are ignored.
     */
    private val msgOnLongListener = object : MsgOnLongCallback {
        override fun back(
            controlCode: Int,
            view: View,
            item: Message,
            text: String?
        ) {
            // Code 0 opens the withdraw or copy menu, with text used as the copy text. Code 1 opens
            // the look pop.
            when (controlCode) {
                0 -> { //撤回消息
                    createMsgWithdrawPop(view, item, text)
                }
                1 -> { //查看消息
                    createLookPop(view, item, true)
                }
            }
        }
    }

    /**
     * Shared by the withdraw and look pops. Menu code 1 withdraws, 2 locates, 3 views and 4
     * replies. Locate and reply reach the screen as listener codes 3 and 2.
     */
    private val popClick = object : MsgOperationCallback {
        override fun back(controlCode: Int, msg: Message) {
            when (controlCode) {
                1 -> { //撤回消息
                    chatControl.msgWithdraw(msg)
                    popWithdraw?.dismiss()
                }

                2 -> { //定位原消息
                    popLook?.dismiss()
                    // Locating from a message that quotes another jumps to the quoted message.
                    listener?.back(3, msg.reply_msg ?: msg)
                }
                4 -> { //回复消息
                    popWithdraw?.dismiss()
                    listener?.back(2, msg)
                }
                3 -> { //查看,包括引用
                    popLook?.dismiss()
                    // Viewing targets the quoted message when there is one.
                    var targetMsg = msg
                    msg.reply_msg?.apply {
                        targetMsg = this
                    }
                    if (targetMsg.fileInfo == null) {
                        if (targetMsg.isFileMsg) {
                            targetMsg.fileInfo = RichTextAnalyzeUtils.analysisFileContent(targetMsg.content)
                        }
                    }
                    // A file is opened through the download manager, and handling stops here.
                    if (targetMsg.fileInfo != null) {
                        StarDownloadManager.openFile(context, targetMsg.fileInfo)
                        return
                    }

                    // Images and videos are recognised by their summary text matching the image or
                    // video label. The message's first image is previewed, and if formatting
                    // yields no images nothing is shown. Any other content opens the details
                    // dialog.
                    val contentTxt = targetMsg.replyFormatContent
                    if (context.getString(R.string.star_label_img) == contentTxt || context.getString(
                            R.string.star_label_video
                        ) == contentTxt
                    ) {//查看图片或视频
                        if (targetMsg.imgListBean == null) {
                            chatControl.formattingData(targetMsg)
                        }
                        if (targetMsg.imgListBean != null && targetMsg.imgListBean.isNotEmpty()) {
                            val bean = targetMsg.imgListBean[0]
                            chatControl.preViewImg(arrayListOf(targetMsg), 0, bean.imgPath, bean.msgId)
                            return
                        }
                    } else {
                        popLookDetails.show(targetMsg)
                    }
                }
            }
        }
    }

}
