/*
 * Runs each chat server call in viewModelScope through request. request turns any failure other
 * than cancellation into a null response, and result yields data only for a success code.
 * ChatViewModel's methods build a map or bean body with ApiClient.body, call ApiClient.im or
 * ApiClient.gateway, and hand the outcome to LiveData or to a callback. The history loads also
 * save each message to IMDataBase. Rollback and FAQ search keep their Job so they can be
 * cancelled. lastEntryCode sits in the companion and is shared by all instances.
 */
package com.elvator.chat.sdk.vm

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.star.sdk.network.base.BaseResponse
import com.elvator.chat.sdk.Constants
import com.elvator.chat.sdk.StarChatUtil
import com.elvator.chat.sdk.bean.AutoFlowMsgResponseBean
import com.elvator.chat.sdk.bean.CommentInfoResponseBean
import com.elvator.chat.sdk.bean.CommentRequestBean
import com.elvator.chat.sdk.bean.ComplaintStatusResponse
import com.elvator.chat.sdk.bean.ContentJsonBean
import com.elvator.chat.sdk.bean.CusRequestBean
import com.elvator.chat.sdk.bean.CusResult
import com.elvator.chat.sdk.bean.CustomerBtnMenuBean
import com.elvator.chat.sdk.bean.CustomerButtonResponseBean
import com.elvator.chat.sdk.bean.EmojiDataBean
import com.elvator.chat.sdk.bean.EntryConfigResponseBean
import com.elvator.chat.sdk.bean.FaqBean
import com.elvator.chat.sdk.bean.GoodsDataBeans
import com.elvator.chat.sdk.bean.GoodsInfoRequest
import com.elvator.chat.sdk.bean.GoodsResult
import com.elvator.chat.sdk.bean.LoginCustomerResult
import com.elvator.chat.sdk.bean.MessageRecordsRequest
import com.elvator.chat.sdk.bean.MsgInfoBean
import com.elvator.chat.sdk.bean.OrderListReq
import com.elvator.chat.sdk.bean.ProjectConfigItem
import com.elvator.chat.sdk.bean.SendCardMsgRequest
import com.elvator.chat.sdk.bean.SpeechItem
import com.elvator.chat.sdk.bean.WorkflowRollbackResponse
import com.elvator.chat.sdk.common.tools.MConstant
import com.elvator.chat.sdk.common.tools.WCommonUtil.wLog
import com.elvator.chat.sdk.common.tools.WCommonUtil.wLogE
import com.elvator.chat.sdk.database.IMDataBase
import com.elvator.chat.sdk.entity.Message
import com.elvator.chat.sdk.network.ApiClient
import com.elvator.chat.sdk.network.ApiClient.body
import com.elvator.chat.sdk.network.ImApi
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jsoup.Jsoup

/** A failed call (network, server code, parse) gives null. */
internal fun <T> ViewModel.request(call: suspend () -> BaseResponse<T>, back: (BaseResponse<T>?) -> Unit = {}) =
    viewModelScope.launch {
        // CancellationException is rethrown, so a cancelled job ends without calling back. Every
        // other exception is logged and becomes a null response.
        val response = try {
            call()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            "请求异常：$e".wLogE()
            null
        }
        // back runs on the main dispatcher of viewModelScope. It is skipped when the job was
        // cancelled while call was suspended.
        back(response)
    }

/**
 * Null for a null response, a code other than 20000, or a success without data; only code 20000
 * with data X gives X.
 */
internal val <T> BaseResponse<T>?.result: T? get() = if (this?.isSuccess == true) data else null

/**
 * Every server call of the chat: IM calls go through ApiClient.im, the rest through the gateway.
 * Results arrive on the main thread, in LiveData or in the callback given.
 */
class ChatViewModel : ViewModel() {

    val liveDataButtonList = MutableLiveData<CustomerButtonResponseBean?>()
    val liveDataBtnMenuList = MutableLiveData<List<CustomerBtnMenuBean>?>()
    val liveDataMsgList = MutableLiveData<List<Message>?>()
    val liveDataSpeech = MutableLiveData<SpeechItem?>()
    val liveDataJsoup = MutableLiveData<Int?>()
    val liveDataAppConfig = MutableLiveData<ProjectConfigItem?>()
    val liveDataComplaintStatus = MutableLiveData<ComplaintStatusResponse?>()
    val liveDataWorkflowRollback = MutableLiveData<WorkflowRollbackResponse?>()
    val liveDataGoodsResult = MutableLiveData<GoodsResult?>()
    val liveDataEmojiData = MutableLiveData<List<EmojiDataBean>?>()

    /** 0 while the customer logs in, 1 when done, -1 when it failed. */
    val liveDataCustomerLoginStatus = MutableLiveData<Int?>()

