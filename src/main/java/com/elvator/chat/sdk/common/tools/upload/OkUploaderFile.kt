/*
 * A shared upload client, built on first use with a 5-minute write timeout and a 1-minute read
 * timeout.
 */
package com.elvator.chat.sdk.common.tools.upload

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

object OkUploaderFile {
    val okHttpClient: OkHttpClient by lazy {
        OkHttpClient.Builder().writeTimeout(5, TimeUnit.MINUTES).readTimeout(1, TimeUnit.MINUTES).build()
    }
}
