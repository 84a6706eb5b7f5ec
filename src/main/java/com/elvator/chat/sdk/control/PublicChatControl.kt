/*
 * Builds outgoing chat messages (text, SpeechItem, emoji, camera, album and file) and adds each to
 * the NewChatAdapter list; text, SpeechItem and emoji messages are also saved in IMDataBase and
 * sent through SocketUtil, while images and files go through ChatControl or MediaUtils. It also
 * draws the workflow option selector from notification payloads, runs the emoji panel, the "more"
 * panel animations and backspace, and re-logs in on a timer to refresh the token. cusResult
 * supplies the session id for new messages and is replaced by that timer. lastNotifyMsgStr and
 * lastSelectorHideTime connect hideSelect with bindSelectData. initSelectUI runs from init, and
 * onDestroy must be called to cancel the timer and pending handler callbacks.
 */
package com.elvator.chat.sdk.control

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.star.sdk.network.tools.NConstant
import com.star.sdk.picselection.bean.FileDetails
import com.star.sdk.picselection.tools.FilePickerUtil
import com.elvator.chat.sdk.Constants
import com.elvator.chat.sdk.R
import com.elvator.chat.sdk.StarChatUtil
import com.elvator.chat.sdk.adapter.EmojiPageAdapter
import com.elvator.chat.sdk.adapter.chat.NewChatAdapter
import com.elvator.chat.sdk.adapter.chat.NewSelectAdapter
import com.elvator.chat.sdk.adapter.emoji.EmojiTabAdapter
import com.elvator.chat.sdk.bean.EmojiDataBean
import com.elvator.chat.sdk.bean.EmojiItemBean
import com.elvator.chat.sdk.bean.MsgContentBean
import com.elvator.chat.sdk.bean.MsgInfoBean
import com.elvator.chat.sdk.bean.SpeechItem
import com.elvator.chat.sdk.bean.WebContentBean
import com.elvator.chat.sdk.bean.WebContentDataOutput
import com.elvator.chat.sdk.bean.CusResult
import com.elvator.chat.sdk.common.tools.MConstant
import com.elvator.chat.sdk.common.tools.ScreenUtils
import com.elvator.chat.sdk.common.tools.ScreenUtils.dp2px
import com.elvator.chat.sdk.common.tools.toast
import com.elvator.chat.sdk.common.tools.WCommonUtil.fromBase64String
import com.elvator.chat.sdk.common.tools.WCommonUtil.isLandscape
import com.elvator.chat.sdk.common.tools.WCommonUtil.setNewInstance
import com.elvator.chat.sdk.common.tools.WCommonUtil.toJSONObject
import com.elvator.chat.sdk.common.tools.WCommonUtil.wLog
import com.elvator.chat.sdk.common.view.FlowLayoutManager
import com.elvator.chat.sdk.database.IMDataBase
import com.elvator.chat.sdk.databinding.StarActChatBinding
import com.elvator.chat.sdk.entity.Message
import com.elvator.chat.sdk.fragment.EmojiFragment
import com.elvator.chat.sdk.socket.SocketUtil
import com.elvator.chat.sdk.utils.MediaUtils
import com.elvator.chat.sdk.utils.Util
import com.elvator.chat.sdk.vm.ChatViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask
import java.util.UUID

/**
 * Owns no views of its own: every method works on the binding and adapter passed in. cusResult is
 * the only constructor value that changes later, so messages built after a token refresh carry the
 * new session id.
 */
