/*
 * Runs the customer-service chat screen. It either restores a session from JSON backups in the
 * intent or logs the customer in, then builds a PublicChatControl and loads history, menus, app
 * config and the welcome push. After that it listens to the socket singletons for new messages,
 * status changes, offline-sequence notices and re-login requests. ChatViewModel LiveData drive
 * what the screen shows: history pages, button menus, language options, goods cards and the
 * storyline selector. A scroll listener tracks the range of visible items, so read receipts and
 * order-status queries are sent only for messages the user has actually scrolled past. Most work
 * depends on chatId, sessionId and control, which are set only in bindCustomerInfo before getData
 * runs.
 */
package com.elvator.chat.sdk.activity.chat

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.star.sdk.picselection.tools.FilePickerUtil
import com.elvator.chat.sdk.ChatApplication
import com.elvator.chat.sdk.Constants
import com.elvator.chat.sdk.R
import com.elvator.chat.sdk.StarChatManagement
import com.elvator.chat.sdk.StarChatUtil
import com.elvator.chat.sdk.activity.faq.FaqDetailsActivity
import com.elvator.chat.sdk.activity.goods.GoodsActivity
import com.elvator.chat.sdk.adapter.chat.BtnMenuAdapter
import com.elvator.chat.sdk.adapter.chat.ChatFaqSearchAdapter
import com.elvator.chat.sdk.adapter.chat.NewChatAdapter
import com.elvator.chat.sdk.bean.ChatParameterItemBean
import com.elvator.chat.sdk.bean.CusResult
import com.elvator.chat.sdk.bean.CustomerBtnMenuBean
import com.elvator.chat.sdk.bean.EmojiItemBean
import com.elvator.chat.sdk.bean.ExpandInfoBean
import com.elvator.chat.sdk.bean.LoginCustomerResult
import com.elvator.chat.sdk.common.base.WBaseActivity
import com.elvator.chat.sdk.common.listener.PublicCallback
import com.elvator.chat.sdk.common.listener.WebSocketClientListener
import com.elvator.chat.sdk.common.page.PublicWebActivity
import com.elvator.chat.sdk.common.tools.GlideUtils
import com.elvator.chat.sdk.common.tools.JumpUtils
import com.elvator.chat.sdk.common.tools.MConstant
import com.elvator.chat.sdk.common.tools.ScreenUtils
import com.elvator.chat.sdk.common.tools.WCommonUtil
import com.elvator.chat.sdk.common.tools.WCommonUtil.htmlDecode
import com.elvator.chat.sdk.common.tools.WCommonUtil.setNewInstance
import com.elvator.chat.sdk.common.tools.WCommonUtil.toJSONObject
import com.elvator.chat.sdk.common.tools.WCommonUtil.wLog
import com.elvator.chat.sdk.common.tools.WCommonUtil.wLogE
import com.elvator.chat.sdk.common.tools.WCommonUtil.wLogW
import com.elvator.chat.sdk.common.tools.WViewUtils
import com.elvator.chat.sdk.common.tools.language.LanguageUtil
import com.elvator.chat.sdk.common.tools.upload.UploadManager
import com.elvator.chat.sdk.control.PublicChatControl
import com.elvator.chat.sdk.databinding.StarActChatBinding
import com.elvator.chat.sdk.dialog.CommentDialog
import com.elvator.chat.sdk.dialog.SwitchLanguageDialog
import com.elvator.chat.sdk.entity.Message
import com.elvator.chat.sdk.fragment.EmojiFragment
import com.elvator.chat.sdk.listener.MessageStatusListener
import com.elvator.chat.sdk.listener.OfflineMessageListener
import com.elvator.chat.sdk.listener.OnFaceClickListener
import com.elvator.chat.sdk.listener.ReceiveMessageListener
import com.elvator.chat.sdk.socket.SocketUtil
import com.elvator.chat.sdk.utils.Util
import com.elvator.chat.sdk.vm.ChatViewModel

import java.util.Timer
import java.util.TimerTask

import kotlinx.coroutines.launch

import org.java_websocket.handshake.ServerHandshake

/**
 * Implements the SDK listener interfaces so the socket and message singletons call back into this
 * screen. receive, updateStatus and the socket listener use runOnUiThread before they touch views.
 * The registrations are made in initWebSocket and undone in onDestroy.
 */
