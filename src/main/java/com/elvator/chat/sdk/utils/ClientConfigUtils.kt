package com.elvator.chat.sdk.utils

import com.star.sdk.network.tools.NConstant

/**
 * The client's route configuration, as set at init.
 */
object ClientConfigUtils {

    data class ClientConfigBean(var im_gateway: List<String>? = null)

    /**
     * toList() copies BASE_URLS at call time, so a later reorder of that array does not change the
     * returned bean.
     */
    fun getAppConfig() = ClientConfigBean(NConstant.BASE_URLS.toList())
}
