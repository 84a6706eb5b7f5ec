package com.elvator.chat.sdk

import android.app.Activity
import android.app.Application
import android.content.Context
import com.star.sdk.network.tools.NConstant
import com.elvator.chat.sdk.activity.chat.NewChatActivity
import com.elvator.chat.sdk.bean.GameInfoBean
import com.elvator.chat.sdk.common.page.PublicWebActivity
import com.elvator.chat.sdk.common.tools.MConstant
import com.elvator.chat.sdk.common.tools.MultiLinkUtils

/**
 * The SDK's entry for a host app: [init] once, then [jumpCustomerPage] opens the chat.
 */
class StarCustomerManage private constructor() {

    /**
     * Settings of the host app. The three address lists are paired by index (route i = IM base
     * URL, gateway base URL and socket address "host:port/path" without scheme); route 0 is used
     * first. The player (null: a guest) is who logs in to the chat.
     */
    fun init(
        application: Application,
        appKey: String,
        languageCode: String,
        imBaseUrls: Array<String>,
        gatewayBaseUrls: Array<String>,
        socketUris: Array<String>,
        gameInfo: GameInfoBean = GameInfoBean()
    ) {
        // Runs first, so the activity in front is tracked before any chat screen opens.
        ChatApplication.init(application)
        // Both constant holders need the key: the SDK's own and the network module's.
        MConstant.APP_KEY = appKey
        NConstant.APP_KEY = appKey
        MConstant.LANGUAGE_CODE = languageCode
        // All three lists must have matching lengths, since routes are paired by index.
        NConstant.BASE_URLS = imBaseUrls
        NConstant.OPEN_GATEWAY_BASE_URLS = gatewayBaseUrls
        MConstant.SOCKET_BASE_URLS = socketUris
        // Built once here; without it activateCustomer reports a failed login at once.
        MConstant.rqLoginBean = gameInfo.getLoginRqBean(application)
        MultiLinkUtils.startTest(application)
    }

    /** Opens the chat from the given Activity, else from the one in front. */
    fun jumpCustomerPage(context: Context? = null, entryCode: String? = null, parameters: String? = null) {
        // A non-Activity context is ignored and the activity in front is used, which may be null.
        NewChatActivity.start(context as? Activity ?: ChatApplication.curActivity, entryCode = entryCode, parameters = parameters)
    }

    fun jumpForm(webUrl: String?) {
        PublicWebActivity.start(url = webUrl)
    }

    companion object {
        /**
         * The lazy delegate is synchronized, so one instance exists and getInstance never returns
         * null.
         */
        private val manage by lazy { StarCustomerManage() }

        fun getInstance(): StarCustomerManage? = manage
    }
}
