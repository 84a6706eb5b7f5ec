package com.elvator.chat.sdk.network

import com.elvator.chat.sdk.common.tools.MConstant
import com.star.sdk.network.tools.NConstant
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Retrofit for the IM server (NConstant.BASE_URLS[0]) and the open gateway
 * (NConstant.OPEN_GATEWAY_BASE_URL). Base URLs are read on every use, since route probing may
 * reorder them. The login token goes in the "token" header once there is one.
 */
object ApiClient {

    /**
     * One client shared by every Retrofit. The token is read on each request, so a login that sets
     * it takes effect without rebuilding anything.
     */
    val okHttp: OkHttpClient by lazy {
        OkHttpClient.Builder().addInterceptor { chain ->
            val request = chain.request().newBuilder()
            // No header is added while TOKEN is empty, as before login.
            if (NConstant.TOKEN.isNotEmpty()) request.header("token", NConstant.TOKEN)
            chain.proceed(request.build())
        }.build()
    }

    /**
     * One Retrofit per distinct base URL ever used, kept for the whole process. synchronized
     * guards the map.
     */
    private val retrofits = HashMap<String, Retrofit>()

    private fun retrofit(baseUrl: String): Retrofit = synchronized(retrofits) {
        retrofits.getOrPut(baseUrl) {
            Retrofit.Builder().baseUrl(baseUrl).client(okHttp)
                .addConverterFactory(GsonConverterFactory.create(MConstant.gson)).build()
        }
    }

    /**
     * A getter, not a stored value: each access follows the current first BASE_URLS entry and
     * makes a new proxy. An empty BASE_URLS throws here.
     */
    val im: ImApi get() = retrofit(NConstant.BASE_URLS[0]).create(ImApi::class.java)

    val gateway: OpenGatewayWorkApi
        get() = retrofit(NConstant.OPEN_GATEWAY_BASE_URL).create(OpenGatewayWorkApi::class.java)

    /**
     * For example, body(mapOf("chat_id" to "c1", "seq" to 5)) sends {"chat_id":"c1","seq":5}.
     */
    fun body(any: Any): RequestBody = MConstant.gson.toJson(any).toRequestBody("application/json".toMediaType())
}
