package com.sylalor.art

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

/** The app's native modules, as React Native creates them for each React context. */
class MainPackage : ReactPackage {
    /**
     * Each call makes new instances, so module state does not outlive a React context.
     */
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
        listOf(WeChatAuthModule(reactContext), QQAuthModule(reactContext), UmengPushModule(reactContext))

    /**
     * The app adds no native views.
     */
    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> = emptyList()
}