    /**
     * Kept so cancelWorkflowRollback can cancel it. Each workflowRollback replaces it without
     * cancelling the call that was still running.
     */
    private var rollbackJob: Job? = null
    /**
     * Cancelled and replaced by each chatFaqSearch, so only the newest search can reach its
     * callback.
     */
    private var faqSearchJob: Job? = null

    fun login(bean: CusRequestBean, callback: (CusResult?, String?) -> Unit) {
        // The callback gets the result only on success, but gets the server message whenever there
        // was any response.
        request({ ApiClient.im.login(body(bean)) }) { callback(it.result, it?.msg) }
    }

    /** Activates the customer for an entry; the entry code is kept for a later re-login. */
    fun loginCustomer(entryCode: String? = lastEntryCode, callback: (LoginCustomerResult?) -> Unit) {
        // Stored before the call, so a later call that uses the default reuses this code, in any
        // instance, even if this call fails.
        lastEntryCode = entryCode
        val rq = mapOf(
            "session_id" to MConstant.cusResultBean?.session_id,
            "entry_code" to entryCode,
            "language_code" to MConstant.LANGUAGE_CODE
        )
        request({ ApiClient.im.activate(body(rq)) }) {
            val result = it.result
            // The flag is cleared only on success; after a failure it keeps its previous value.
            if (result != null) StarChatUtil.getInstance().isNeed_build_new_custom = false
            callback(result)
        }
    }

    /**
     * Loads the [size] (0: a page) messages at or below maxSeq and not below minSeq into
     * liveDataMsgList, oldest first, and keeps them in the local store. The server pages by seq,
     * so the loaded count ([offset]) and the direction flag are only logged.
     */
    fun getHistoryMessages(
        context: Context, chatId: String, offset: Int, size: Int = 0,
        minSeq: Long, maxSeq: Long, isOrderDirection: Boolean = false
    ) {
        // A size of 0 or less falls back to PAGE_SIZE (30). minSeq is not sent; it is applied only
        // by the filter below.
        val rq = MessageRecordsRequest(chatId, 0, maxSeq, if (size > 0) size else PAGE_SIZE, true)
        "历史消息-offset:$offset-isOrderDirection:$isOrderDirection-$rq".wLog()
        request({ ApiClient.im.messageRecords(body(rq)) }) {
            // Example: minSeq 10, maxSeq 40 and server seqs 45, 38, 12, 5 give the messages 12 and
            // 38, in that order.
            val list = it.result?.map { bean -> bean.toChatMessage() }
                ?.filter { msg -> msg.seq in minSeq..maxSeq }?.sortedBy { msg -> msg.seq }
            // Each message is saved before the list is posted.
            list?.forEach { msg -> IMDataBase.getInstance(context).saveMessage(msg, false) }
            // A failed call posts null, so observers must handle null as well as an empty list.
            liveDataMsgList.postValue(list)
        }
    }

    /** Fetches up to count messages at or below maxSeq that are not in data (a seq gap). */
    fun getMessageRecords(context: Context, chatId: String, count: Int, minSeq: Long, maxSeq: Long, data: List<Message>) {
        val rq = MessageRecordsRequest(chatId, 0, maxSeq, count, true)
        request({ ApiClient.im.messageRecords(body(rq)) }) {
            // The seqs already held; a set keeps each membership test below cheap.
            val have = data.map { msg -> msg.seq }.toSet()
            val list = it.result?.map { bean -> bean.toChatMessage() }
                ?.filter { msg -> msg.seq >= minSeq && msg.seq !in have }?.sortedBy { msg -> msg.seq }
            list?.forEach { msg -> IMDataBase.getInstance(context).saveMessage(msg, false) }
            // Unlike getHistoryMessages, a failed or empty result posts nothing.
            if (!list.isNullOrEmpty()) liveDataMsgList.postValue(list)
        }
    }

    fun clearingOfflineMessages(chatId: String, seq: Long) {
        // No callback is given, so the answer is dropped.
        request({ ApiClient.im.clearOfflineMessages(body(mapOf("chat_id" to chatId, "seq" to seq))) })
    }

    fun queryMessageRecordsFromMsgId(chatId: String?, msgId: String?, callback: (Message?) -> Unit) {
        val rq = mapOf("chat_id" to chatId, "message_id" to msgId)
        // The callback gets null when the call failed or returned no data.
        request({ ApiClient.im.queryMessage(body(rq)) }) { callback(it.result?.toChatMessage()) }
    }

