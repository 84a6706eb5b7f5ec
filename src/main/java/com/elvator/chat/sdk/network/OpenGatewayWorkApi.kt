/*
 * Declares the chat SDK's gateway calls as a Retrofit interface of suspend functions, each issuing
 * one POST and returning the server's BaseResponse wrapper. Almost all take an already-encoded
 * RequestBody, so callers build the shape of every request, not this interface. Calls whose
 * payload the client reads declare a bean type; the rest use BaseResponse<*>, which leaves only
 * the wrapper itself usable. An implementation comes from Retrofit.create, and every function must
 * be called from a coroutine; paths without a leading slash resolve relative to the Retrofit
 * instance's base URL.
 */
package com.elvator.chat.sdk.network

import com.star.sdk.network.base.BaseResponse
import com.star.sdk.network.tools.NConstant
import com.elvator.chat.sdk.bean.AiSearchResponse
import com.elvator.chat.sdk.bean.AutoFlowMsgResponseBean
import com.elvator.chat.sdk.bean.ChatFaqSearchResponse
import com.elvator.chat.sdk.bean.CommentInfoResponseBean
import com.elvator.chat.sdk.bean.ComplaintStatusResponse
import com.elvator.chat.sdk.bean.CustomerBtnMenuResponse
import com.elvator.chat.sdk.bean.CustomerButtonResponseBean
import com.elvator.chat.sdk.bean.DownLoadUrl
import com.elvator.chat.sdk.bean.EmojiResponse
import com.elvator.chat.sdk.bean.EntryCodeResponseBean
import com.elvator.chat.sdk.bean.EntryConfigResponseBean
import com.elvator.chat.sdk.bean.FaqCategoryResponseBean
import com.elvator.chat.sdk.bean.FaqInfoBean
import com.elvator.chat.sdk.bean.FaqListBean
import com.elvator.chat.sdk.bean.GoodsResponse
import com.elvator.chat.sdk.bean.MsgLikeResponseBean
import com.elvator.chat.sdk.bean.ProjectConfigResponseBean
import com.elvator.chat.sdk.bean.SdkInitResponseBean
import com.elvator.chat.sdk.bean.WorkflowRollbackResponse
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * Each function maps to exactly one endpoint; Retrofit suspends the caller until the response
 * arrives and throws on network failure, or throws an HttpException for a non-2xx status.
 */
interface OpenGatewayWorkApi {

    /**
     * Its response type is shared with refreshAuthToken, so the same bean parsing serves both the
     * first call and token renewal.
     */
    @POST("common/sdk_init")
    suspend fun init(@Body requestBody: RequestBody): BaseResponse<SdkInitResponseBean>

    @POST("common/sdk_refresh")
    suspend fun refreshAuthToken(@Body requestBody: RequestBody): BaseResponse<SdkInitResponseBean>

    //上传deviceinfo
    @POST("customer/hook/device")
    suspend fun uploadDeviceInfo(@Body requestBody: RequestBody): BaseResponse<*>

    //推送welcome
    @POST("customer/push/welcome/msg")
    suspend fun pushWelcome(@Body requestBody: RequestBody): BaseResponse<*>

    //获取点赞信息
    @POST("customer/flow/like/info")
    suspend fun customerLikeInfo(@Body requestBody: RequestBody): BaseResponse<MsgLikeResponseBean>

    //点赞
    @POST("customer/flow/like")
    suspend fun customerLike(@Body requestBody: RequestBody): BaseResponse<*>

    //点击事件
    @POST("customer/msg/click")
    suspend fun customerClickMsg(@Body requestBody: RequestBody): BaseResponse<*>

    /**
     * Sends filled form values; the form itself is read back with getMsgView below.
     */
    @POST("customer/submit/msg/view")
    suspend fun submitMsgView(@Body requestBody: RequestBody): BaseResponse<*>

    //获取表单
    @POST("customer/get/msg/view")
    suspend fun getMsgView(@Body requestBody: RequestBody): BaseResponse<AutoFlowMsgResponseBean>

    //获取评价信息
    @POST("customer/comment/info")
    suspend fun getCommentInfo(@Body requestBody: RequestBody): BaseResponse<CommentInfoResponseBean>

    //enterCode
    @POST("customer/entry/code")
    suspend fun getEntryConfig(@Body requestBody: RequestBody): BaseResponse<EntryCodeResponseBean>

    //工单评价
    @POST("customer/comment")
    suspend fun comment(@Body requestBody: RequestBody): BaseResponse<*>

    /**
     * The payload type is star-projected, so callers can only check the wrapper's own fields.
     */
    @POST("customer/identity/bind")
    suspend fun identityBind(@Body requestBody: RequestBody): BaseResponse<*>

