/*
 * Holds process-wide mutable SDK settings, session objects and constants that other classes read
 * and write directly. getCurrentUtcTime corrects the device clock by the server offset in
 * timeDifference, and isRTL derives layout direction from LANGUAGE_CODE.
 */
package com.elvator.chat.sdk.common.tools

import com.google.gson.Gson
import com.elvator.chat.sdk.ChatApplication
import com.elvator.chat.sdk.bean.CusRequestBean
import com.elvator.chat.sdk.bean.CusResult
import com.elvator.chat.sdk.bean.MediaConfigBean
import com.elvator.chat.sdk.bean.ProjectConfigItem
import java.io.File

object MConstant {
    var APP_KEY = ""

    var SOCKET_BASE_URLS: Array<String> = arrayOf("")

    var FIREBASE_TOKEN: String? = null

    var DEVICE_ID: String? = null

    var PLAYER_ID: String? = null

    var AD_ID: String? = null

    var LANGUAGE_CODE: String? = null // 最终发给sdk服务器的语言

    var IDENTITY_TYPE: Int? = 0

    var IS_BIND_GUEST_TO_PLAYER: Boolean? = null

    val gson: Gson by lazy { Gson() }

    var projectConfig: ProjectConfigItem? = null // 访客授权 projectConfig 中 賬號設置 表示

    var rqLoginBean: CusRequestBean? = null // 构建的登录参数

    var cusResultBean: CusResult? = null

    var tokenPair: Pair<String, String>? = null

    var simOperator: String? = null//获取运营商code

    // cs请求，渠道参数
    var networkType: String? = null

    var isShowLog = false // true 打开debug 日志

    /**
     * The JvmName avoids a JVM signature clash with the property's own isShowLog() getter, so Java
     * callers use isShowLogFun().
     */
    @JvmName("isShowLogFun")
    fun isShowLog() = isShowLog

    private val rootPath: String? by lazy {
        ChatApplication.application.getExternalFilesDir("")?.absolutePath
    }

    // 当通过 IM 的 cs 接口登录后，返回值会携带时间差，得到差值让我们获取到正确的 utc 时间
    var timeDifference: Long? = null

    /**
     * 获取准确的 utc 时间
     */
    fun getCurrentUtcTime(): Long {
        // A null offset counts as zero; with timeDifference = 1500, a device time of 1,000,000
        // gives 1,001,500.
        val now = System.currentTimeMillis() + (timeDifference ?: 0)
        WCommonUtil.wLog("获取到当前时间为：$now")
        return now
    }

    val currentUtcTime: Long
        /**
         * The getter is renamed so it does not clash with getCurrentUtcTime(), and every read
         * recomputes the time and logs it.
         */
        @JvmName("currentUtcTimeValue") get() = getCurrentUtcTime()

    /**
     * 文件存储目录
     */
    val ftFilesDir: String by lazy {
        // Resolved once on first access, so later changes to the external files directory are not
        // picked up.
        rootPath + File.separator + "android" + File.separator + "ftfilesdir" + File.separator
    }

    // 大厅配置
    var appConfigBean: MediaConfigBean? = null

    // 是否显示撤回消息
    var showRecallMessage: Boolean? = null

    const val msgMaxOperationTime = 180  // 消息最大操作时间

    val defaultMaxFileSize = 200 // 默认文件大小上限

    val defaultAllowFileTypes = arrayListOf(
        "docx",
        "doc",
        "pdf",
        "txt",
        "xlsx",
        "xls",
        "csv",
        "pptx",
        "ppt",
        "rtf"
    )

    val isRTL: Boolean
        get() {
            // An exact, case-sensitive match on "ar" or "fa" only; a null code gives false.
            return LANGUAGE_CODE == "ar" || LANGUAGE_CODE == "fa"
        }

    @JvmName("isRTLFun")
    fun isRTL() = isRTL
}
