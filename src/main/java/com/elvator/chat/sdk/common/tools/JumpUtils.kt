/*
 * Routes navigation requests from configured entries and hyperlinks to FAQ screens, the customer
 * page, a form, an in-app web page or the system browser. jumpToEntry looks an entry code up in
 * the cached entryConfigList and hands the match to jump(bean), which dispatches on the entry
 * type. On a cache miss it first fetches and caches the list through the lazily created
 * ChatViewModel. Hyperlink entries go through jumpHyperlink, which either decodes a JSON payload
 * for jump(Int, String) or sends the raw URL to the browser.
 */
package com.elvator.chat.sdk.common.tools

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.elvator.chat.sdk.ChatApplication
import com.elvator.chat.sdk.R
import com.elvator.chat.sdk.StarCustomerManage
import com.elvator.chat.sdk.activity.faq.FaqDetailsActivity
import com.elvator.chat.sdk.activity.faq.FaqListActivity
import com.elvator.chat.sdk.bean.EntryConfigBean
import com.elvator.chat.sdk.bean.EntryConfigResponseBean
import com.elvator.chat.sdk.common.page.PublicWebActivity
import com.elvator.chat.sdk.vm.ChatViewModel
import org.json.JSONException
import org.json.JSONObject

/**
 * Describe:常用跳转类
 */
object JumpUtils {
    /**
     * Created on the first cache miss and then reused for every later fetch.
     */
    private val viewModel by lazy { ChatViewModel() }

    /**
     * Cache read by jumpToEntry; it is public, so it can also be filled from outside, and each
     * non-null fetch result replaces it whole.
     */
    var entryConfigList: EntryConfigResponseBean? = null

    /**
     * 跳自定义入口
     *
     * @param entryCode 入口的Code
     */
    fun jumpToEntry(entryCode: String? = null) {
        WCommonUtil.wLog("自定义入口跳转entryCode：$entryCode》》》itemsSize:${entryConfigList?.items?.size}")
        if (TextUtils.isEmpty(entryCode)) {
            // The check guards the use of ChatApplication.application for the toast string; when
            // the application is not initialized, nothing is shown.
            if (ChatApplication.applicationIsInitialized()) {
                toast(ChatApplication.application.getString(R.string.star_canFindTheEntrance, entryCode))
            }
            return
        }
        // With duplicate codes, the first matching item wins.
        val entryConfigBean = entryConfigList?.items?.firstOrNull { it.entry_code == entryCode }
        if (null != entryConfigBean) {
            jump(entryConfigBean)
        } else {
            // A null fetch result leaves the cache untouched and shows no toast. A result without
            // the code still replaces the cache before the not-found toast.
            viewModel.customEntryConfig {
                it?.let {
                    entryConfigList = it
                    val fetchedEntryConfigBean = it.items?.firstOrNull { item -> item.entry_code == entryCode }
                    if (null != fetchedEntryConfigBean) {
                        jump(fetchedEntryConfigBean)
                    } else {
                        if (ChatApplication.applicationIsInitialized()) {
                            toast(ChatApplication.application.getString(R.string.star_canFindTheEntrance, entryCode))
                        }
                    }
                }
            }
        }
    }

    /**
     * 跳入口
     */
    fun jump(bean: EntryConfigBean, parameters: String? = null) {
        // Types outside 0 to 5 do nothing.
        when (bean.type) {
            /**
             * 0 超链接
             * 1 问题列表页
             * 2 问题
             * 3 文章
             * 4 人工
             * 5 表单
             */
            0 -> jumpHyperlink(bean.url)
            1 -> FaqListActivity.start(showCustomer = bean.show_customer == 1, entryCode = bean.entry_code)
            // Here data_id is the FAQ id, and the entry type itself, 2, is forwarded as
            // parameters.
            2 -> FaqDetailsActivity.start(dataId = bean.data_id, type = 1, parameters = bean.type, showCustomer = bean.show_customer == 1, entryCode = bean.entry_code)
            // For articles, data_id is passed as the category id, defaulting to 0 when null.
            3 -> FaqDetailsActivity.start(categoryId = bean.data_id ?: 0, parameters = bean.type, showCustomer = bean.show_customer == 1, entryCode = bean.entry_code)
            4 -> StarCustomerManage.getInstance()?.jumpCustomerPage(entryCode = bean.entry_code, parameters = parameters)
            // The suffix is appended as a further query parameter, e.g. "form?id=7" becomes
            // "form?id=7&source=entry".
            5 -> jumpForm(bean.url + "&source=entry")
        }

    }

    /**
     * 超链接
     *
     * @param url 超链接json字符串
     */
    fun jumpHyperlink(url: String?) {
        if (null == url) return
        // Only strings containing jumpDataType are parsed as JSON; anything else opens in the
        // external browser via type -1.
        if (url.contains("jumpDataType")) {
            try {
                // The value is percent-decoded first, so "%7B%22jumpDataType%22%3A1%7D" becomes
                // {"jumpDataType":1} and opens the FAQ list.
                val jsonStr = Uri.decode(url)
                val jsonObject = JSONObject(jsonStr)
                // A missing jumpDataType yields -1, sending jumpDataValue to the browser; a
                // missing jumpDataValue yields an empty string.
                val jumpDataType = jsonObject.optInt("jumpDataType", -1)
                val jumpDataValue = jsonObject.optString("jumpDataValue")
                WCommonUtil.wLog("获取到的调整地址：$jsonStr")
                jump(jumpDataType, jumpDataValue)
            } catch (e: JSONException) {
                WCommonUtil.wLogE("超链接解析异常（url:$url）：${e.stackTraceToString()}")
            }
        } else {
            jump(-1, url)
        }
    }

