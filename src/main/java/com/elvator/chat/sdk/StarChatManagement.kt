package com.elvator.chat.sdk

import android.app.Activity
import android.content.Context
import com.star.sdk.network.tools.NConstant
import com.elvator.chat.sdk.bean.CusResult
import com.elvator.chat.sdk.bean.LoginCustomerResult
import com.elvator.chat.sdk.common.tools.MConstant
import com.elvator.chat.sdk.socket.SocketUtil
import com.elvator.chat.sdk.vm.ChatViewModel

/**
 * Logs the customer in for the chat screen: login with MConstant.rqLoginBean (token, socket),
 * then activation of the entry the screen was opened for.
 */
class StarChatManagement private constructor(private val context: Context) {

    /**
     * Always set here, so the null return in activateCustomer is never taken.
     */
    val viewModel: ChatViewModel? = ChatViewModel()

    /** Both results are null when the login failed, the second alone when the activation did. */
    fun activateCustomer(activity: Activity, callback: (CusResult?, LoginCustomerResult?) -> Unit) {
        val vm = viewModel ?: return
        val loginBean = MConstant.rqLoginBean
        // Login status: 0 while logging in, -1 on any failure, 1 once activated.
        vm.liveDataCustomerLoginStatus.value = 0
        if (loginBean == null) {
            vm.liveDataCustomerLoginStatus.value = -1
            callback(null, null)
            return
        }
        vm.login(loginBean) { cusResult, _ ->
            if (cusResult == null) {
                vm.liveDataCustomerLoginStatus.value = -1
                callback(null, null)
                return@login
            }
            // The token is stored in all three places before the socket and the activation below
            // start.
            MConstant.cusResultBean = cusResult
            NConstant.TOKEN = cusResult.token
            MConstant.tokenPair = Pair(loginBean.accountIdAndPlayId, cusResult.token)
            SocketUtil.getInstance(context).apply {
                // Forced offline (status 0): the login no longer holds, as after a failed one.
                setConnectListener { status, _ -> if (status == 0) vm.liveDataCustomerLoginStatus.postValue(-1) }
                initWebSocket(cusResult.token)
            }
            // A missing entryCode extra is passed on as null.
            vm.loginCustomer(activity.intent.getStringExtra("entryCode")) {
                vm.liveDataCustomerLoginStatus.value = if (it != null) 1 else -1
                callback(cusResult, it)
            }
        }
    }

    companion object {
        private var instance: StarChatManagement? = null

        /**
         * Synchronized so concurrent first calls build one instance; it holds the application
         * context, not the activity passed in.
         */
        @Synchronized
        fun getInstance(context: Context): StarChatManagement? =
            instance ?: StarChatManagement(context.applicationContext).also { instance = it }
    }
}
