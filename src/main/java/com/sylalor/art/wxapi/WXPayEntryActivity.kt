/*
 * Follows the same flow as WXEntryActivity: the incoming Intent goes to the WeChatAuthModule
 * native module of the current React context, then the Activity finishes. The lookup tries by
 * class and then by registered name. It does not list modules when both fail, and it returns null
 * when the application, reactHost or React context is missing. Errors are logged and never
 * rethrown.
 */
package com.sylalor.art.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.facebook.react.ReactApplication
import com.sylalor.art.WeChatAuthModule

class WXPayEntryActivity : Activity() {

    companion object {
        private const val TAG = "WXPayEntryActivity"
    }

    /**
     * Any exception during lookup is logged and turned into null, so handleWeChatIntent only ever
     * sees a module or null.
     */
    private fun getWeChatModule(): WeChatAuthModule? {
        try {
            val app = application
            if (app !is ReactApplication) {
                return null
            }

            val reactHost = app.reactHost
            if (reactHost == null) {
                return null
            }

            val reactContext = reactHost.currentReactContext
            if (reactContext == null) {
                return null
            }

            // 尝试通过类获取模块
            var module = reactContext.getNativeModule(WeChatAuthModule::class.java)

            // 如果通过类获取失败，尝试通过名称获取
            if (module == null) {
                android.util.Log.w(TAG, "Failed to get module by class, trying by name")
                // The result is kept only when it is a WeChatAuthModule; otherwise module stays
                // null.
                val moduleByName = reactContext.getNativeModule("WeChatAuthModule")
                if (moduleByName is WeChatAuthModule) {
                    module = moduleByName
                }
            }

            return module
        } catch (e: Exception) {
            android.util.Log.e(TAG, "Error getting WeChatAuthModule: ${e.message}", e)
            return null
        }
    }

    private fun handleWeChatIntent(intent: Intent?) {
        android.util.Log.d(TAG, "handleWeChatIntent called with intent: ${intent?.action}")
        val module = getWeChatModule()
        if (module != null) {
            android.util.Log.d(TAG, "WeChatAuthModule found, calling handleIntent")
            // The same handleIntent serves both entry Activities, so this intent, possibly null,
            // goes into the same module as the auth intents.
            module.handleIntent(intent)
        } else {
            android.util.Log.e(TAG, "WeChatAuthModule is null - module may not be registered in MainApplication")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        android.util.Log.d(TAG, "onCreate called with intent: ${intent?.action}")
        try {
            handleWeChatIntent(intent)
        } catch (e: Exception) {
            android.util.Log.e(TAG, "Error handling WeChat intent: ${e.message}", e)
            e.printStackTrace()
        }
        // Runs after the try/catch, so the Activity closes even when handling fails.
        finish()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Stores the new intent so that later getIntent calls return it.
        setIntent(intent)
        android.util.Log.d(TAG, "onNewIntent called with intent: ${intent?.action}")
        try {
            handleWeChatIntent(intent)
        } catch (e: Exception) {
            android.util.Log.e(TAG, "Error handling WeChat intent: ${e.message}", e)
            e.printStackTrace()
        }
        finish()
    }
}
