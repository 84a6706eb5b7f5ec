/*
 * Receives an incoming Intent in an Activity with no UI, hands it to the WeChatAuthModule native
 * module of the running React instance, and closes at once. onCreate and onNewIntent both go
 * through handleWeChatIntent, which asks getWeChatModule for the module. That lookup walks from
 * the application to reactHost to the current React context and yields null at the first missing
 * link. Errors are logged and swallowed, and finish runs whether handling succeeds or fails, so
 * the Activity does not stay open.
 */
package com.sylalor.art.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.facebook.react.ReactApplication
import com.sylalor.art.WeChatAuthModule

class WXEntryActivity : Activity() {
    companion object {
        private const val TAG = "WXEntryActivity"
    }

    /**
     * Returns null instead of throwing when the application is not a ReactApplication, reactHost
     * is null or currentReactContext is null; the caller then only logs that the intent was
     * dropped.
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
                // The lookup by registered name is kept only if the object really is a
                // WeChatAuthModule, so another type under this name still leaves module null.
                val moduleByName = reactContext.getNativeModule("WeChatAuthModule")
                if (moduleByName is WeChatAuthModule) {
                    module = moduleByName
                }
            }

            // 如果还是获取失败，列出所有可用的模块用于调试
            if (module == null) {
                android.util.Log.w(TAG, "Failed to get module by name, listing all modules")
                try {
                    // This is for diagnostics only: the listed modules are logged but not
                    // searched. Its own exceptions are caught here, so a failure while listing
                    // still returns null normally.
                    val catalystInstance = reactContext.catalystInstance
                    val allModules = catalystInstance?.nativeModules
                    // A null catalystInstance or module list logs a total of 0.
                    android.util.Log.d(TAG, "Total native modules: ${allModules?.size ?: 0}")
                    allModules?.forEach { nativeModule ->
                        android.util.Log.d(TAG, "Module: ${nativeModule?.name}")
                    }
                } catch (e: Exception) {
                    android.util.Log.e(TAG, "Error listing modules: ${e.message}")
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
            // The intent is passed as it is, including null.
            module.handleIntent(intent)
        } else {
            android.util.Log.e(TAG, "WeChatAuthModule is null - module may not be registered in MainApplication")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        android.util.Log.d(TAG, "onCreate called with intent: ${intent?.action}")
        // The catch stops an exception from handleIntent from skipping finish below.
        try {
            handleWeChatIntent(intent)
        } catch (e: Exception) {
            android.util.Log.e(TAG, "Error handling WeChat intent: ${e.message}", e)
            e.printStackTrace()
        }
        finish()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Makes getIntent return this new intent rather than the one that first started the
        // Activity.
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
