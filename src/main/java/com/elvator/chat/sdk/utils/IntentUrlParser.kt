package com.elvator.chat.sdk.utils

import android.content.Intent
import android.os.Bundle

/**
 * Reads an `intent://...#Intent;scheme=...;package=...;S.browser_fallback_url=...;end` address.
 */
object IntentUrlParser {

    data class IntentUrl(val deepLink: String?, val extras: Bundle?, val fallbackUrl: String?, val packageName: String?)

    fun parse(url: String): IntentUrl {
        /**
         * URI_INTENT_SCHEME reads the #Intent;...;end part; a malformed address throws
         * URISyntaxException, which is not caught here.
         */
        val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
        /**
         * S.browser_fallback_url in the address becomes the string extra browser_fallback_url.
         */
        return IntentUrl(intent.dataString, intent.extras, intent.getStringExtra("browser_fallback_url"), intent.`package`)
    }
}
