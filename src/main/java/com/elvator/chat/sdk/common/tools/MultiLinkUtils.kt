/*
 * Ranks the configured network routes by probe latency and reorders the shared URL arrays so that
 * index 0 holds the preferred route. startTest either reuses a ranking saved in shared preferences
 * under today's date or starts one probe per index of NConstant.BASE_URLS. Each result goes to the
 * synchronized disposeResponse, which waits for urlSize results, then sorts, saves and calls
 * sortRouting. The i-th entries of the IM, open-gateway and socket arrays form one route and
 * always move together.
 */
package com.elvator.chat.sdk.common.tools

import android.content.Context
import android.text.TextUtils
import com.google.gson.Gson
import com.star.sdk.network.tools.NConstant
import com.elvator.chat.sdk.ChatApplication
import com.elvator.chat.sdk.bean.PongBean
import com.elvator.chat.sdk.bean.SpPongBean
import com.elvator.chat.sdk.utils.ClientConfigUtils
import com.elvator.chat.sdk.utils.SharedPreferencesUtil
import java.text.SimpleDateFormat
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.logging.HttpLoggingInterceptor

object MultiLinkUtils {

    private const val networkProbe: String = "v1/network/probe"

    /**
     * Built on first use; in debug builds it logs full request and response bodies.
     */
    private val okHttpClient: OkHttpClient by lazy {
        val builder = OkHttpClient.Builder()
        if (NConstant.isDebug()) {
            val interceptor = HttpLoggingInterceptor()
            interceptor.level = HttpLoggingInterceptor.Level.BODY
            builder.addInterceptor(interceptor)
        }
        builder.build()
    }
    private val gson: Gson by lazy { Gson() }
    /**
     * Formatted once per process on first use, so the date key stays the same if the process runs
     * past midnight.
     */
    private val spKey: String by lazy { SimpleDateFormat("yyyyMMdd").format(System.currentTimeMillis()) }
    private var listPong: ArrayList<PongBean> = arrayListOf()
    private var urlSize = 1

    private var spPongBean = SpPongBean()

    fun startTest(context: Context) {
        try {
            val clientConfigBean = ClientConfigUtils.getAppConfig()
            // With fewer than two configured gateways, or none, there is nothing to rank.
            if (clientConfigBean.im_gateway == null || clientConfigBean.im_gateway!!.size < 2) {
                WCommonUtil.wLog("配置的路由地址只有一个，将不执行测速逻辑")
                return
            }

            listPong.clear()

            val spValue = SharedPreferencesUtil.getDataFromSharedPreferences(
                ChatApplication.application,
                "star_SpPongBeanKey_v2"
            )

            WCommonUtil.wLog("$spKey>>spValue:$spValue")
            if (!TextUtils.isEmpty(spValue)) {
                spPongBean = gson.fromJson(spValue, SpPongBean::class.java)

                // A saved ranking from the same day is applied directly. One from an earlier day
                // falls through, keeps its loaded object with the new key, and gets fresh data
                // later.
                if (spPongBean.spKey == spKey) {
                    listPong = spPongBean.data!!
                    sortRouting()
                    return
                }
            }

            spPongBean.spKey = spKey

            //多线路测试
            urlSize = NConstant.BASE_URLS.size
            // Index i is read from all three arrays, so the open-gateway and socket arrays need at
            // least as many entries as BASE_URLS.
            for (i in 0 until urlSize) {
                startRq(NConstant.BASE_URLS[i], NConstant.OPEN_GATEWAY_BASE_URLS[i], MConstant.SOCKET_BASE_URLS[i])
            }
        } catch (e: Exception) {
            WCommonUtil.wLogE("多线路测试异常：${e.stackTraceToString()}", out = true)
        }
    }

    private fun isCloseCn(context: Context): Boolean? {
        val readData = WCommonUtil.readMetaData(context, "STAR_SDK_IS_CLOSE_CN")
        WCommonUtil.wLog("是否关闭国内域名：$readData")
        return readData
    }

    private fun startRq(imUrl: String, openUrl: String, socketUrl: String) {
        val request = Request.Builder()
            .url(imUrl + networkProbe)
            .get()
            .build()
        // Each probe runs on its own coroutine, so results arrive in any order and from several
        // threads; disposeResponse takes them one at a time.
        GlobalScope.launch {
            // 以探测请求的耗时作为该线路的延迟
            val startTime = System.currentTimeMillis()
            try {
                // Any completed response counts, whatever its status, and is closed at once; the
                // measured latency is the wall time of this call.
                okHttpClient.newCall(request).execute().close()
            } catch (e: Exception) {
                WCommonUtil.wLogE("$imUrl 测速请求异常：$e")
                return@launch
            }
            disposeResponse(PongBean(imUrl, openUrl, socketUrl, System.currentTimeMillis() - startTime))
        }
    }

    @Synchronized
    private fun disposeResponse(pongBean: PongBean) {
        try {
            listPong.add(pongBean)
            // Nothing is ranked until the number of collected results equals urlSize, the number
            // of probes started.
            if (urlSize == listPong.size) {
                if (listPong.size > 1) {
                    listPong.sortBy { it.pong }
                }
                val pong0 = listPong[0]
                //当优选第一个链接包含akamaized字段时，若第二个的延迟低于第一个的2倍，则优选第二个
                if (pong0.imUrl.contains("akamaized")) {
                    val pong1 = listPong[1]
                    // For example, with the first route at 100 ms and the second at 150 ms, 150 <
                    // 200, so they swap; at 250 ms the order stays.
                    if (pong1.pong < pong0.pong * 2) {
                        listPong[0] = pong1
                        listPong[1] = pong0
                    }
                }

                spPongBean.data = listPong
                SharedPreferencesUtil.saveDataToSharedPreferences(
                    ChatApplication.application,
                    "star_SpPongBeanKey_v2",
                    gson.toJson(spPongBean)
                )

                sortRouting()
            }
        } catch (e: Exception) {
            WCommonUtil.wLogE("网络链路选优排序异常disposeResponse：$e")
        }
    }

    private fun sortRouting() {
        // Writes the ranked routes back by position, so each array's index 0 ends up holding the
        // fastest route.
        var index = 0
        listPong.forEach {
            NConstant.BASE_URLS[index] = it.imUrl
            NConstant.OPEN_GATEWAY_BASE_URLS[index] = it.openUrl
            MConstant.SOCKET_BASE_URLS[index] = it.socketUrl
            index++
        }
        WCommonUtil.wLog("重新排序后：HttUrls:${gson.toJson(NConstant.BASE_URLS)}\n listPingRtt:${gson.toJson(listPong)}")
    }

}
