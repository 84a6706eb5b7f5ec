package com.sylalor.art

import android.app.Application
import com.facebook.react.ReactApplication
import com.facebook.react.ReactHost
import com.facebook.react.defaults.DefaultReactHost

/** Hands MainPackage to React Native; wxapi's activities reach WeChatAuthModule through reactHost. */
class MainApplication : Application(), ReactApplication {
    /**
     * Created on first access and kept for the process.
     */
    override val reactHost: ReactHost by lazy {
        DefaultReactHost.getDefaultReactHost(applicationContext, listOf(MainPackage()))
    }
}