    /**
     * 调FAQ/人工
     *
     * @param jumpDataType  0 跳转url
     *                      1 跳转到FAQ列表
     *                      2 跳转到FAQ文章 跳转参数是json ：{categoryId:xxx, id: xxx},或 dataId 数字
     *                      3 跳转到FAQ文章 跳转参数是 dataId
     *                      4 跳转到人工客服
     * @param jumpDataValue 与dataType相关联的其他值，例如网址、dataId、json、工单数据等
     */
    fun jump(jumpDataType: Int? = 0, jumpDataValue: String? = null) {
        WCommonUtil.wLog("执行jump-jumpDataType:$jumpDataType--jumpDataValue:$jumpDataValue")
        try {
            // A null jumpDataType matches no branch and does nothing.
            when (jumpDataType) {
                -1 ->
                    // 外部浏览器打开URL
                    jumpBrowser(jumpDataValue)

                0 ->
                    // 打开URL
                    when {
                        TextUtils.isEmpty(jumpDataValue).not() -> {
                            when {
                                // The prefix check also covers https; other schemes, such as tel:,
                                // go to the external browser.
                                jumpDataValue?.startsWith("http") == true ->
                                    // 打开URL
                                    PublicWebActivity.start(webUrl = jumpDataValue)
                                else ->
                                    // 外部浏览器打开URL
                                    jumpBrowser(jumpDataValue)
                            }
                        }
                        else -> {}
                    }

                1 ->
                    // 打开FAQ列表
                    FaqListActivity.start()

                // A value starting with "{" is read as JSON, e.g. {"categoryId":3,"id":9} opens
                // details with category 3 and id 9, with missing keys giving 0. Otherwise an
                // integer string is used as the FAQ id alone.
                2 ->
                    when {
                        // 打开FAQ
                        TextUtils.isEmpty(jumpDataValue).not() && jumpDataValue?.startsWith("{") == true -> {
                            val jsonObject = JSONObject(jumpDataValue)
                            val categoryId = jsonObject.optInt("categoryId", 0)
                            val id = jsonObject.optInt("id", 0)
                            FaqDetailsActivity.start(categoryId = categoryId, dataId = id, type = 1)
                        }
                        // 打开FAQ
                        TextUtils.isEmpty(jumpDataValue).not() && jumpDataValue?.let { WCommonUtil.isInt(it) } == true -> {
                            FaqDetailsActivity.start(dataId = jumpDataValue.toInt(), type = 1)
                        }
                        else -> {}
                    }

                3 ->
                    // 直接通过dataId打开FAQ
                    when {
                        // The integer value is passed as categoryId, not as dataId.
                        TextUtils.isEmpty(jumpDataValue).not() && jumpDataValue?.let { WCommonUtil.isInt(it) } == true -> {
                            FaqDetailsActivity.start(categoryId = jumpDataValue.toInt())
                        }
                        else -> {}
                    }

                4 ->
                    // 打开人工
                    StarCustomerManage.getInstance()?.jumpCustomerPage(parameters = jumpDataValue)

                else -> {}
            }
        } catch (e: Exception) {
            // Exceptions from every branch, including malformed JSON, are logged and swallowed, so
            // callers never see a failure.
            WCommonUtil.wLogE("执行jump方法异常（jumpDataType:$jumpDataType\njumpDataValue:$jumpDataValue\n异常信息：${e.stackTraceToString()}")
        }
    }

    /**
     * 调转表单
     */
    private fun jumpForm(webUrl: String) {
        StarCustomerManage.getInstance()?.jumpForm(webUrl = webUrl)
    }

    // region 跳转外部浏览器

    /**
     * 不同的Url调整到外部浏览器
     *
     * @param url String/Uri
     */
    fun jumpBrowser(url: Any?) {
        // Strings are trimmed before parsing; null and any other type are ignored.
        when (url) {
            is String -> jumpSysBrowser(Uri.parse(url.trim()))
            is Uri -> jumpSysBrowser(url)
            else -> {}
        }
    }

    /**
     * 跳转系统浏览器
     *
     * @param webUrl 网址Uri
     */
    private fun jumpSysBrowser(webUrl: Uri?) {
        WCommonUtil.wLog("跳转外部浏览器 webUrl:$webUrl")
        if (webUrl != null) {
            try {
                val intent = Intent(Intent.ACTION_VIEW).apply {
                    data = webUrl
                    // NEW_TASK is required because the activity is started from the application
                    // context rather than from an Activity.
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                ChatApplication.application.startActivity(intent)
            } catch (e: Exception) {
                // Failures to start, such as no app handling the URI, are logged rather than
                // thrown.
                WCommonUtil.wLogE("跳转外部浏览器异常：${e.stackTraceToString()}", true)
            }
        }
    }
    // endregion 跳转外部浏览器
}