@Suppress("DEPRECATION")
class NewChatActivity : WBaseActivity<StarActChatBinding, ChatViewModel>(), ReceiveMessageListener,
    MessageStatusListener, OnFaceClickListener, SwipeRefreshLayout.OnRefreshListener,
    TextWatcher, ViewTreeObserver.OnGlobalLayoutListener,
    SocketUtil.ReLoginCustomListener, OfflineMessageListener {

    /**
     * Set to true only in refreshActivity. onDestroy reads it to keep the socket open and uploads
     * running across the language restart. initData reads the matching intent extra into a local
     * of the same name.
     */
    private var isSwitchLanguage = false
    private var control: PublicChatControl? = null
    private var sessionId = ""
    private var customerResult: LoginCustomerResult? = null
    private var chatId = ""
    /**
     * Lower bound for every history request, taken from the login's first_SEQ.
     */
    private var minSeq = 0L
    /**
     * Moving upper bound for paging. It starts as the login's last_SEQ, then onRefresh and
     * toSeqPosition reset it to the oldest loaded seq.
     */
    private var lastSeq = 0L
    /**
     * The login's last_SEQ, kept unchanged so refreshActivity can put it back into the saved
     * session after paging has moved lastSeq.
     */
    private var loginLastSeq = 0L
    /**
     * Stays null until a type-4 parameter sets it to true. It is then passed to GoodsActivity from
     * the click_type 10 menu.
     */
    private var isDefaultShowOrder: Boolean? = null
    private var parametersList: List<ChatParameterItemBean>? = null
    /**
     * Seq that bindMessageInfo scrolls to once the page requested by toSeqPosition arrives. It is
     * cleared right after that scroll.
     */
    private var rollingSeq: Long? = null
    private var isFaqSearch = false
    /**
     * Number of messages between the oldest loaded seq and a jump target. For example, oldest 120
     * and target 100 give 20.
     */
    private var msgPositionPageSize = 0L
    /**
     * Lets only one loginCustomer request run at a time. Further reLogin calls are ignored until
     * the callback resets the flag.
     */
    private var isRqLoginCustomer = false

    val adapter: NewChatAdapter by lazy { NewChatAdapter(this, viewModel = viewModel) }

    /**
     * Parses the parameters extra once and caches the result. A single JSON object is wrapped in a
     * one-item list, a JSON array is read as a list, and anything else gives null. A null result
     * is not cached, so parsing is retried on the next call. The method is synchronized because
     * both the menu observer and the delayed handlerParameters call it.
     */
    @Synchronized
    private fun getParametersList(): List<ChatParameterItemBean>? {
        "获取扩展参数：$parameters".wLog()
        if (parametersList == null) {
            parametersList = (if (parameters?.let { WCommonUtil.isJsonStr(it) } == true) {
                arrayListOf(_gson.fromJson(parameters, ChatParameterItemBean::class.java))
            } else if (parameters?.let { WCommonUtil.isJsonArray(it) } == true) {
                _gson.fromJson(parameters, object : TypeToken<List<ChatParameterItemBean>>() {}.type)
            } else null)
        }
        return parametersList
    }

    /**
     * Acts on each launch parameter by its type. Type 0 sends a file or image through control.
     * Types 2, 3 and 4 fetch a goods card by skuId, spuId or orderId, falling back to data when
     * the id is missing. Other types are ignored.
     */
    private fun handlerParameters() {
        getParametersList()?.forEach {
            when (it.type) {
                0 -> {
                    control?.selectImg(4, (it.filePath ?: it.data)?.trim())
                    // The activity's own intent is reused by refreshActivity, so clearing this
                    // extra keeps the restarted screen from sending the same file again.
                    intent.putExtra("parameters", "")
                }

                2 -> viewModel.getGoodsData(2, it.skuId ?: it.data)

                3 -> viewModel.getGoodsData(3, it.spuId ?: it.data)

                4 -> {
                    isDefaultShowOrder = true
                    viewModel.getGoodsData(4, it.orderId ?: it.data)
                }
            }
        }
        // Runs after the goods requests are started, so order cards already on screen get a status
        // query.
        queryAllOrderStatus()
    }

    /**
     * Makes sure handlerParameters is scheduled at most once for each activity instance, on the
     * first history delivery.
     */
    private var isInitMsg = false

    override fun initView() {
        binding.topBar.setActivity(this)
        binding.topBar.setTitle(" ")
        binding.tvAppName.text = appTitle

        // The 1 passed with layoutBottom goes to WViewUtils unexplained here.
        WViewUtils.setOnApplyWindowInsetsListener(binding.layoutBottom, 1)
        binding.swipeRefreshLayout.setOnRefreshListener(this)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addOnScrollListener(recyclerScrollListener)
        binding.rvFaq.adapter = faqAdapter
        binding.inService.apply {
            tvManualCustomerService.setOnClickListener { onClick(it) }
            tvServiceEvaluation.setOnClickListener { onClick(it) }
        }
        // Retry button shown when login fails. It reruns the whole restore-or-login path.
        binding.imgRefreshLogin.setOnClickListener { initConfig() }
        menuAdapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.SlideInRight)
        binding.rvBtnMenu.adapter = menuAdapter
        // Hides the camera button on devices where WCommonUtil reports no camera.
        binding.imgCamera.visibility = if (WCommonUtil.isCameraSupported(this)) View.VISIBLE else View.GONE
        initAdapter()
        initEditChat()
    }

    override fun initData() {
        // The shared management view model reports a failed customer login as -1. The spinner is
        // then swapped for the retry button.
        StarChatManagement.getInstance(this)?.viewModel?.liveDataCustomerLoginStatus?.observe(this) {
            if (it == -1) {
                binding.progressBar.visibility = View.GONE
                binding.imgRefreshLogin.visibility = View.VISIBLE
            }
        }
        viewModel.apply {
            // A null button list hides the service bar. A non-null list binds it, and the view
            // keeps the bottom in sight only if the user was already at the bottom.
            liveDataButtonList.observe(this@NewChatActivity) {
                binding.inService.layoutService.apply {
                    if (it == null) {
                        visibility = View.GONE
                    } else {
                        binding.inService.setBean(it)
                        if (scrollToBottom) {
                            binding.recyclerView.scrollToPosition(adapter.itemCount - 1)
                        }
                        visibility = View.VISIBLE
                    }
                }
            }
            liveDataBtnMenuList.observe(this@NewChatActivity) {
                // Buttons with empty names are dropped. If any launch parameter sets isHideGoods
                // to true, click_type 10 entries (self-service purchase in clickMenuJump) are
                // removed as well.
                val result = it?.filter { btn -> !TextUtils.isEmpty(btn.name) }
                val isHideGoods = getParametersList()?.firstOrNull { config ->
                    config.isHideGoods == true
                }?.isHideGoods
                val menuList = if (isHideGoods == true)
                    result?.filter { item -> item.click_type != 10 }
                else result
                bindBtnMenu(menuList)
            }
            liveDataMsgList.observe(this@NewChatActivity) {
                bindMessageInfo(it)
            }
            liveDataSpeech.observe(this@NewChatActivity) {
                if (it != null) {
                    control?.sendSpeechMsg(it)
                }
            }
            // The emitted value is an item index. The delayed scroll happens only when that index
            // is the last item and the user is at the bottom, and the 100 ms delay runs it after
            // the update that triggered the emission.
            liveDataJsoup.observe(this@NewChatActivity) {
                val last = adapter.data.size - 1
                if (it != null && it == last && lastItemIsVisible()) {
                    handle?.postDelayed({
                        binding.recyclerView.scrollToPosition(last)
                    }, 100)
                }
            }
            liveDataAppConfig.observe(this@NewChatActivity) {
                if (it != null) {
                    // Media config and the recall-display flag are stored in MConstant globals,
                    // where code outside this screen can read them.
                    MConstant.appConfigBean = it.media_config
                    MConstant.showRecallMessage = it.show_recall_message == 1
                    bindRightBtn(it.feedback)
                    val languageList = it.language_config?.language_list
                    switchLanguageDialog.setData(languageList)
                    // The language button appears only when the server offers languages.
                    // switchLanguage then shows the customer's current code on it.
                    if (!languageList.isNullOrEmpty()) {
                        binding.layoutLanguage.visibility = View.VISIBLE // 显示语言切换按钮
                        switchLanguage(customerLanguageCode)
                    }
                }
            }
            liveDataComplaintStatus.observe(this@NewChatActivity) {
                // Turns FAQ search on or off, then reruns the search on the current input after
                // the flag is set, so text typed earlier is searched too.
                isFaqSearch = it?.faq_search_flag == 1
                binding.editText.post { updateFaqData(binding.editText.text.toString()) }
                switchLanguage(it?.language_code)
            }
            liveDataWorkflowRollback.observe(this@NewChatActivity) {
                // Updates the storyline selector text and count. The 600 ms delay gives the
                // selector time to appear before the list scrolls to the bottom, and that happens
                // only if the user was already there.
                control?.bindSelectData(it?.cur_msg, it?.total)
                if (lastItemIsVisible()) {
                    binding.recyclerView.postDelayed({
                        if (binding.inSelector.rootView.visibility == View.VISIBLE) {
                            rvScrollToPosition()
                        }
                    }, 600)
                }
            }
        }

        initConfig()
        // Upload states are cleared only on a fresh open. A language restart keeps them so uploads
        // started before it are still tracked.
        val isSwitchLanguage = intent.getBooleanExtra("isSwitchLanguage", false)
        if (!isSwitchLanguage) {
            UploadManager.clearAllStates()
        }
        lifecycleScope.launch {
            UploadManager.uploadStates.collect(UploadStateCollector(this@NewChatActivity))
        }
        viewModel.liveDataGoodsResult.observe(this) {
            if (it != null) {
                // An order-list result only refreshes the status of order cards already shown.
                val orderList = it.order_list_data?.list
                if (orderList != null) {
                    adapter.updateOrderStatus(orderList)
                } else {
                    // With no order list, one card is added from the first non-null of spu, sku
                    // and order detail, checked in that order.
                    val goodsCardData = it.spu_detail_data ?: it.sku_detail_data ?: it.order_detail_data
                    adapter.addGoodsCardData(goodsCardData)
                }
            }
        }
    }

    private var customerLanguageCode: String? = null

    private val switchLanguageDialog: SwitchLanguageDialog by lazy {
        // The dialog's choice passes isSwitch as true, so the server is told about the change
        // before the language is applied.
        SwitchLanguageDialog(this) { switchLanguage(it?.code, true) }.builder()
    }

    /**
     * Posted so the check runs after pending layout. Nothing happens unless the language button is
     * visible. The code shown falls back from languageCode to customerLanguageCode to
     * MConstant.LANGUAGE_CODE: for example, null with a customer code of "en" shows "en". With
     * isSwitch and a non-null code, the server call finishes before changeLanguage runs. Otherwise
     * changeLanguage is called at once with the raw languageCode, which may be null, not with
     * showCode.
     */
    fun switchLanguage(languageCode: String?, isSwitch: Boolean = false) {
        ("(${isSwitch})切换语言-languageCode：$languageCode" +
                "-isVisible:${(binding.layoutLanguage.visibility == View.VISIBLE)}" +
                "\ncustomerLanguageCode:$customerLanguageCode").wLog()
        val tvSwitchLanguage = binding.tvSwitchLanguage
        tvSwitchLanguage.post {
            if (binding.layoutLanguage.visibility == View.VISIBLE) {
                val showCode = languageCode.run {
                    if (isNullOrEmpty()) {
                        if (customerLanguageCode.isNullOrEmpty()) MConstant.LANGUAGE_CODE
                        else customerLanguageCode
                    } else this
                }
                showLanguageCode = showCode
                tvSwitchLanguage.text = showCode
                customerLanguageCode = showCode
                if (isSwitch && languageCode != null) {
                    loadingShow()
                    viewModel.switchLanguage(chatId, languageCode) {
                        loadingDismiss()
                        super.changeLanguage(languageCode)
                    }
                } else super.changeLanguage(languageCode)
            }
        }

    }

    /**
     * Restarts the screen in the new language. The session results, the login's last seq (lastSeq
     * also pages back through older history) and the selector state go into the intent so
     * initConfig can restore them without a new login.
     * isSwitchLanguage keeps onDestroy from closing the socket and cancelling uploads.
     */
    override fun refreshActivity() {
        super.refreshActivity()
        "准备重启客诉界面".wLog()
        try {
            isSwitchLanguage = true
            customerResult?.apply {
                // lastSeq may have been lowered by paging, so the login value is put back. The
                // restarted screen then loads the same newest page as the first login.
                last_SEQ = loginLastSeq
                // bindCustomerInfo copies language_code into customerLanguageCode, so the
                // restarted screen starts from the language just applied.
                language_code = MConstant.LANGUAGE_CODE
            }
            if (customerResult != null) {
                intent.putExtra("customerResult", _gson.toJson(customerResult))
            }
            if (cusResult != null) {
                intent.putExtra("cusResult", _gson.toJson(cusResult))
            }
            // Records whether the storyline selector was open. getData on the restarted screen
            // reopens it through workflowRollback.
            intent.putExtra("isShowSelector", binding.inSelector.rootView.visibility == View.VISIBLE)
                .putExtra("isSwitchLanguage", true)
            finish()
            WCommonUtil.startActivityAnimation(this, intent)
        } catch (e: Exception) {
            "语言切换-重启客诉异常：${e.stackTraceToString()}".wLogW(isError = true)
        }
    }

    /**
     * Shows the top-right button only when the feedback entry has an icon. Otherwise the button is
     * left as it is. A tap runs the same jump logic as the menu.
     */
    private fun bindRightBtn(bean: CustomerBtnMenuBean?) {
        bean?.apply {
            binding.imgOpt.run {
                if (!TextUtils.isEmpty(icon)) {
                    visibility = View.VISIBLE
                    GlideUtils.imgLoad(this,icon,0f)
                    setOnClickListener {
                        clickMenuJump(bean)
                    }
                }
            }
        }
    }

    /**
     * Posted so the adapter changes happen after layout. An identical list is not set again while
     * the menu is already showing, which avoids a needless rebind of animated items. It is set
     * again only when the menu was hidden.
     */
    private fun bindBtnMenu(dataList: List<CustomerBtnMenuBean>?) {
        val rvBtnMenu = binding.rvBtnMenu
        rvBtnMenu.post {
            val menuVisibility = if (!dataList.isNullOrEmpty()) {
                with(menuAdapter) {
                    if (data.size == dataList.size && data == dataList) {
                        if (rvBtnMenu.visibility == View.GONE) {
                            setList(dataList)
                        }
                    } else setList(dataList)
                }
                View.VISIBLE
            } else {
                with(menuAdapter) {
                    setNewInstance(arrayListOf())
                }
                View.GONE
            }
            rvBtnMenu.visibility = menuVisibility
            // Without a click_type 8 (storyline) button, the selector is hidden.
            if (dataList?.firstOrNull { it.click_type == 8 } == null) {
                control?.hideSelect(true)
            }
            if (lastItemIsVisible()) {
                rvScrollToPosition()
            }
        }
    }

    private var cusResult: CusResult? = null

    /**
     * Two paths. If the intent holds both JSON backups written by refreshActivity, they are parsed
     * and bound without a new login. Otherwise the socket is closed and the customer is activated
     * again. If either backup is empty or parsing throws, the login path is used.
     */
    private fun initConfig() {
        binding.imgRefreshLogin.visibility = View.GONE
        binding.progressBar.visibility = View.VISIBLE
        binding.swipeRefreshLayout.isEnabled = false
        try {
            val cusResultStr = intent.getStringExtra("cusResult")
            val customerResultStr = intent.getStringExtra("customerResult")
            "备份信息：cusResultStr:${cusResultStr}\ncustomerResultStr:$customerResultStr".wLog()
            if (!TextUtils.isEmpty(cusResultStr) && !TextUtils.isEmpty(customerResultStr)) {
                cusResult = _gson.fromJson(cusResultStr, CusResult::class.java)
                customerResult = _gson.fromJson(customerResultStr, LoginCustomerResult::class.java)
                bindCustomerInfo(cusResult, customerResult)
                return
            }
        } catch (e: Exception) {
            "客诉-initConfig--异常:${e.stackTraceToString()}".wLogW(isError = true)
        }

        // Uses the SDK's own application object when it has been initialized, otherwise this
        // activity's application.
        SocketUtil.getInstance(if (ChatApplication.applicationIsInitialized()) ChatApplication.application else application)
            .closeConnect(true)
        StarChatManagement.getInstance(this)?.activateCustomer(this) { cusResult, customerResult ->
            "完成客诉登录--isFinishing:${activity?.isFinishing}".wLog()
            bindCustomerInfo(cusResult, customerResult)
        }
    }

    /**
     * Returns early if the activity is finishing, because the login callback can arrive late. The
     * fields are stored at once, but the view setup waits 1000 ms on the input view.
     */
    private fun bindCustomerInfo(cusResult: CusResult?, customerResult: LoginCustomerResult?) {
        if (this.activity?.isFinishing == true) return
        this.cusResult = cusResult
        this.customerResult = customerResult
        binding.editText.postDelayed({
            if (cusResult != null && customerResult != null) {
                // Order matters here: the seq bounds and ids must be set, and control created,
                // before getData, because getData and its requests read all of them.
                minSeq = customerResult.first_SEQ
                loginLastSeq = customerResult.last_SEQ
                lastSeq = loginLastSeq
                chatId = customerResult.chat_id
                sessionId = cusResult.session_id!!
                adapter.setChatId(chatId)
                faqAdapter.setChatId(customerResult.chat_id)
                // Created here, not in initView, because it needs chatId and cusResult from the
                // login.
                control = PublicChatControl(this,
                    binding,
                    viewModel,
                    filePicker,
                    adapter,
                    chatId,
                    chatType = 3,
                    cusResult)
                customerLanguageCode = customerResult.language_code
                getData()
            } else {
                // Either result missing counts as a failed login, and the retry button is shown.
                binding.progressBar.visibility = View.GONE
                binding.imgRefreshLogin.visibility = View.VISIBLE
            }
        }, 1000)
    }

    /**
     * Starts the token timer, then the app config, emoji panel, socket listeners, robot info, the
     * deleted-message sync, the welcome push and the bottom buttons, and finally the first history
     * page. The refresh spinner is turned on here and turned off in bindMessageInfo.
     */
    private fun getData() {
        control?.startUpdateTokenTimer()
        binding.imgRefreshLogin.visibility = View.GONE
        binding.progressBar.visibility = View.GONE
        binding.layoutBottom.visibility = View.VISIBLE
        binding.swipeRefreshLayout.isEnabled = true
        binding.swipeRefreshLayout.isRefreshing = true
        viewModel.getAppConfigInfo()
        initFaceView()
        initWebSocket()
        getRobotInfo()
        control?.sendDeletedMsg()
        viewModel.pushWelcome(chatId, entryCode)
        viewModel.customerBottomBtn(chatId)
        "lastSeq>$lastSeq>>>${lastSeq > 30}".wLog()
        // First page bounded by minSeq and the login's last seq. isOrderDirection is true only
        // when lastSeq is above 30, so 25 sends false and 31 sends true.
        viewModel.getHistoryMessages(this, chatId, 0, minSeq = minSeq,
            maxSeq = lastSeq, isOrderDirection = lastSeq > 30)
        val isShowSelector = intent.getBooleanExtra("isShowSelector", false)

        "是否展示故事线-isShowSelector:$isShowSelector".wLog()
        // Only true after a language restart that happened with the selector open.
        if (isShowSelector) {
            viewModel.workflowRollback(chatId)
        }
    }

    /**
     * Requests info for this customer's session. The last returned item with an empty session_id
     * supplies the robot's avatar and nickname.
     */
    private fun getRobotInfo() {
        val items = arrayListOf(sessionId)
        viewModel.getSessionsInfo(items) { info ->
            info.items?.lastOrNull { u -> TextUtils.isEmpty(u.session_id) }?.apply {
                adapter.setRobotAvatarAndNickName(head, name)
            }
        }
    }

    /**
     * Updated on every scroll event. It is true when the last visible position is the last item,
     * and starts as true so the first messages are followed.
     */
    private var scrollToBottom = true

    /**
     * Merges one page into the list by comparing the newest incoming seq with the oldest shown
     * seq. For example, with 101..150 shown, page 81..100 has a max of 100, which is not above
     * 101, so it is prepended. Gap fill 151..155 has 155 above 101, so it is appended and offline
     * messages are cleared up to 155. An empty list is replaced and scrolled to the end. A null or
     * empty page only stops the spinners.
     */
    private fun bindMessageInfo(messages: List<Message>?) {
        "获取到的历史消息：${messages?.size}\nlSeq:$loginLastSeq\nlastSeq:$lastSeq".wLog()
        binding.swipeRefreshLayout.isRefreshing = false
        loadingDismiss()
        if(messages != null) {
            if (messages.isNotEmpty()) {
                val dataList = adapter.data
                if (dataList.isNotEmpty()) {
                    val itemSeq = dataList[0].seq
                    val maxSize = messages.size
                    val maxSeq = messages[maxSize - 1].seq
                    if (maxSeq > itemSeq) {
                        adapter.addData(messages)
                        viewModel.clearingOfflineMessages(chatId, maxSeq)
                    } else {
                        adapter.addData(0, messages)
                    }

                } else {
                    adapter.setNewInstance(messages)
                    binding.recyclerView.scrollToPosition(adapter.itemCount - 1)
                }
            }
        }
        if (rollingSeq != null) {
            // Only a successfully sent message with the jump target's seq counts as the target.
            val position = adapter.data.indexOfFirst { it ->
                rollingSeq == it.seq && Constants.SEND_MESSAGE_SUCCESS == it.msg_status
            }
            binding.recyclerView.scrollToPosition(position)
            rollingSeq = null
        }

        val dataList = adapter.data
        // Pull-down stays enabled only while older messages can exist. An oldest seq of 1 turns it
        // off.
        binding.swipeRefreshLayout.isEnabled = dataList.isNotEmpty() && dataList[0].seq > 1
        if (!TextUtils.isEmpty(parameters) && !isInitMsg) {
            isInitMsg = true
            // Runs launch parameters 1 s after the first history delivery, and skips them if the
            // screen is closing by then.
            binding.swipeRefreshLayout.postDelayed({ if (!isFinishing) handlerParameters() }, 1_000)
        }
    }

    private fun initAdapter() {
        adapter.initAdapter()
        adapter.setListener(publicListener)
        // The lambda's adapter parameter is the menu adapter, not the chat adapter, which is why
        // its item is cast to CustomerBtnMenuBean.
        menuAdapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.data[position] as CustomerBtnMenuBean
            clickMenuJump(item)
        }
    }

    /**
     * Every click is reported to the server first, then dispatched by click_type. Types not listed
     * are only reported.
     */
    private fun clickMenuJump(item: CustomerBtnMenuBean) {
        viewModel.customerClickMenu(sessionId, chatId, item.menu_id)
        when (item.click_type) {
            2 -> {//转人工客服
                viewModel.transferHuman(chatId)
            }

            3 -> {//客服评价
                CommentDialog(this, chatId, viewModel).show()
            }

            4 -> {//跳转URL
                // The chat id and the whole menu item are serialized as the web page's parameter
                // JSON.
                val expandInfoBean = ExpandInfoBean(chatId, item)
                PublicWebActivity.start(webUrl = item.string_param,
                    isShowTitle = true,
                    parametersDic = _gson.toJson(expandInfoBean))
            }

            5 -> {//跳转URL，带自定义参数
                JumpUtils.jump(-1, item.string_param)
            }

            6 -> {//跳入faq列表
                FaqDetailsActivity.start(pid = item.data_id, level = 1, type = 2)
            }

            7 -> {//跳入faq详情
                FaqDetailsActivity.start(id = item.data_id ?: 0, type = 3)
            }

            8 -> {//故事线
                viewModel.workflowRollback(chatId)
            }

            10 -> {//客户自助购买功能
                GoodsActivity.start(this, chatId, isDefaultShowOrder)
            }

            else -> {}
        }
    }

    /**
     * Registers this screen for incoming messages, status changes, offline-sequence notices and
     * emoji clicks. It then points the socket at this chat, sets this screen as the re-login
     * handler and starts the heartbeat.
     */
    private fun initWebSocket() {
        //管理消息
        StarChatUtil.getInstance().registerReceiveMessageListener(this)
        StarChatUtil.getInstance().registerMessageStatusListener(this)
        StarChatUtil.getInstance().registerOfflineMessageListener(this)
        StarChatUtil.getInstance().setOnFaceClickListener(this)
        SocketUtil.getInstance(this)?.apply {
            setChatID(chatId)
            setReLoginCustomListener(this@NewChatActivity)
            sendHeartBeat()
        }
        // The socket's state is shown in the title: closing shows the connecting text, and opening
        // restores the app name.
        SocketUtil.getInstance(this).setWebSocketClientListener(object : WebSocketClientListener {
            override fun onOpen(serverHandshake: ServerHandshake?) {
                "聊天界面收到 Socket状态变化消息-onOpen".wLog()
                runOnUiThread {
                    binding.tvAppName.text = appTitle
                }
            }

            override fun onClose(code: Int, reason: String?, remote: Boolean) {
                "聊天界面收到 Socket状态变化消息-onClose".wLog()
                runOnUiThread {
                    binding.tvAppName.text = getString(R.string.star_connecting)
                }
            }

            override fun onError(ex: Exception?) {
                "聊天界面收到 Socket状态变化消息-onError".wLog()
            }

        })
    }

    private fun initEditChat() {
        binding.editText.apply {
            chatIsFocused(this)
            viewTreeObserver.addOnGlobalLayoutListener(this@NewChatActivity)
            addTextChangedListener(this@NewChatActivity)
            // A soft keyboard sends a null event and a hardware key sends down then up, so
            // accepting only null or ACTION_UP sends once per press. Returning false keeps the
            // editor's default handling.
            setOnEditorActionListener { _, actionId, event ->
                if ( actionId == EditorInfo.IME_ACTION_SEND && (event == null || event.action == KeyEvent.ACTION_UP) ) {
                    control?.sendMsg(replyMsg)
                    // Closing the reply bar after sending clears replyMsg, so the next message is
                    // not sent as a reply.
                    onClick(binding.inReply.imgReplyClose)
                }
                false
            }
            setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    control?.updateLayoutMoreVisibility(false)
                }
            }
        }
    }

    /**
     * Posted so it scrolls after pending adapter updates are laid out. With isLastItemIsVisible
     * set, it scrolls only if the user is already at the bottom. The default scrolls whenever the
     * list is non-empty.
     */
    private fun rvScrollToPosition(isLastItemIsVisible: Boolean = false) {
        "执行滚动到底部".wLog()
        binding.recyclerView.post {
            if (adapter.itemCount > 0 && (!isLastItemIsVisible || lastItemIsVisible())) {
                binding.recyclerView.scrollToPosition(adapter.data.size - 1)
            }
        }
    }

    private var timer: Timer? = null

    /**
     * Restarts the typing-report timer only when the service bar is hidden, the input is focused
     * and it holds text. The task runs at once and then every 1000 ms.
     */
    private fun chatIsFocused(edit: EditText = binding.editText) {
        stopTimer()
        val show = binding.inService.layoutService.visibility == View.GONE
        if (show && edit.isFocused && !TextUtils.isEmpty(edit.text)) {
            timer = Timer()
            timer?.schedule(FocusTimerTask(edit, this), 0, 1000)
        }
    }

    /**
     * Idempotent. It is called on empty input, on pause and before each restart of the timer.
     */
    fun stopTimer() {
        timer?.apply {
            cancel()
            timer = null
        }
    }

    private val _gson: Gson by lazy { Gson() }

    /**
     * Jumps to a quoted message. A loaded message that is not loading or failed is scrolled to and
     * blinks. Otherwise older history covering the gap is requested, and bindMessageInfo prepends
     * it and scrolls using rollingSeq. For example, oldest 120 and target 100 request 20 messages
     * with maxSeq 119.
     */
    fun toSeqPosition(seq: Long) {
        val dataList = adapter.data
        val msgPosition = dataList
            .indexOfFirst {
                seq == it.seq && Constants.SEND_MESSAGE_LOADING != it.msg_status && Constants.SEND_MESSAGE_FAILED != it.msg_status
            }
        if (msgPosition != -1) {
            binding.recyclerView.scrollToPosition(msgPosition)
            adapter.startBlinkingForChildView(msgPosition)
        } else {
            val pageSize = dataList.size
            rollingSeq = seq
            lastSeq = dataList[0].seq
            msgPositionPageSize = lastSeq - seq
            loadingShow()
            viewModel.getHistoryMessages(this,
                chatId,
                pageSize,
                msgPositionPageSize.toInt(),
                minSeq = minSeq, maxSeq = lastSeq - 1)
        }
    }

    /**
     * Loads emoji tabs and data into control. For the emoji fragment's buttons, type 0 clears the
     * input and any other type acts like the send button.
     */
    private fun initFaceView() {
        control?.initEmojiTabData()
        viewModel.liveDataEmojiData.observe(this) {
            control?.bindEmojiData(it)
        }
        EmojiFragment.setEmojiListener(object : EmojiFragment.EmojiBtnControlListener {
            override fun onClickEventListener(v: View, type: Int) {
                binding.editText.post {
                    if (type == 0) {
                        control?.clearEditData()
                    } else {
                        onClick(binding.imgSend)
                    }
                }
            }
        })
        viewModel.getEmojiData()
    }

    /**
     * Skipped while the list is moving. The scroll listener calls it again 1 s after scrolling
     * stops. Positions are -1 when nothing is laid out, and then no query is sent.
     */
    private fun queryAllOrderStatus() {
        if (rvNewState == RecyclerView.SCROLL_STATE_IDLE) {
            val startPosition = layoutManager?.findFirstVisibleItemPosition() ?: -1
            val endPosition = layoutManager?.findLastVisibleItemPosition() ?: -1
            if (startPosition > -1 && endPosition > -1) {
                control?.queryAllOrderStatus(adapter.data.slice(startPosition..endPosition))
            }
        }
    }

    private val menuAdapter: BtnMenuAdapter by lazy { BtnMenuAdapter() }
    /**
     * Null if the list uses a layout manager other than LinearLayoutManager, in which case order
     * queries are skipped.
     */
    private val layoutManager by lazy { binding.recyclerView.layoutManager as? LinearLayoutManager }
    /**
     * While the user scrolls, it builds the union of visible ranges: the smallest start and the
     * largest end seen. When scrolling stops, it sends read receipts for that union. Scroll events
     * that arrive while idle, as from scrollToPosition, send receipts for the visible range
     * directly.
     */
    private val recyclerScrollListener: RecyclerView.OnScrollListener =
        object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                adapter.closePop()
                (recyclerView.layoutManager as? LinearLayoutManager)?.let { layoutManager ->
                    var startPosition = layoutManager.findFirstVisibleItemPosition()
                    var endPosition = layoutManager.findLastVisibleItemPosition()
                    // Puts the two positions in ascending order, because slice needs an increasing
                    // range.
                    if (startPosition > endPosition) {
                        val value = startPosition
                        startPosition = endPosition
                        endPosition = value
                    }
                    if (rvNewState == RecyclerView.SCROLL_STATE_IDLE) {
                        filterUnreadReceive(startPosition, endPosition)
                        rvStartPosition = -1
                        rvEndPosition = -1
                    } else {
                        if (rvStartPosition == -1 || startPosition < rvStartPosition) {
                            rvStartPosition = startPosition
                        }
                        if (endPosition > rvEndPosition) {
                            rvEndPosition = endPosition
                        }
                    }
                    scrollToBottom = endPosition >= adapter.itemCount - 1
                }
            }

            // Stores the state for onScrolled and queryAllOrderStatus. At idle it flushes the
            // range built up while scrolling and resets it to -1.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                rvNewState = newState
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    filterUnreadReceive(rvStartPosition, rvEndPosition)
                    rvStartPosition = -1
                    rvEndPosition = -1
                    binding.recyclerView.postDelayed({ queryAllOrderStatus() }, 1_000)
                }
            }
        }
    /** RecyclerView的状态 */
    private var rvNewState = 0
    private var rvStartPosition = -1
    private var rvEndPosition = -1

    private val faqAdapter: ChatFaqSearchAdapter by lazy { ChatFaqSearchAdapter(viewModel) }

    /**
     * Slices the inclusive range and keeps messages not sent by this session, whose itemType is
     * not 2 and whose read_num is 0. It excludes message types 16, 17 and 18 and statuses 7 and 8.
     * A start or end of -1 means there is no range. The method is synchronized because it is
     * called from both scroll callbacks.
     */
    @Synchronized
    private fun filterUnreadReceive(startPos: Int, endPos: Int) {
        if (startPos != -1 && endPos != -1) {
            val array =
                adapter.data.slice(startPos..endPos).filter { msg ->
                    sessionId != msg.sender && msg.itemType != 2
                }.filter { msg ->
                    msg.read_num == 0 && msg.msg_type != 16 && msg.msg_type != 18 && msg.msg_type != 17 &&
                            msg.msg_status != 8 && msg.msg_status != 7
                }
            if (array.isNotEmpty()) {
                control?.sendReadReceiveMsg(array)
            }
        }
    }

    /**
     * Height cap for the FAQ result list once it has three or more hits.
     */
    private val dp150 by lazy { ScreenUtils.dp2px(this, 150f) }
    /**
     * Code passed to the language dialog as the current choice. switchLanguage keeps it in step
     * with the button text.
     */
    private var showLanguageCode: String? = MConstant.LANGUAGE_CODE

    /** 固顶/引用 */
    private var replyMsg: Message? = null
    /**
     * Does nothing without a reply target. Otherwise it shows the quoted text above the input and
     * opens the keyboard.
     */
    private fun initReply() {
        if (replyMsg == null) {
            return
        }
        binding.inReply.apply {
            inRoot.visibility = View.VISIBLE
            WCommonUtil.htmlToString(tvContent, replyMsg?.contentTxt)
        }
        WCommonUtil.showKeyboard(binding.editText)
    }

    /**
     * Dispatches button clicks by view id. Several other methods reuse it, for example to send or
     * to close the reply bar.
     */
    fun onClick(v: View) {
        when (v.id) {
            R.id.img_more -> {
                Util.hideKeyboard(binding.editText)
                // Toggles the "more" panel. Opening it also closes the emoji panel and scrolls to
                // the bottom.
                val shown = isShowMoreView()
                control?.updateLayoutMoreVisibility(!shown)
                if (!shown) {
                    control?.updateEmojiVisibility(false)
                    rvScrollToPosition()
                }
            }

            R.id.img_emoji -> {
                Util.hideKeyboard(binding.editText)
                // The 200 ms delay lets the keyboard start closing before the emoji panel is
                // toggled. Closing the emoji panel reopens the keyboard instead.
                postFaceView.postDelayed({
                    if (postFaceView.visibility == View.GONE) {
                        binding.editText.requestFocus()
                        control?.updateLayoutMoreVisibility(false)
                        control?.updateEmojiVisibility(true)
                        rvScrollToPosition()
                    } else {
                        control?.updateEmojiVisibility(false)
                        WCommonUtil.showKeyboard(binding.editText)
                    }
                }, 200)
            }

            R.id.img_camera -> {
                // The camera, picture and file buttons pass codes 0, 1 and 3 to control's
                // selectImg. Launch parameters use 4.
                control?.selectImg(0)
            }

            R.id.img_picture -> {
                control?.selectImg(1)
            }

            R.id.img_file -> {
                control?.selectImg(3)
            }

            R.id.img_send -> {
                control?.sendMsg(replyMsg)
                onClick(binding.inReply.imgReplyClose)
            }

            R.id.img_reply_close -> {
                replyMsg = null
                binding.inReply.tvContent.text = ""
                binding.inReply.inRoot.visibility = View.GONE
            }
            /// 聊天界面按钮点击事件
            R.id.tv_manualCustomerService -> {
                viewModel.transferHuman(chatId)
            }
            R.id.tv_serviceEvaluation -> {
                CommentDialog(this, chatId, viewModel).show()
            }
            R.id.layout_language -> {
                switchLanguageDialog.show(showLanguageCode)
            }
        }
    }

    private val postFaceView: LinearLayout by lazy { binding.faceLayout }
    /**
     * Handler on the looper of the thread that first reads it. Every read shown here happens on
     * the main thread.
     */
    private val handle: Handler? by lazy {
        Looper.myLooper()?.let { Handler(it) }
    }
    private val bottomControls: LinearLayout by lazy { binding.layoutBottomControls }

    private fun isShowEmoji() = postFaceView.visibility == View.VISIBLE

    private fun isShowMoreView() = binding.layoutMore.isShown

    /** 输入内容的提示语 */
    private val inputtingRunnable: Runnable = Runnable { binding.tvAppName.text = appTitle }
    private val appTitle: String by lazy { WCommonUtil.getAppName(this)?:getString(R.string.star_sessionService) }

    /**
     * A contentMsgType of "1" shows the "inputting" title and schedules a reset after 60 s. Any
     * other value restores the title at once. A new indicator always cancels the pending reset
     * first.
     */
    @Synchronized
    private fun showInputting(msg: Message) {
        val title = if (msg.contentMsgType == "1") {
            getString(R.string.star_inputting)
        } else appTitle
        binding.tvAppName.text = title
        handle?.apply {
            removeCallbacks(inputtingRunnable)
            if (msg.contentMsgType == "1") postDelayed(inputtingRunnable, 1_000 * 60)
        }
    }

    /**
     * The branches are checked in order. A type 15 message for this chat updates the typing
     * indicator. The sender's own failed messages, except types 7 and 18, update status whatever
     * chat they belong to. Other messages for this chat are either type 10 events (storyline text,
     * complaint update, language change, button refresh) or are appended after a gap check. The
     * type 19 scroll runs for any message of this chat.
     */
    override fun receive(message: Message?) {
        if (message == null) return
        runOnUiThread {
            if (message.chatId == chatId && message.msg_type == 15) {
                showInputting(message)
            } else if (sessionId == message.sender && Constants.SEND_MESSAGE_FAILED == message.msg_status &&
                message.msg_type != 7 && message.msg_type != 18
            ) {
                adapter.updateDataMsgStatus(message)
            } else if (message.chatId == chatId) {
                //故事线收到最新的故事线提示语
                if (message.msg_type == 10 && WCommonUtil.isJsonStr(message.content) == true) {
                    val json = message.content!!.toJSONObject()
                    // Storyline text is shown at once with the last known total, and then the full
                    // storyline state is fetched again.
                    if (json?.optString("notify_event") == "notify_type_workflow_story_msg") {
                        val textNotify = json.optString("notify_msg")
                        val dt = viewModel.liveDataWorkflowRollback.value
                        val total = dt?.total ?: 0

                        control?.bindSelectData(textNotify, total)

                        viewModel.workflowRollback(message.chatId)
                    }
                } else if (message.msg_type == 10 && "complaint_info_update" == message.content) {
                    viewModel.customerStatus(message.chatId)
                } else if (message.msg_type == 10 && "complaint_lang_change" == message.content) {
                    switchLanguageDialog.show(showLanguageCode)
                } else if (message.msg_type == 10 && ("update_button_list" == message.content || "flow_complaint_finished" == message.content)) {
                    viewModel.customerBottomBtn(message.chatId)
                } else if (seqIsContinuous(message.seq)) {
                    adapter.addDataMsg(message)
                    // Type 18 messages always scroll into view. Others scroll only if the user was
                    // at the bottom.
                    if (lastItemIsVisible() || message.msg_type == 18) {
                        binding.recyclerView.scrollToPosition(adapter.itemCount - 1)
                    }
                }
                if (message.msg_type == 19) {
                    rvScrollToPosition()
                }
            }
        }
    }

    /**
     * Trusts the scroll listener's flag first. It falls back to the layout manager only when the
     * flag is false.
     */
    private fun lastItemIsVisible(): Boolean {
        if (scrollToBottom) {
            return true
        }
        val layoutManager: RecyclerView.LayoutManager? = binding.recyclerView.layoutManager
        return layoutManager is LinearLayoutManager &&
                layoutManager.findLastCompletelyVisibleItemPosition() == adapter.itemCount - 1
    }

    /**
     * 当前序列是否有丢消息
     */
    @Synchronized
    private fun seqIsContinuous(cSeq: Long, isSend: Boolean = false): Boolean {
        val data = adapter.data
        val listMaxSize = data.size
        if ((listMaxSize > 0 && !isSend) || (isSend && listMaxSize > 1)) {
            val dataBean = if (!isSend) data[listMaxSize - 1] else data[listMaxSize - 2]
            val seq = dataBean.seq
            val listMaxSeq = if (seq > 0) seq else data[listMaxSize - 1].presetSeq
            val pageSize = (cSeq - listMaxSeq)
            "isSend：$isSend>>是否有丢消息pageSize：$pageSize>>>listMaxSeq:$listMaxSeq>>>>seq:$seq》》》cSeq：$cSeq".wLog()
            if (pageSize > 1) {
                viewModel.getMessageRecords(this,
                    chatId,
                    (pageSize - 1).toInt(),
                    minSeq = minSeq,
                    maxSeq = cSeq - 1,
                    data = data)
            }
        }
        return true
    }

    /** 发送消息成功、发送消息失败、撤回、已读等都会执行此函数 */
    @Synchronized
    override fun updateStatus(messageBean: Message?) {
        if (messageBean == null) return
        // Updates without a message_id are used only for this chat.
        if (TextUtils.isEmpty(messageBean.message_id) && messageBean.chatId != chatId) {
            return
        }
        var isReEdit = false
        val adapterData = adapter.data
        var itemIndex = -1
        val msg_type = messageBean.msg_type
        // For a recall in this chat, every item quoting the recalled seq gets reply_seq negated,
        // so 42 becomes -42, and a full refresh is needed.
        if (16 == msg_type && messageBean.chatId == chatId) {
            val replys = adapterData.filter { it ->
                messageBean.seq == it.reply_seq
            }
            "撤回消息-${replys.size}-${messageBean.seq}".wLog()
            if (replys.isNotEmpty()) {
                isReEdit = true
                for (reply in replys) {
                    val idx = adapterData.indexOfFirst { it ->
                        reply == it
                    }
                    if (idx > -1) {
                        reply.reply_seq = -reply.reply_seq
                        adapterData[idx] = reply
                    }
                }
            }
        }
        // Searches from the newest item down, because status updates mostly concern recent
        // messages. A message_id match wins; a bare seq match only counts for updates of this chat
        // and items that are neither failed nor loading, since those can carry stale seqs.
        for (i in adapterData.indices.reversed()) {
            val itemData = adapterData[i]
            if ((!TextUtils.isEmpty(messageBean.message_id) && itemData.message_id == messageBean.message_id) ||
                messageBean.chatId == chatId && itemData.seq == messageBean.seq && Constants.SEND_MESSAGE_FAILED != itemData.msg_status && Constants.SEND_MESSAGE_LOADING != itemData.msg_status) {
                itemIndex = i
                break
            }
        }

        // Copies only the fields that carry values: sendTime if positive and seq if positive. A
        // recall changes only msg_type. Status changes only if it is non-zero, so a status-less
        // update keeps the current state.
        if (-1 != itemIndex) {
            val itemData = adapterData[itemIndex]
            if (messageBean.sendTime > 0) {
                itemData.sendTime = messageBean.sendTime
            }
            if (16 == msg_type) {
                itemData.msg_type = msg_type
            } else {
                itemData.hint = messageBean.hint
                itemData.read_num = messageBean.read_num
                val msg_status = messageBean.msg_status
                if (messageBean.seq > 0) {
                    itemData.seq = messageBean.seq
                }
                if (msg_status != 0) {
                    itemData.msg_status = msg_status
                }
            }
            val position = itemIndex
            // The data is changed on the calling thread, and only the notify is moved to the UI
            // thread. A single-item payload update is used unless quotes changed.
            runOnUiThread {
                if (isReEdit) {
                    adapter.notifyDataSetChanged()
                } else {
                    adapter.notifyItemChanged(position, itemData)
                }
            }
        } else if (isReEdit) {
            runOnUiThread { adapter.notifyDataSetChanged() }
        }
    }

    override fun onFaceClick(emoji: EmojiItemBean?) {
        control?.addEmojiToInput(binding.editText, emoji)
    }

    /**
     * Loads the page before the oldest loaded seq, passing the current item count and 0. For
     * example, oldest 61 gives maxSeq 60 with isOrderDirection true. When the oldest seq is 1 or
     * below, only the spinner stops.
     */
    override fun onRefresh() {
        val isEmptyList = adapter.data.isEmpty()
        if (!isEmptyList) {
            lastSeq = adapter.data[0].seq
        }
        "下拉加载：lsatSeq:$lastSeq".wLog()
        if (lastSeq > 1) {
            val pageSize = adapter.data.size
            viewModel.getHistoryMessages(this,
                chatId,
                pageSize,
                0,
                minSeq = minSeq,
                maxSeq = lastSeq - 1,
                isOrderDirection = lastSeq > 30)
        } else {
            binding.swipeRefreshLayout.isRefreshing = false
        }
    }

    override fun onResume() {
        super.onResume()
        // Shows the language dialog again after returning, if it was open, with the current code.
        if (switchLanguageDialog.isShow == true) {
            switchLanguageDialog.show(showLanguageCode)
        }
        // Refreshes order cards in view, since their status may have changed while the screen was
        // in the background.
        queryAllOrderStatus()
    }

    override fun onPause() {
        super.onPause()
        Util.hideKeyboard(binding.editText)
        // Stops typing reports while the screen is not visible.
        stopTimer()
    }

    /**
     * Unregisters the listeners and detaches the socket state listener. Uploads and the socket are
     * stopped only when this is not a language restart.
     */
    override fun onDestroy() {
        super.onDestroy()
        control?.onDestroy()
        handle?.removeCallbacks(inputtingRunnable)
        StarChatUtil.getInstance().unRegisterReceiveMessageListener(this)
        StarChatUtil.getInstance().unregisterMessageStatusListener(this)
        StarChatUtil.getInstance().unregisterOfflineMessageListener(this)
        "聊天界面执行-onDestroy-isSwitchLanguage:$isSwitchLanguage".wLog()
        SocketUtil.getInstance(this).setWebSocketClientListener(null)
        if(!isSwitchLanguage) {
            UploadManager.cancelAllUpload()
            SocketUtil.getInstance(this.activity).closeConnect(true)
        }
    }

    /**
     * With search on and a non-empty keyword, it searches and shows results in place of the menu,
     * if the input is still non-empty when they arrive. An empty result calls itself with "",
     * which hides the FAQ list, brings back a non-empty menu and cancels the search.
     */
    private fun updateFaqData(keyword: String) {
        if (isFaqSearch && !TextUtils.isEmpty(keyword)) {
            viewModel.chatFaqSearch(keyword, customerLanguageCode) {
                binding.rvBtnMenu.post {
                    if (!it.isNullOrEmpty() && !TextUtils.isEmpty(binding.editText.text)) {
                        faqAdapter.setSearchKey(keyword)
                        faqAdapter.setNewInstance(it)
                        binding.rvFaq.apply {
                            // Three or more hits are capped at 150 dp. Fewer wrap their content.
                            layoutParams.height =
                                if (it.size >= 3) {
                                    dp150
                                } else {
                                    LinearLayout.LayoutParams.WRAP_CONTENT
                                }
                            visibility = View.VISIBLE
                        }
                        binding.rvBtnMenu.visibility = View.GONE
                    } else {
                        updateFaqData("")
                    }
                }
            }
        } else {
            binding.rvFaq.visibility = View.GONE
            if (!menuAdapter.data.isNullOrEmpty()) {
                binding.rvBtnMenu.visibility = View.VISIBLE
            }
            viewModel.cancelFaqSearch()
        }
    }

    /**
     * Starts at -1 so the first positive difference always counts as a change.
     */
    private var lastHeightDifference = -1
    /**
     * Treats the gap between the root height and the visible frame's bottom as the keyboard
     * height. For example, a root of 2400 with a visible bottom of 1500 gives 900, which is above
     * 800, so the emoji panel is hidden. A new positive height while the input is focused scrolls
     * to the bottom.
     */
    override fun onGlobalLayout() {
        val r = Rect()
        //获取当前窗口可显示区域
        window.decorView.getWindowVisibleDisplayFrame(r)
        //计算当前可见高度和总高度的差值
        val height = window.decorView.rootView.height
        val heightDifference = height - r.bottom
        if (heightDifference > height / 3) { // 可以根据实际情况调整阈值
            //将表情布局进行隐藏
            control?.updateEmojiVisibility(false)
        }
        if (heightDifference > 0 && lastHeightDifference != heightDifference) {
            if (binding.editText.hasFocus()) {
                rvScrollToPosition()
            }
        }
        lastHeightDifference = heightDifference
    }

    private val filePicker = FilePickerUtil(this)

    /**
     * Only ACTION_DOWN is examined, and the event is always passed on. With nothing focused, open
     * panels are closed by tap position. A tap outside the input, with the check area extended by
     * the FAQ list height, closes both panels and the keyboard after 200 ms.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev?.action == MotionEvent.ACTION_DOWN) {
            try {
                val v = currentFocus
                val offset =
                    if (binding.rvFaq.visibility == View.VISIBLE) binding.rvFaq.height else 0
                if (v == null) {
                    isHideKeyboard(ev)
                } else if (WCommonUtil.isShouldHideInput(v, ev, offset)) {
                    postFaceView.postDelayed({
                        //将表情布局进行隐藏
                        control?.updateEmojiVisibility(false)
                        //将更多功能布局进行隐藏
                        control?.updateLayoutMoreVisibility(false)
                        Util.hideKeyboard(binding.editText)
                    }, 200)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                "dispatchTouchEvent-软键盘处理异常\ne:${e.stackTraceToString()}".wLogE()
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * event.y from the activity's dispatch and getLocationInWindow are both in window coordinates,
     * so a tap at or above the bottom controls' top closes whichever panel is open. The emoji
     * panel is checked first.
     */
    private fun isHideKeyboard(event: MotionEvent) {
        if (isShowEmoji()) {
            val location = intArrayOf(0, 0) // 说明：存储控件在屏幕上的坐标（x,y）
            bottomControls.getLocationInWindow(location)
            val top = location[1]   //表情区域顶部的高度坐标
            val y = event.y //触摸位置的高度坐标
            if (y <= top) {
                control?.updateEmojiVisibility(false)
            }
        } else if (binding.layoutMore.visibility == View.VISIBLE) {
            val location = intArrayOf(0, 0) // 说明：存储控件在屏幕上的坐标（x,y）
            bottomControls.getLocationInWindow(location)
            val top = location[1]   //更多区域顶部的高度坐标
            val y = event.y //触摸位置的高度坐标
            if (y <= top) {
                control?.updateLayoutMoreVisibility(false)
            }
        }
    }

    /**
     * Adapter callbacks. Code 1 puts a message's decoded text back into the input and restores its
     * reply target. Code 2 sets a message as the reply target. Code 3 jumps to a message's seq.
     */
    private val publicListener: PublicCallback = object : PublicCallback {
        override fun back(code: Int, any: Any?) {
            any?.apply {
                if (code == 1) {
                    binding.editText.setText((any as Message).content?.htmlDecode())
                    val text = binding.editText.text
                    if (!text.isNullOrEmpty()) {
                        // Posted so the cursor is moved to the end after setText has finished
                        // updating the editor.
                        binding.editText.post {
                            try {
                                val length = binding.editText.text.length
                                binding.editText.setSelection(length)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                    replyMsg = any.reply_msg
                    initReply()
                } else if (code == 2) {
                    replyMsg = any as Message
                    initReply()
                } else if (code == 3) {
                    toSeqPosition((any as Message).seq)
                }
            }
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    /**
     * Empty trimmed input shows "more" in place of send and stops typing reports. Non-empty input
     * starts the reports if no timer is running. Each change is forwarded to the emoji fragment
     * and to FAQ search.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        val trim = s.toString().trim()
        if (TextUtils.isEmpty(trim)) {
            binding.imgSend.visibility = View.GONE
            binding.imgMore.visibility = View.VISIBLE
            stopTimer()
        } else {
            if (timer == null) {
                chatIsFocused()
            }
            binding.imgSend.visibility = View.VISIBLE
            binding.imgMore.visibility = View.GONE
        }
        EmojiFragment.editMsgListener?.onEditMsg(trim)
        updateFaqData(trim)
    }

    override fun afterTextChanged(s: Editable?) {

    }

    /**
     * Logs in again once, then resends the message that triggered the request. A message with raw
     * bytes goes through sendMessage with 0, and any other through sendMsg with 1. A null login
     * result drops the message. The flag is reset in every callback.
     */
    override fun reLogin(message: Message?, bytes: ByteArray?) {
        if (!isRqLoginCustomer) {
            isRqLoginCustomer = true
            viewModel.loginCustomer { result ->
                isRqLoginCustomer = false
                if (result != null) {
                    if (message != null) {
                        if (bytes != null) {
                            SocketUtil.getInstance(this)?.sendMessage(message, 0, bytes)
                        } else {
                            SocketUtil.getInstance(this.activity)?.sendMsg(message, 1)
                        }
                    }
                }
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Tells the adapter whether the new orientation is landscape.
        adapter.onConfigurationChanged(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
    }

    /**
     * 离线消息处理
     */
    override fun offlineMessageListener(chatId: String, lastSeq: Long) {
        // With nothing loaded there is no bottom seq to compare, so the notice is ignored.
        val list = adapter.data
        if (list.size == 0) {
            return
        }
        // Uses the newest item that is neither failed nor loading, since those may hold local
        // seqs. A seq of 0 falls back to the last item's presetSeq.
        val dataBean = list.findLast { Constants.SEND_MESSAGE_FAILED != it.msg_status && Constants.SEND_MESSAGE_LOADING != it.msg_status }
        var bottomSeq = if (dataBean != null) {
            dataBean.seq
        } else list[list.size - 1].seq
        if (bottomSeq == 0L) {
            bottomSeq = list[list.size - 1].presetSeq
        }
        val pageSize = (lastSeq - bottomSeq)
        "拉去离线消息findLastBean：${dataBean?.seq}>>>bottomSeq：$bottomSeq》》》pageSize:$pageSize".wLog()
        // A gap is fetched. For example, bottom 90 and server 95 request 5 messages up to 95.
        if (pageSize > 0) {
            viewModel.getMessageRecords(this, chatId, pageSize.toInt(),
                minSeq = minSeq, maxSeq = lastSeq, data = list)
            return
        } else if (pageSize < 0) {
            val msgPosition = list
                .indexOfLast {
                    lastSeq == it.seq
                }
            if (-1 == msgPosition) {
                viewModel.getMessageRecords(this, chatId, 1, minSeq = minSeq, maxSeq = lastSeq, data = list)
                return
            }
        }
        // Reached when nothing is missing. It clears the offline queue up to the server's seq.
        viewModel.clearingOfflineMessages(chatId, lastSeq)
    }

    companion object {
        /**
         * Applies the SDK language to the application first, then opens the screen with the
         * parameters, the title and the entry code, which is added only when non-empty. The intent
         * carries FLAG_ACTIVITY_NEW_TASK.
         */
        fun start(
            activity: Activity?,
            title: String? = null,
            entryCode: String?,
            parameters: String? = null
        ) {
            activity?.runOnUiThread {
                LanguageUtil.changeLanguage(activity.application, MConstant.LANGUAGE_CODE)
            }
            activity?.apply {
                val intent =
                    Intent(this, NewChatActivity::class.java).putExtra("parameters", parameters)
                        .putExtra("title", title ?: "")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                if (!TextUtils.isEmpty(entryCode)) {
                    intent.putExtra("entryCode", entryCode)
                }
                WCommonUtil.startActivityAnimation(this, intent)
            }
        }
    }

    /**
     * Read once from the intent, on first use.
     */
    private val entryCode: String? by lazy { intent.getStringExtra("entryCode") }

    /**
     * Read once on first use, so clearing the extra in handlerParameters does not change this
     * instance's value, only the restarted intent's.
     */
    private val parameters: String? by lazy { intent.getStringExtra("parameters") }

    /**
     * While the input has focus and holds text, tells the agent every second what is being typed
     * (only when it changed).
     */
    private class FocusTimerTask(private val edit: EditText, private val activity: NewChatActivity) : TimerTask() {
        /**
         * Starts as null, so the first tick after each timer start always sends. Each restart
         * builds a new task, which resets it.
         */
        private var lastText: String? = null

        override fun run() {
            // run is called on the Timer's thread, so reading the EditText and sending are posted
            // to the UI thread.
            edit.post {
                val text = edit.text.toString()
                if (text != lastText) {
                    lastText = text
                    activity.control?.sendFocusedMsg(text)
                }
            }
        }
    }
}
