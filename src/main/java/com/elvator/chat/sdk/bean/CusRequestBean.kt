/*
 * Holds the fields of a request, with identity_type defaulting to MConstant.IDENTITY_TYPE;
 * create() fills gamer and guest on this same instance and returns it for chaining.
 */
package com.elvator.chat.sdk.bean

import com.elvator.chat.sdk.common.tools.MConstant

data class CusRequestBean(
    var head: String? = null,
    var name: String? = null,
    var type: String,
    var service_id: String? = null,
    var gamer: GamerBean? = null,
    var guest: GuestBean? = null,
    var channel_id: String? = null,
    var session_id: String? = null,
    var identity_type: Int? = MConstant.IDENTITY_TYPE,
    var pkg: String? = null
) {

    /**
     * GamerBean takes the current service_id, so service_id must be set before this call.
     */
    fun create(sdkAccountId: String?, cpAccountId: String?, playerId: String?, guestSession: String?): CusRequestBean {
        gamer = GamerBean(sdkAccountId, cpAccountId, playerId, service_id);
        guest = GuestBean(null, guestSession, 1, null)
        return this
    }

    fun isGuest(): Boolean {
        return type == "guest"
    }

    val accountIdAndPlayId: String get() {
        // A null gamer or id becomes the text "null", e.g. "null_null".
        return gamer?.sdk_account_id + "_" + gamer?.cp_active_player_id
    }
}