    //获取配置
    @POST("customer/app/config")
    suspend fun getAppConfigInfo(): BaseResponse<ProjectConfigResponseBean>

    @POST("customer/transfer/human")
    suspend fun transferHuman(@Body requestBody: RequestBody): BaseResponse<*>

    @POST("customer/entry/list")
    suspend fun customEntryConfig(@Body requestBody: RequestBody): BaseResponse<EntryConfigResponseBean>

    @POST("customer/entry/faq/category")
    suspend fun faqCustomerCategory(@Body requestBody: RequestBody): BaseResponse<FaqCategoryResponseBean>

    /**
     * The leading slash makes Retrofit resolve this path from the host root, dropping any path
     * segment in the base URL, unlike the other endpoints here.
     */
    @POST("/customer/entry/use")
    suspend fun clickCustomEntry(@Body requestBody: RequestBody): BaseResponse<*>

    @POST("customer/forms/player/reject")
    suspend fun formsPlayerReject(@Body requestBody: RequestBody): BaseResponse<*>

    @POST("customer/chat/btn/list")
    suspend fun customerBottomBtn(@Body requestBody: RequestBody): BaseResponse<CustomerButtonResponseBean>


    /**
     * Takes no body parameter, so Retrofit sends the POST with an empty body; getAppConfigInfo
     * above is the only other call declared this way.
     */
    @POST("customer/chat/emoji")
    suspend fun getEmojiData(): BaseResponse<EmojiResponse>

    @POST("customer/finished/complaint")
    suspend fun robotComment(@Body requestBody: RequestBody): BaseResponse<*>

    @POST("customer/sdk/menu")
    suspend fun customerBottomMenu(@Body requestBody: RequestBody): BaseResponse<CustomerBtnMenuResponse>

    @POST("customer/sdk/menu/click")
    suspend fun customerClickMenu(@Body requestBody: RequestBody): BaseResponse<*>

    @POST("customer/workflow/rollback")
    suspend fun workflowRollback(@Body requestBody: RequestBody): BaseResponse<WorkflowRollbackResponse>

    //关联商品列表
    @POST("customer/datainterface/info")
    suspend fun getGoodsData(@Body requestBody: RequestBody): BaseResponse<GoodsResponse>

    //发送卡片消息
    @POST("customer/datainterface/card/send")
    suspend fun sendCardMsg(@Body requestBody: RequestBody): BaseResponse<*>

    @POST("customer/complaint/change/lang")
    suspend fun switchLanguage(@Body requestBody: RequestBody): BaseResponse<*>

    @POST("customer/complaint/status")
    suspend fun complaintStatus(@Body requestBody: RequestBody): BaseResponse<ComplaintStatusResponse>

    /**
     * appKey defaults to NConstant.APP_KEY, read at each call that omits it. Retrofit adds the
     * value as the Xh-App-Key header and leaves the header out when the value is null. This is the
     * only endpoint here that sets a header per call.
     */
    @POST("customer/public/upload")
    suspend fun upLoadAwsUrl(
        @Body requestBody: RequestBody,
        @Header("Xh-App-Key") appKey: String? = NConstant.APP_KEY
    ): BaseResponse<DownLoadUrl>

    //上传推送token
    @POST("customer/device/token")
    suspend fun reportFireBaseInfo(@Body requestBody: RequestBody): BaseResponse<*>

    //获取知识库首页分类
    @POST("cst/faq/category")
    suspend fun getFaqList(@Body requestBody: RequestBody): BaseResponse<FaqListBean>

    //faq搜索
    @POST("cst/faq/search")
    suspend fun faqSearch(@Body requestBody: RequestBody): BaseResponse<FaqListBean>

    //获取FAQ详情列表
    @POST("cst/faq/list")
    suspend fun getFaqDetails(@Body requestBody: RequestBody): BaseResponse<FaqListBean>

    //智能Faq搜索
    @POST("cst/faq/smart/search")
    suspend fun aiSearch(@Body requestBody: RequestBody): BaseResponse<AiSearchResponse>

    //更新faq状态
    @POST("cst/faq/update")
    suspend fun updateFaqStatus(@Body requestBody: RequestBody): BaseResponse<*>

    //获取FAQ详情
    @POST("cst/faq/info")
    suspend fun getFaqInfo(@Body requestBody: RequestBody): BaseResponse<FaqInfoBean>

    //智能知识库FAQ搜索点击
    @POST("customer/faq/search/click")
    suspend fun chatFaqSearch(@Body requestBody: RequestBody): BaseResponse<ChatFaqSearchResponse>
}