class PublicChatControl(
    val activity: AppCompatActivity,
    val binding: StarActChatBinding,
    val viewModel: ChatViewModel,
    private val filePicker: FilePickerUtil,
    val adapter: NewChatAdapter,
    val chatId: String,
    private val chatType: Int,
    private var cusResult: CusResult
) {

    /**
     * Supplies presetSeq values for new messages, the camera and album flows, and read receipts.
     */
    private val control = ChatControl(activity)
    /**
     * Set to false after a text or emoji message is sent; sendSpeechMsg and image or file sends
     * leave it unchanged.
     */
    private var isFirstSendMsg = true
    /**
     * Looper.myLooper() is evaluated on the thread that first reads handler, and on a thread
     * without a looper the value stays null, which is why callers use ?. calls; the read in
     * onDestroy creates the handler if it was never used.
     */
    val handler by lazy { Looper.myLooper()?.let { Handler(it) } }
    private var timer: Timer? = null
    /**
     * 120 * 60 * 1000 = 7,200,000 ms, used as both the first delay and the period, so the first
     * refresh comes two hours after the timer starts, not at once.
     */
    private val tokenRefreshPeriod = 120 * 60 * 1000L   // 120分钟

    // 0: 拍照 1: 相册 3: 选择文件 4: 指定路径的文件
    fun selectImg(type: Int = 0, filePath: String? = null) {
        // Type 4 needs a path; the filePath!! further down relies on this guard.
        if (type == 4 && TextUtils.isEmpty(filePath)) return
        // The message is built before the branch so every source shares the same fields; presetSeq
        // is taken from the adapter list as it is at this moment.
        val msg = Message().apply {
            chatId = this@PublicChatControl.chatId
            chat_type = this@PublicChatControl.chatType
            receive = cusResult.session_id
            msg_status = Constants.SEND_MESSAGE_TO_BE_SENT
            msg_type = 3
            presetSeq = control.getPresetSeq(adapter.data, null)
            sendTime = System.currentTimeMillis() / 1000
            item_type = 0
            owner = MConstant.cusResultBean?.session_id
            isSelf = true
            contentType = 2
            createTime = System.currentTimeMillis() / 1000
            sender = MConstant.cusResultBean?.session_id
            msg_status = Constants.SEND_MESSAGE_LOADING
            // The session id plus a random UUID is hashed, so two messages from the same session
            // still get different ids.
            message_id = Util.hashKeyForDisk(MConstant.cusResultBean?.session_id + UUID.randomUUID())
        }

        // Values with no branch, such as 2, do nothing and the prepared message is dropped.
        when (type) {
            // The camera and album callbacks receive a message from ChatControl, append it, scroll
            // to the last item and close the more panel if it is open.
            0 -> control.openCamera(activity, msg) {
                adapter.addDataMsg(it)
                binding.recyclerView.scrollToPosition(adapter.itemCount - 1)
                if (binding.layoutMore.isVisible) updateLayoutMoreVisibility(false)
            }

            1 -> control.openPhoto(activity, msg) {
                adapter.addDataMsg(it)
                binding.recyclerView.scrollToPosition(adapter.itemCount - 1)
                if (binding.layoutMore.isVisible) updateLayoutMoreVisibility(false)
            }

            // Picked files go through handleFile, so they get the same size and type checks as
            // type 4.
            3 -> filePicker.pickFile { details ->
                handleFile(details, msg)
            }
            4 -> {
                // The coroutine is tied to the activity lifecycle; fromUri runs on the IO
                // dispatcher, then handleFile resumes on lifecycleScope's main dispatcher, where
                // it can touch views.
                activity.lifecycleScope.launch {
                    val fileDetails =
                        withContext(Dispatchers.IO) {
                            FileDetails.fromUri(
                                activity.applicationContext,
                                filePath!!
                            )
                        }
                    handleFile(fileDetails, msg)
                }
            }
        }
    }

    /**
     * A null info does nothing. Size is checked before type, and the first failing check shows a
     * toast and stops with no upload; a file that passes is handed to MediaUtils.uploadFile with
     * the prepared msg, and it appears in the list only when the upload callback fires.
     */
    fun handleFile(info: FileDetails?, msg: Message) {
        info?.let {
            // Limits come from the app config and fall back to the MConstant defaults when the
            // config or a field is null; the toast prints the size limit as "<n>MB".
            val maxFileSize = MConstant.appConfigBean?.max_file_size ?: MConstant.defaultMaxFileSize
            val allowFileTypes =
                MConstant.appConfigBean?.allow_file_types ?: MConstant.defaultAllowFileTypes
            if (it.isMaxFileSize(maxFileSize)) {
                activity.getString(
                    R.string.str_maxFileLimitWasExceeded,
                    "${maxFileSize}MB"
                ).toast()
                return
            }
            if (!it.isAllowFileTypes(allowFileTypes)) {
                activity.getString(
                    R.string.star_sendOnly_XX_formatFile,
                    allowFileTypes
                ).toast()
                return
            }
            MediaUtils.getInstance(activity)
                .uploadFile(msg, it) { messageResult ->
                    adapter.addDataMsg(messageResult)
                    binding.recyclerView.scrollToPosition(adapter.itemCount - 1)
                    if (binding.layoutMore.isVisible) updateLayoutMoreVisibility(false)
                }
        }
    }

    /**
     * Time of the last accepted back-step click, taken from elapsedRealtime so that wall-clock
     * changes do not affect the debounce.
     */
    private var lastClickTime = 0L
    /**
     * Last selector payload; bindSelectData compares against it to skip redrawing unchanged
     * content.
     */
    private var lastNotifyMsgStr: String? = null
    /**
     * Stays 0 until the first hide; bindSelectData treats 0 as "no cool-down".
     */
    private var lastSelectorHideTime = 0L // 记录选择器最后一次隐藏的时间
    private val CLICK_DEBOUNCE_INTERVAL = 1000L // 防抖时间间隔（1秒）

    /**
     * Lazy delegates are set up in declaration order, so the init block below must stay after
     * these lines, because initSelectUI reads selectAdapter.
     */
    private val selectAdapter by lazy { NewSelectAdapter(viewModel) }
    private val emojiTabAdapter by lazy { EmojiTabAdapter() }

    private val dp150 by lazy { dp2px(activity, 150F) }
    private val dp240 by lazy { dp2px(activity, 240F) }
    /**
     * Screen height in px, read once; halfScreenHeight uses integer division, for example 2341
     * gives 1170.
     */
    private val screenHeight by lazy { ScreenUtils.getScreenHeight(activity) }
    private val halfScreenHeight by lazy { screenHeight / 2 }

    init {
        initSelectUI()
    }

    fun sendMsg(replyMsg: Message? = null) {
        val content = binding.editText.text.toString()
        // Whitespace-only text counts as empty and only shows a toast; cancelFaqSearch at the end
        // runs in both cases.
        if (TextUtils.isEmpty(content.trim())) {
            activity.getString(
                R.string.star_whatAreYouGoingToSay
            ).toast()
        } else {
            val timeMillis = MConstant.getCurrentUtcTime() / 1000
            val msg = Message().apply {
                sendTime = timeMillis
                // Text is stored HTML-escaped, so typing "<b>" saves and sends "&lt;b&gt;".
                this.content = TextUtils.htmlEncode(content)
                item_type = 0
                isSelf = true
                message_id = Util.hashKeyForDisk(cusResult.session_id + UUID.randomUUID())
                msg_type = 3
                createTime = timeMillis
                sender = cusResult.session_id
                chatId = this@PublicChatControl.chatId
                chat_type = this@PublicChatControl.chatType
                owner = cusResult.session_id
                contentType = 1
                presetSeq = control.getPresetSeq(adapter.data, null)
                reply_msg = replyMsg
                // The status is SEND_MESSAGE_TO_BE_SENT when isNeed_build_new_custom is false and
                // SEND_MESSAGE_LOADING when it is true.
                msg_status = if (!StarChatUtil.getInstance().isNeed_build_new_custom) Constants.SEND_MESSAGE_TO_BE_SENT else Constants.SEND_MESSAGE_LOADING
            }
            // The input is cleared first; then the same Message object goes to the list, to the
            // database and to the socket, in that order, so the list and database hold it before
            // the socket call.
            binding.editText.setText("")
            adapter.addDataMsg(msg)
            IMDataBase.getInstance(activity).saveMessage(msg, true)
            SocketUtil.getInstance(activity).sendMsg(msg)
            binding.recyclerView.smoothScrollToPosition(adapter.itemCount - 1)
            isFirstSendMsg = false
        }

        viewModel.cancelFaqSearch()
    }

    /**
     * 发送话术库消息
     */
    fun sendSpeechMsg(speechItem: SpeechItem) {
        // The SpeechItem is serialized by gson and used as the content as-is: unlike sendMsg,
        // there is no escaping and no empty check, and receive is set to an empty string.
        val senderId = cusResult.session_id
        val content = MConstant.gson.toJson(speechItem)
        wLog("发送的话术库消息 Content:$content")
        val timeMillis = MConstant.getCurrentUtcTime() / 1000
        val msg = Message().apply {
            sendTime = timeMillis
            this.content = content
            item_type = 0
            isSelf = true
            message_id = Util.hashKeyForDisk(senderId + UUID.randomUUID())
            receive = ""
            msg_type = 18
            createTime = timeMillis
            sender = senderId
            chatId = this@PublicChatControl.chatId
            chat_type = this@PublicChatControl.chatType
            owner = senderId
            contentType = 1
            presetSeq = control.getPresetSeq(adapter.data, null)
            msg_status = if (!StarChatUtil.getInstance().isNeed_build_new_custom) Constants.SEND_MESSAGE_TO_BE_SENT else Constants.SEND_MESSAGE_LOADING
        }
        adapter.addDataMsg(msg)
        IMDataBase.getInstance(activity).saveMessage(msg, true)
        SocketUtil.getInstance(activity).sendMsg(msg)
        binding.recyclerView.smoothScrollToPosition(adapter.itemCount - 1)
    }

    /**
     * This message goes only over the socket: it is not added to the list or the database. It is
     * skipped for null or empty text, or when isNeed_build_new_custom is true, and it sets no
     * isSelf, owner or msg_status.
     */
    fun sendFocusedMsg(edtTxt: String? = null) {

        if (TextUtils.isEmpty(edtTxt) || StarChatUtil.getInstance().isNeed_build_new_custom)
            return

        val msg = Message().apply {
            item_type = 0
            message_id = Util.hashKeyForDisk(cusResult.session_id + UUID.randomUUID())
            sender = cusResult.session_id
            chatId = this@PublicChatControl.chatId
            val timeMillis = MConstant.getCurrentUtcTime() / 1000
            sendTime = timeMillis
            createTime = timeMillis
            content = edtTxt
            msg_type = 15
            chat_type = 15
            contentType = 1
        }

        SocketUtil.getInstance(activity).sendMsg(msg)
    }

    fun addEmojiToInput(editChat: EditText?, emoji: EmojiItemBean?) {
        if (emoji == null || editChat == null) return
        if (!emoji.isHttpEmoji()) {
            // Non-HTTP emoji are plain text inserted at selectionStart; when text is selected, the
            // emoji goes before the selection instead of replacing it.
            val index = editChat.selectionStart
            editChat.text.insert(index, emoji.emoji_url)
        } else {
            sendEmojiMsg(emoji)
        }
    }

    private fun sendEmojiMsg(emoji: EmojiItemBean) {
        // The img tag carries the emoji name, url and size, with both resource-key attributes left
        // empty.
        val emojiStr = "<img emoji-name=\"${emoji.emoji_name}\" src=\"${emoji.emoji_url}\" data-src=\"${emoji.emoji_url}\" resource-key=\"\" data-resource-key=\"\" width=\"${emoji.width}\" height=\"${emoji.height}\">"

        val timeSeconds = MConstant.getCurrentUtcTime() / 1000
        var msg = Message().apply {
            sendTime = timeSeconds
            content = emojiStr
            image_url = emoji.emoji_url // a failed send is resent with it, not uploaded
            item_type = 0
            isSelf = true
            message_id = Util.hashKeyForDisk(cusResult.session_id + UUID.randomUUID())
            msg_type = 3
            createTime = timeSeconds
            sender = cusResult.session_id
            chatId = this@PublicChatControl.chatId
            chat_type = this@PublicChatControl.chatType
            owner = cusResult.session_id
            contentType = 2
            presetSeq = control.getPresetSeq(adapter.data, null)
            msg_status = if (!StarChatUtil.getInstance().isNeed_build_new_custom) Constants.SEND_MESSAGE_TO_BE_SENT else Constants.SEND_MESSAGE_LOADING
        }
        adapter.addDataMsg(msg)
        IMDataBase.getInstance(activity).saveMessage(msg, true)
        SocketUtil.getInstance(activity).sendMsg(msg)
        binding.recyclerView.smoothScrollToPosition(adapter.itemCount - 1)
        isFirstSendMsg = false
    }

    fun sendReadReceiveMsg(item: Message) {
        // Wraps a single message into a list so both overloads share one ChatControl call.
        sendReadReceiveMsg(arrayListOf(item))
    }

    fun sendReadReceiveMsg(items: List<Message>) {
        control.sendReadReceiveMsg(items)
    }

    // 发送删除未读消息
    fun sendDeletedMsg() {
        // Builds the deleted-unread notice for this chat and the current session id and sends it
        // with sendMessage, outside the Message path.
        val deletedUnreadMsg =
            MsgInfoBean().getDeletedUnreadMsg(chatId, cusResult.session_id)
        SocketUtil.getInstance(activity).sendMessage(deletedUnreadMsg)
    }

    fun startUpdateTokenTimer() {
        // Cancels any running timer first, so repeated calls never leave two timers; a new Timer
        // is created because a cancelled java.util.Timer cannot schedule again.
        stopUpdateTokenTimer()
        timer = Timer().apply {
            schedule(object : TimerTask() {
                // Runs on the Timer's own background thread; if rqLoginBean is null at a tick, no
                // login is attempted.
                override fun run() {
                    MConstant.rqLoginBean?.let { loginBean ->
                        viewModel.login(loginBean) { result, _ ->
                            result?.let {
                                // On a non-null result every token holder is updated together: the
                                // local cusResult, the socket, the global cusResultBean,
                                // NConstant.TOKEN and tokenPair keyed by accountIdAndPlayId. A
                                // null result keeps the old token.
                                cusResult = it
                                SocketUtil.getInstance(activity).setToken(it.token)
                                MConstant.cusResultBean = it
                                NConstant.TOKEN = it.token
                                MConstant.tokenPair = Pair(loginBean.accountIdAndPlayId, it.token)
                            }
                        }
                    }
                }
            }, tokenRefreshPeriod, tokenRefreshPeriod)
        }
    }

    fun stopUpdateTokenTimer() {
        // Stops future ticks; a run already in progress still finishes.
        timer?.cancel()
        timer = null
    }

    /**
     * Wires the selector once from init: flow layout, adapter, pack-up and back-step buttons, and
     * a height cap.
     */
    fun initSelectUI() {
        binding.inSelector.also { selector ->
            selector.recyclerView.layoutManager = FlowLayoutManager().apply { isAutoMeasureEnabled = true }
            selector.recyclerView.adapter = selectAdapter
            selectAdapter.setChatBinding(binding)
            selector.tvPackUp.setOnClickListener { hideSelect() }
            selector.btnLastStep.setOnClickListener {
                val clickTime = SystemClock.elapsedRealtime()
                // A click within 1000 ms of the last accepted one is dropped, and a dropped click
                // does not move lastClickTime.
                if (clickTime - lastClickTime <= CLICK_DEBOUNCE_INTERVAL) {
                    wLog("上一步-点击太频繁")
                    return@setOnClickListener
                }
                lastClickTime = clickTime
                // total is read from the LiveData value and decremented in place without posting a
                // new value, so observers are not notified.
                val total = viewModel.liveDataWorkflowRollback.value?.total
                if (total != null && total > 0) {
                    viewModel.liveDataWorkflowRollback.value?.total = total - 1
                }
                // Visibility is decided from total before the decrement: total 3 is stored as 2
                // and the button stays visible; total 2 is stored as 1 and the button is hidden.
                // This matches bindSelectData's total > 1 rule.
                selector.btnLastStep.visibility =
                    if (total != null && total > 2) View.VISIBLE else View.INVISIBLE
                // 后续执行上一步操作
                wLog("执行上一步-total：$total---${selector.btnLastStep.isVisible}")
                selectAdapter.showLoading(true)
                // The loading state stays on until the workflowRollback callback fires, whatever
                // its result.
                viewModel.workflowRollback(chatId, 1) { _ ->
                    selectAdapter.showLoading(false)
                }
            }
            val layoutParams = selector.nestedScrollView.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.matchConstraintMaxHeight =
                ScreenUtils.getScreenHeight(activity) / 2 // 最多占一半高度
            selector.nestedScrollView.layoutParams = layoutParams
        }
    }

    /* 隐藏选项器
    * isAuto true: 不取消工作流回退
    * */
    fun hideSelect(isAuto: Boolean = false) {
        binding.run {
            // Only a manual hide cancels the rollback. The list is cleared and the timestamp
            // starts the one-second cool-down checked in bindSelectData.
            if (!isAuto) viewModel.cancelWorkflowRollback()
            inSelector.rootView.isVisible = false
            layoutBottomView.visibility = View.VISIBLE
            selectAdapter.setNewInstance(null)
            lastSelectorHideTime = SystemClock.elapsedRealtime() // 更新时间戳
        }
    }

    /**
     * Synchronized on this instance, so concurrent payloads are handled one at a time.
     */
    @Synchronized
    fun bindSelectData(notifyMsgStr: String?, total: Int? = null) {
        binding.run {

            wLog("($total)选择器列表内容-notifyMsgStr:$notifyMsgStr")
            val isEqual = lastNotifyMsgStr == notifyMsgStr
            wLog("($total)选择器列表内容-前后两次内容是否一致：$isEqual--${inSelector.rootView.isVisible}")
            // The same payload while the selector is visible only refreshes the back-step button;
            // if the selector is hidden, the same payload is drawn again.
            if (isEqual && inSelector.rootView.isVisible) {
                // 当内容没有变化时处理btnLastStep的显示逻辑
                inSelector.btnLastStep.visibility =
                    if (total != null && total > 1) View.VISIBLE else View.INVISIBLE
                return
            }
            // Recorded before the cool-down and empty checks, so a payload dropped below still
            // counts as the last one.
            lastNotifyMsgStr = notifyMsgStr

            // 冷却时间检查
            val currentTime = SystemClock.elapsedRealtime()
            // Example: hidden at 10000 ms, a payload at 10600 is dropped and one at 11200 is
            // drawn.
            if (lastSelectorHideTime > 0 && currentTime - lastSelectorHideTime < 1000L) {
                wLog("选择器-冷却中")
                return
            }

            if (TextUtils.isEmpty(notifyMsgStr)) return

            Util.hideKeyboard(editText)
            // 初始化btnLastStep的显示状态
            inSelector.btnLastStep.visibility =
                if (total != null && total > 1) View.VISIBLE else View.INVISIBLE

            // The payload is read as JSON with Type, ID, Status and Content.MSG, where MSG is a
            // Base64 string.
            val jsonObject = notifyMsgStr?.toJSONObject()
            val type = jsonObject?.getInt("Type")
            selectAdapter.msgType = type
            if (type == 7) {
                // 表单类型：固定显示“去填写 / 不填写”两个选项
                val contentJson = jsonObject.getJSONObject("Content")
                val msgBase64 = contentJson.optString("MSG")
                val dataStr = msgBase64.fromBase64String()
                wLog("($total)选择器列表内容-dataStr:$dataStr")
                // An empty decoded string leaves the selector unchanged.
                if (TextUtils.isEmpty(dataStr)) return
                val contentJsonBean = MConstant.gson.fromJson(dataStr, MsgContentBean::class.java)
                contentJsonBean?.contentJson?.let {
                    it.msg_id = jsonObject.getString("ID")
                    selectAdapter.contentJsonBean = it
                    inSelector.viewRich.isVisible = if (it.content.isNullOrEmpty()) false
                    else {
                        inSelector.viewRich.setContent(it.content, 24f)
                        true
                    }
                    val data = ArrayList<WebContentDataOutput>()
                    // Two fixed options: index 0 gets the go-to-fill label and index 1 the
                    // do-not-fill label; both carry contentJsonBean.url with "&source=customer"
                    // appended.
                    repeat(2) { index ->
                        val text = activity.getString(
                            if (index == 0) R.string.star_goToFillIn
                            else R.string.star_doNotFillIn
                        )
                        data.add(
                            WebContentDataOutput(
                                null, text, contentJsonBean.url + "&source=customer"
                            )
                        )
                    }
                    selectAdapter.setList(data)
                }
            } else {
                // Other types: MSG is decoded and parsed, and its inner Content string is read as
                // WebContentBean JSON; a null at any step leaves content null and nothing is
                // bound.
                val content = jsonObject?.getJSONObject("Content")
                    ?.optString("MSG")
                    ?.fromBase64String()
                    ?.toJSONObject()
                    ?.optString("Content")
                wLog("($total)选择器列表内容-contentStr:$content")
                if (!TextUtils.isEmpty(content)) {
                    val webContentBean = MConstant.gson.fromJson(content, WebContentBean::class.java)
                    webContentBean.data?.let {
                        // Only the first data entry is used: its desc fills the rich header and
                        // its output becomes the option list.
                        val webContentDataInput = it[0]
                        webContentDataInput?.run {
                            inSelector.viewRich.isVisible = if (desc.isNullOrEmpty()) false
                            else {
                                inSelector.viewRich.setContent(desc, 24f)
                                true
                            }
                            selectAdapter.msgId = jsonObject?.getString("ID")
                            selectAdapter.status = jsonObject?.getInt("Status")
                            selectAdapter.allowRepeat = webContentBean.allow_repeat
                            selectAdapter.setList(webContentDataInput.output)
                        }
                    }
                }
            }
            // Reached after either branch unless it returned early: the selector replaces the
            // bottom input bar, and hideSelect reverses this.
            layoutBottomView.visibility = View.GONE
            inSelector.rootView.visibility = View.VISIBLE
        }
    }

    fun initEmojiTabData() {
        binding.run {
            // Landscape starts compact at 150dp; portrait keeps the layout height until the more
            // button is used.
            if (isLandscape(activity)) viewPager.layoutParams.height = dp150
            viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }
                override fun onPageSelected(position: Int) {
                    //position 是指页面的位置
                    if (position < emojiTabAdapter.itemCount) {
                        emojiTabAdapter.setSelection(position)
                        // 判断是否为系统表情包选项卡
                        val emojiDataBean = emojiTabAdapter.data[position]
                        // Only the system emoji tab passes the current input text to
                        // EmojiFragment's listener.
                        if (emojiDataBean.isSystemEmoji()) {
                            val editMsgListener = EmojiFragment.editMsgListener
                            editMsgListener?.onEditMsg(editText.text.toString())
                        }
                    }
                }
                override fun onPageScrollStateChanged(state: Int) {

                }
            })
            rvTab.adapter = emojiTabAdapter
            emojiTabAdapter.setOnEmojiTabSelectedListener(object : EmojiTabAdapter.OnEmojiTabSelectedListener {
                override fun onEmojiTabSelected(position: Int) {
                    // A tab click moves the pager, and onPageSelected then updates the tab
                    // selection, so the two stay in step.
                    viewPager.currentItem = position
                }
            })
            layoutEmojiMore.setOnClickListener {
                val currentHeight = viewPager.height
                // A height exactly equal to half the screen collapses to compact; any other
                // height, including mid-animation values, expands to half. With a half of 1200, a
                // height of 1200 goes to dp240 in portrait, and a height of 600 goes to 1200.
                val targetHeight =
                    if (currentHeight == halfScreenHeight) {
                        if (isLandscape(activity)) dp150 else dp240
                    } else  halfScreenHeight
                ValueAnimator.ofInt(currentHeight, targetHeight).apply {
                    // 设置动画更新监听器
                    addUpdateListener { animation ->
                        val value = animation.animatedValue as Int
                        val layoutParams = viewPager.layoutParams
                        layoutParams.height = value
                        viewPager.layoutParams = layoutParams
                    }

                    // 设置动画时长（毫秒）
                    duration = 300
                    start()
                }
                // 通知监听器更新viewPager的高度
                layoutEmojiMore.postDelayed(
                    {
                        EmojiFragment.heightUpdateListener?.onViewPagerHeightUpdate(targetHeight)
                    }, 300
                )
            }
        }
    }

    fun bindEmojiData(emojiData: List<EmojiDataBean>?) {
        // Null data or a single group hides the tab row without refreshing the tab adapter; the
        // pager adapter is still replaced, and it becomes null when the data is null.
        if (emojiData == null || emojiData.size == 1) {
            binding.rvTab.isVisible = false
        } else {
            emojiTabAdapter.setNewInstance(emojiData)
            binding.rvTab.isVisible = true
        }
        binding.viewPager.adapter =
            emojiData?.let {
                EmojiPageAdapter(activity.supportFragmentManager, it)
            }
    }

    // 切换表情键盘的显示状态
    fun updateEmojiVisibility(isVisibility: Boolean) {
        binding.run {
            // While the panel is visible the button shows the keyboard icon, otherwise the emoji
            // icon.
            faceLayout.isVisible = isVisibility
            imgEmoji.setImageResource (
                if (isVisibility) {
                    R.mipmap.star_ic_keyboard
                } else {
                    R.mipmap.star_ic_emoji
                }
            )
        }
    }

    // 清除编辑框数据
    fun clearEditData() {
        binding.run {
            val editable = editText.text
            val selectionStart = editText.selectionStart
            // Does nothing with the cursor at the start or in empty text.
            if (selectionStart <= 0 || editable.isEmpty()) return

            // 处理代理对（Emoji表情）
            val lastChar = editable[selectionStart - 1]

            // 检查是否是代理对的一部分
            if (selectionStart >= 2 && lastChar.isLowSurrogate()) {
                val prevChar = editable[selectionStart - 2]
                if (prevChar.isHighSurrogate()) {
                    // 删除完整的代理对
                    editable.delete(selectionStart - 2, selectionStart)
                    return
                }
            }

            // 删除单个字符
            editable.delete(selectionStart - 1, selectionStart)
        }
    }

    // 更新图片切换方式按钮
    fun updateLayoutMoreVisibility(isVisibility: Boolean) {
        binding.run {
            // 避免重复点击
            if (layoutMore.isShown == isVisibility) return
            layoutMore.isVisible = isVisibility
            imgMore.animate().rotationBy(if (isVisibility) 45f else -45f)
                .setDuration(500).start()
        }
    }

    // 更新图片等按钮点击方式
    fun updateLayoutMoreVisibilityV2(isVisibility: Boolean) {
        binding.run {
            wLog("($isVisibility)当前图片旋转方向-isShown：${layoutMore.isShown}")
            // 避免重复点击
            if (layoutMore.isShown == isVisibility) return
            // The shown panel ends at this fixed height rather than wrapping its content.
            val dp108 = dp2px(activity, 108f) // 将dp转换为px

            imgMore.animate().rotationBy(if (isVisibility) 45f else -45f)
                .setDuration(500).start()
            // Showing starts at zero height and zero alpha, then grows height and alpha together
            // over 500 ms.
            if (isVisibility) {
                // 显示布局更多 - 添加平滑过渡动画
                // 初始状态：高度为0，透明度为0
                val params = layoutMore.layoutParams
                params.height = 0
                layoutMore.layoutParams = params
                layoutMore.alpha = 0f
                layoutMore.isVisible = true

                // 创建高度和透明度同时变化的动画
                ValueAnimator.ofInt(0, dp108).apply {
                    addUpdateListener { animation ->
                        val value = animation.animatedValue as Int
                        val layoutParams = layoutMore.layoutParams
                        layoutParams.height = value
                        layoutMore.layoutParams = layoutParams
                        layoutMore.alpha = animation.animatedFraction // 同时有高度和透明度变化
                    }
                    duration = 500
                    start()
                }
            } else {
                // 隐藏布局更多 - 添加收缩退出动画
                val initialHeight = layoutMore.height

                // 创建一个收缩动画
                ValueAnimator.ofInt(initialHeight, 0).apply {
                    addUpdateListener { animation ->
                        val value = animation.animatedValue as Int
                        val layoutParams = layoutMore.layoutParams
                        layoutParams.height = value
                        layoutMore.layoutParams = layoutParams
                        // 同时设置透明度实现淡出效果
                        layoutMore.alpha = 1 - animation.animatedFraction
                    }
                    addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            layoutMore.isVisible = false
                        }
                    })
                    duration = 500 // 动画时长
                    start()
                }
            }
        }
    }

    // 查询订单消息的订单状态
    fun queryAllOrderStatus(allMsg: List<Message>?) {
        // A null list leaves the ids null and nothing is requested. Messages without order
        // goodsData are skipped, null order_id values are dropped, and an empty result sends no
        // request.
        var allOrderId: List<String>? = null
        allMsg?.let { msgList ->
            allOrderId = msgList
                .filter { it.goodsData?.isOrderData == true }
                .mapNotNull { it.goodsData?.order_id }
        }

        wLog("需要查询的订单Ids:$allOrderId")
        allOrderId?.takeIf { it.isNotEmpty() }
            ?.let { viewModel.getGoodsData(5, it) }
    }

    fun onDestroy() {
        // Clears every pending handler callback and stops the token timer; without this call the
        // timer keeps firing every two hours.
        handler?.removeCallbacksAndMessages(null)
        stopUpdateTokenTimer()
    }
}