    /** The server has the message already: take its seq and mark it sent. */
    fun queryMessageRecordsFromMsgId(context: Context, chatId: String, msgId: String) {
        queryMessageRecordsFromMsgId(chatId, msgId) {
            // On failure nothing happens, and the local row keeps its status.
            it ?: return@queryMessageRecordsFromMsgId
            // Writes the server's seq and SEND_MESSAGE_SUCCESS. The listener is then given the
            // parsed server message, not the local object.
            IMDataBase.getInstance(context).updateMsgSeqAndStatus(chatId, msgId, it.seq, Constants.SEND_MESSAGE_SUCCESS)
            StarChatUtil.getInstance().notifyUpdateMessageStatus(it)
        }
    }

    fun getSessionsInfo(sessionIds: List<String?>, callback: (ImApi.SessionsInfo) -> Unit) {
        // The callback runs only on success; after a failure it is never called.
        request({ ApiClient.im.sessionsInfo(body(mapOf("session_ids" to sessionIds))) }) { it.result?.let(callback) }
    }

    fun getAppConfigInfo() {
        request({ ApiClient.gateway.getAppConfigInfo() }) { it.result?.let { r -> liveDataAppConfig.postValue(r.config) } }
    }

    fun getEmojiData() {
        request({ ApiClient.gateway.getEmojiData() }) { it.result?.let { r -> liveDataEmojiData.postValue(r.items) } }
    }

    fun pushWelcome(chatId: String, entryCode: String?) {
        request({ ApiClient.gateway.pushWelcome(body(mapOf("chat_id" to chatId, "entry_code" to entryCode))) })
    }

    /** Service panel, shortcut menu and complaint status of the chat. */
    fun customerBottomBtn(chatId: String) {
        val rq = mapOf("chat_id" to chatId)
        // Three independent requests. Their answers can arrive in any order, each into its own
        // LiveData. The two here post null on failure, while customerStatus posts nothing.
        request({ ApiClient.gateway.customerBottomBtn(body(rq)) }) { liveDataButtonList.postValue(it.result) }
        request({ ApiClient.gateway.customerBottomMenu(body(rq)) }) { liveDataBtnMenuList.postValue(it.result?.items) }
        customerStatus(chatId)
    }

    fun customerStatus(chatId: String) {
        request({ ApiClient.gateway.complaintStatus(body(mapOf("chat_id" to chatId))) }) {
            it.result?.let { r -> liveDataComplaintStatus.postValue(r) }
        }
    }

    fun customerClickMenu(sessionId: String, chatId: String, menuId: Any?) {
        val rq = mapOf("session_id" to sessionId, "chat_id" to chatId, "menu_id" to menuId)
        request({ ApiClient.gateway.customerClickMenu(body(rq)) })
    }

    fun transferHuman(chatId: String) {
        request({ ApiClient.gateway.transferHuman(body(mapOf("chat_id" to chatId))) })
    }

    /** type 1 goes one step back. [cancelWorkflowRollback] drops a call still running. */
    fun workflowRollback(chatId: String, type: Int = 0, callback: ((WorkflowRollbackResponse?) -> Unit)? = null) {
        // LiveData gets only a successful result, but the callback also gets null when the call
        // failed.
        rollbackJob = request({ ApiClient.gateway.workflowRollback(body(mapOf("chat_id" to chatId, "type" to type))) }) {
            it.result?.let { r -> liveDataWorkflowRollback.postValue(r) }
            callback?.invoke(it.result)
        }
    }

    fun cancelWorkflowRollback() {
        rollbackJob?.cancel()
    }

    fun switchLanguage(chatId: String, languageCode: String, callback: () -> Unit) {
        val rq = mapOf("chat_id" to chatId, "language_code" to languageCode)
        // The callback runs after any answer, even a failed one, and gets no result.
        request({ ApiClient.gateway.switchLanguage(body(rq)) }) { callback() }
    }

    /** A newer search, or [cancelFaqSearch], drops the one still running. */
    fun chatFaqSearch(keyword: String, languageCode: String?, callback: (List<FaqBean>?) -> Unit) {
        // The earlier search is cancelled before the new one starts, so a slow earlier answer
        // never reaches its callback.
        faqSearchJob?.cancel()
        val rq = mapOf("keyword" to keyword, "language_code" to languageCode)
        faqSearchJob = request({ ApiClient.gateway.chatFaqSearch(body(rq)) }) { callback(it.result?.items) }
    }

    fun cancelFaqSearch() {
        faqSearchJob?.cancel()
    }

    /** type 2 sku, 3 spu, 4 order: value is the id; 5 order status: value is the list of order ids. */
    @Suppress("UNCHECKED_CAST")
    fun getGoodsData(type: Int, value: Any?) {
        // Any type other than 2 to 5 sends the request with no detail part set. For type 5, a
        // value that is not a List gives null order_ids.
        val rq = GoodsInfoRequest(type).apply {
            when (type) {
                2 -> sku_detail_req = mapOf("sku_id" to value)
                3 -> spu_detail_req = mapOf("spu_id" to value)
                4 -> order_detail_req = mapOf("order_id" to value)
                5 -> order_list_req = OrderListReq(order_ids = value as? List<String>)
            }
        }
        request({ ApiClient.gateway.getGoodsData(body(rq)) }) { it.result?.let { r -> liveDataGoodsResult.postValue(r.result) } }
    }

