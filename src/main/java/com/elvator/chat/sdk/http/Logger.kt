/*
 * Forwards debug messages to wLog; @JvmStatic lets Java callers use Logger.d directly.
 */
package com.elvator.chat.sdk.http

import com.elvator.chat.sdk.common.tools.WCommonUtil.wLog

object Logger {

    @JvmStatic
    fun d(msg: String) = msg.wLog()
}
