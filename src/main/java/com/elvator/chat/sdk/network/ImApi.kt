package com.elvator.chat.sdk.network

import com.star.sdk.network.base.BaseResponse
import com.elvator.chat.sdk.bean.CusResult
import com.elvator.chat.sdk.bean.LoginCustomerResult
import com.elvator.chat.sdk.bean.MsgInfoBean
import com.elvator.chat.sdk.bean.User
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The IM server's HTTP side, relative to NConstant.BASE_URLS[0]. JSON bodies; the token header is
 * added by ApiClient.
 */
interface ImApi {

    /** Body CusRequestBean. */
    @POST("v1/customer/login")
    suspend fun login(@Body requestBody: RequestBody): BaseResponse<CusResult>

    /** Body {"session_id","entry_code","language_code"}. */
    @POST("v1/customer/activate")
    suspend fun activate(@Body requestBody: RequestBody): BaseResponse<LoginCustomerResult>

    /** Body MessageRecordsRequest; the frames of the chat, as pushed on the socket. */
    @POST("v1/message/records")
    suspend fun messageRecords(@Body requestBody: RequestBody): BaseResponse<List<MsgInfoBean>>

    /** Body {"chat_id","message_id"}; null when the server does not have it. */
    @POST("v1/message/query")
    suspend fun queryMessage(@Body requestBody: RequestBody): BaseResponse<MsgInfoBean>

    /** Body {"session_ids":[...]}; the robot is the item with an empty session_id. */
    @POST("v1/session/info")
    suspend fun sessionsInfo(@Body requestBody: RequestBody): BaseResponse<SessionsInfo>

    /** Body {"chat_id","seq"}. */
    @POST("v1/message/offline/clear")
    suspend fun clearOfflineMessages(@Body requestBody: RequestBody): BaseResponse<*>

    /**
     * Response of sessionsInfo. items stays null when the server omits the field, so callers must
     * check it. The robot is the entry whose session_id is empty.
     */
    data class SessionsInfo(val items: List<User>? = null)
}