    fun sendCardMsg(type: Int, goods: GoodsDataBeans, chatId: String, sessionId: String?) {
        // Any type other than 2 to 4 sends the card request with no goods field set.
        val rq = SendCardMsgRequest(chat_id = chatId, session_id = sessionId).apply {
            when (type) {
                2 -> sku_info = goods
                3 -> spu_info = goods
                4 -> order_info = goods
            }
        }
        request({ ApiClient.gateway.sendCardMsg(body(rq)) })
    }

    fun customEntryConfig(callback: (EntryConfigResponseBean?) -> Unit) {
        // Sends an empty JSON object as the body.
        request({ ApiClient.gateway.customEntryConfig(body(emptyMap<String, Any>())) }) { callback(it.result) }
    }

    fun getMsgViewConfigInfo(msgIds: List<String?>, callback: (List<AutoFlowMsgResponseBean.Item>?) -> Unit) {
        request({ ApiClient.gateway.getMsgView(body(mapOf("msg_ids" to msgIds))) }) { callback(it.result?.items) }
    }

    fun submitMsgView(msgId: String?, key: String?, callback: (Boolean) -> Unit) {
        val rq = mapOf("msg_id" to msgId, "key" to key)
        // True only for a success code; a failed call also gives false.
        request({ ApiClient.gateway.submitMsgView(body(rq)) }) { callback(it?.isSuccess == true) }
    }

    fun formsPlayerReject(bean: ContentJsonBean, callback: (Boolean?) -> Unit) {
        // Null when there was no response, false for a code other than success.
        request({ ApiClient.gateway.formsPlayerReject(body(bean)) }) { callback(it?.isSuccess) }
    }

    fun msgLikeInfo(msgId: String?, callback: (Int?) -> Unit) {
        request({ ApiClient.gateway.customerLikeInfo(body(mapOf("msg_id" to msgId))) }) { callback(it.result?.like_type) }
    }

    /** likeType 1 like, 2 dislike; the callback gets it back once the server took it. */
    fun msgLikeOrStepOn(chatId: String?, msgId: String?, flowId: Any?, nodeId: Any?, likeType: Int, callback: (Int?) -> Unit) {
        val rq = mapOf("chat_id" to chatId, "msg_id" to msgId, "flow_id" to flowId, "node_id" to nodeId, "like_type" to likeType)
        // Example: likeType 2 on a success code calls back with 2; a failed call or any other code
        // calls back with null.
        request({ ApiClient.gateway.customerLike(body(rq)) }) { callback(if (it?.isSuccess == true) likeType else null) }
    }

    /** The callback gets the server code (90012 when there was no answer) and message. */
    fun submitComment(bean: CommentRequestBean, callback: (Int, String?) -> Unit) {
        // When the call failed there is no response, so the callback gets 90012 and a null
        // message.
        request({ ApiClient.gateway.comment(body(bean)) }) { callback(it?.code ?: 90012, it?.msg) }
    }

    fun getCommentInfo(bean: CommentRequestBean, callback: (CommentInfoResponseBean?) -> Unit) {
        request({ ApiClient.gateway.getCommentInfo(body(bean)) }) { callback(it.result) }
    }

    /** Title, icon and description of a web page, for its link card. */
    fun jsoupUri(url: String, callback: (Boolean, String?, String?, String?) -> Unit) {
        viewModelScope.launch {
            val doc = try {
                // Jsoup's get() blocks on the network, so it runs on Dispatchers.IO; the callback
                // then runs on the main thread.
                withContext(Dispatchers.IO) { Jsoup.connect(url).get() }
            } catch (e: Exception) {
                "网页解析异常：$e".wLogE()
                null
            }
            // The boolean says whether the page loaded. absUrl resolves a relative icon href
            // against the page url, and gives an empty string when it cannot.
            callback(doc != null, doc?.title(), doc?.selectFirst("link[rel~=icon]")?.absUrl("href"),
                doc?.selectFirst("meta[name=description]")?.attr("content"))
        }
    }

    /** As SocketHelp saves pushed frames: events (type 13) are system rows. */
    private fun MsgInfoBean.toChatMessage(): Message = toMessage().apply { item_type = if (type == 13) 2 else 1 }

    companion object {
        /**
         * Used when getHistoryMessages is given a size of 0 or less.
         */
        private const val PAGE_SIZE = 30

        /**
         * Shared by every ChatViewModel in the process; it is the default entryCode of
         * loginCustomer.
         */
        private var lastEntryCode: String? = null
    }
}
