/*
 * Builds a login request from the player's account fields. If sdkAccountId, cpAccountId or
 * playerId is empty, the player counts as a guest: a requested "gamer" login becomes "guest" and
 * the stored guest session is attached.
 */
package com.elvator.chat.sdk.bean

import android.content.Context
import android.text.TextUtils

import com.elvator.chat.sdk.utils.SharedPreferencesUtil

data class GameInfoBean(
    var sdkAccountId: String? = null,
    var cpAccountId: String? = null,
    var playerId: String? = null,
    var serviceId: String? = null,
    var nickName: String? = null,
    var headBase64: String? = null,
) {
    private fun isGuest(): Boolean {
        return TextUtils.isEmpty(sdkAccountId)
                || TextUtils.isEmpty(cpAccountId)
                || TextUtils.isEmpty(playerId)
    }

    fun getLoginRqBean(context: Context, loginType: String? = null): CusRequestBean {
        // A null loginType falls back to guest or gamer by that check, and any other value, such
        // as "guest", passes unchanged.
        val finalLoginType =
            if ("gamer" == loginType && isGuest()) {
                "guest"
            } else
                loginType ?: if (isGuest()) "guest" else "gamer"
        val sessionInfo =
            if ("guest" == finalLoginType)
                SharedPreferencesUtil.getGuestSessionInfo(context)
            else
                null

        val pkgName = context.packageName

        var headUrl: String? = null
        // Only an http-prefixed value is sent as head, and any other content leaves head null.
        if (!TextUtils.isEmpty(headBase64) && headBase64!!.startsWith("http")) {
            headUrl = headBase64
        }

        return CusRequestBean(head = headUrl, name = nickName, type = finalLoginType, service_id = serviceId, pkg = pkgName).create(sdkAccountId, cpAccountId, playerId, sessionInfo)
    }
}
