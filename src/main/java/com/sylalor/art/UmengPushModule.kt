/*
 * Exposes push setup to React Native. initUmengPush configures the Umeng SDK, installs handlers
 * that forward received and clicked messages to UmengPushEventEmitter, registers the device and
 * settles the JS promise with a result map. Building the module hands its context to the emitter,
 * so events raised before JS is ready wait in the queue until JS calls flushPendingEvents. Two
 * process-wide flags keep setup to one run: initializing is raised under a lock before any SDK
 * call and cleared on each failure path, while initialized becomes true only after registration
 * succeeds, which is also when vendor channels are registered.
 */
package com.sylalor.art

import android.app.Application
import android.content.Context
import android.util.Log
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.WritableMap
import com.tencent.vasdolly.helper.ChannelReaderUtil
import com.umeng.commonsdk.UMConfigure
import com.umeng.message.PushAgent
import com.umeng.message.UmengMessageHandler
import com.umeng.message.UmengNotificationClickHandler
import com.umeng.message.api.UPushRegisterCallback
import com.umeng.message.entity.UMessage
import org.android.agoo.honor.HonorRegister
import org.android.agoo.huawei.HuaWeiRegister
import org.android.agoo.mezu.MeizuRegister
import org.android.agoo.oppo.OppoRegister
import org.android.agoo.vivo.VivoRegister
import org.android.agoo.xiaomi.MiPushRegistar

class UmengPushModule(reactContext: ReactApplicationContext) :
  ReactContextBaseJavaModule(reactContext) {

  init {
    // Storing the context here lets the emitter deliver directly once this module exists; a later
    // module instance replaces the stored context.
    UmengPushEventEmitter.setReactContext(reactContext)
  }

  override fun getName(): String {
    return "UmengPushModule"
  }

  @ReactMethod
  fun initUmengPush(promise: Promise) {
    val app = reactApplicationContext.applicationContext as Application

    // Locking on the class object makes the check-and-set of the flags atomic across module
    // instances, so two concurrent calls cannot both proceed. A second caller gets a resolved
    // result with success true instead of waiting for the first registration.
    synchronized(UmengPushModule::class.java) {
      if (initialized) {
        promise.resolve(buildResult(true, null, "Umeng push already initialized"))
        return
      }
      if (initializing) {
        promise.resolve(buildResult(true, null, "Umeng push initialization already started"))
        return
      }
      initializing = true
    }

    try {
      Log.i(TAG, "initUmengPush start")
      // Falls back to the channel name android when the channel reader returns null.
      val channel = ChannelReaderUtil.getChannel(app) ?: "android"
      val appKey = "YOUR_UMENG_APP_KEY"
      val masterSecret = "YOUR_UMENG_MESSAGE_SECRET"
      if (appKey.isBlank()) {
        // Clearing the flag on this early return lets a later call try again.
        initializing = false
        Log.w(TAG, "UMENG Android appKey is empty, skip init")
        promise.resolve(buildResult(false, null, "UMENG Android appKey is empty"))
        return
      }

      UMConfigure.setLogEnabled(false)
      UMConfigure.init(
        app,
        appKey,
        channel,
        UMConfigure.DEVICE_TYPE_PHONE,
        masterSecret
      )
      Log.i(TAG, "UMConfigure.init success: channel=$channel")

      val pushAgent = PushAgent.getInstance(app)
      pushAgent.setNotificationOnForeground(true)
      pushAgent.setPushCheck(false)
      // Notification messages are forwarded to JS and then handed to the superclass handling,
      // while custom messages are only forwarded and get no superclass call.
      pushAgent.messageHandler = object : UmengMessageHandler() {
        override fun dealWithNotificationMessage(context: Context?, uMessage: UMessage?) {
          Log.i(TAG, "notification message received: ${uMessage?.raw}")
          UmengPushEventEmitter.emit("notification_received", uMessage)
          super.dealWithNotificationMessage(context, uMessage)
        }

        override fun dealWithCustomMessage(context: Context?, uMessage: UMessage?) {
          Log.i(TAG, "custom message received: ${uMessage?.raw}")
          UmengPushEventEmitter.emit("custom_message", uMessage)
        }
      }
      // Each click callback emits notification_click tagged with a clickAction naming which
      // callback fired, then calls the superclass so its default action still runs.
      pushAgent.notificationClickHandler = object : UmengNotificationClickHandler() {
        override fun openActivity(context: Context?, uMessage: UMessage?) {
          Log.i(TAG, "notification open activity clicked: ${uMessage?.raw}")
          UmengPushEventEmitter.emit("notification_click", uMessage, "open_activity")
          super.openActivity(context, uMessage)
        }

        override fun openUrl(context: Context?, uMessage: UMessage?) {
          Log.i(TAG, "notification open url clicked: ${uMessage?.raw}")
          UmengPushEventEmitter.emit("notification_click", uMessage, "open_url")
          super.openUrl(context, uMessage)
        }

        override fun launchApp(context: Context?, uMessage: UMessage?) {
          Log.i(TAG, "notification launch app clicked: ${uMessage?.raw}")
          UmengPushEventEmitter.emit("notification_click", uMessage, "launch_app")
          super.launchApp(context, uMessage)
        }

        override fun dealWithCustomAction(context: Context?, uMessage: UMessage?) {
          Log.i(TAG, "notification custom action clicked: ${uMessage?.raw}")
          UmengPushEventEmitter.emit("notification_click", uMessage, "custom_action")
          super.dealWithCustomAction(context, uMessage)
        }
      }

      Log.i(TAG, "PushAgent.register start")
      // The promise is settled from this callback, not when register returns, so JS waits for the
      // registration outcome.
      pushAgent.register(object : UPushRegisterCallback {
        override fun onSuccess(deviceToken: String?) {
          initialized = true
          initializing = false
          Log.i(TAG, "PushAgent.register success: deviceToken=$deviceToken")
          // Vendor registration errors are logged but not propagated, so the promise still
          // resolves with the device token.
          try {
            initUmengVendorPush(app)
          } catch (error: Exception) {
            Log.e(TAG, "vendor register failed", error)
          }
          promise.resolve(buildResult(true, deviceToken = deviceToken))
        }

        override fun onFailure(errorCode: String?, errorDesc: String?) {
          // initialized stays false here, so a later call can run the whole setup again.
          initializing = false
          Log.e(TAG, "register failed: $errorCode $errorDesc")
          promise.reject(
            "UMENG_PUSH_REGISTER_FAILED",
            "$errorCode $errorDesc"
          )
        }
      })
    } catch (error: Exception) {
      // Synchronous errors from configuration or from starting registration land here, and
      // clearing initializing allows a retry.
      initializing = false
      Log.e(TAG, "init failed", error)
      promise.reject("UMENG_PUSH_INIT_FAILED", error)
    }
  }

  @ReactMethod
  fun flushPendingEvents() {
    UmengPushEventEmitter.flushPendingEvents()
  }

  private fun buildResult(
    success: Boolean,
    deviceToken: String? = null,
    message: String? = null
  ): WritableMap {
    val result = Arguments.createMap()
    result.putBoolean("success", success)
    // Reports the shared flag as it stands when the map is built, so the already-started reply
    // carries initialized false while registration is still pending.
    result.putBoolean("initialized", initialized)
    if (deviceToken != null) {
      result.putString("deviceToken", deviceToken)
    }
    if (message != null) {
      result.putString("message", message)
    }
    return result
  }

  /**
   * Each vendor channel is registered only when its credentials are non-blank; otherwise a warning
   * is logged and the next vendor is checked. This runs only after the Umeng registration
   * succeeds.
   */
  private fun initUmengVendorPush(app: Application) {
    val xiaomiAppId = "YOUR_XIAOMI_APP_ID"
    val xiaomiAppKey = "YOUR_XIAOMI_APP_KEY"
    if (xiaomiAppId.isNotBlank() && xiaomiAppKey.isNotBlank()) {
      MiPushRegistar.register(app, xiaomiAppId, xiaomiAppKey, false)
    } else {
      Log.w(TAG, "Xiaomi push appId/appKey is empty, skip vendor register")
    }

    if ("YOUR_HUAWEI_APP_ID".isNotBlank()) {
      HuaWeiRegister.register(app)
    } else {
      Log.w(TAG, "Huawei push appId is empty, skip vendor register")
    }

    val meizuAppId = ""
    val meizuAppKey = ""
    if (meizuAppId.isNotBlank() && meizuAppKey.isNotBlank()) {
      MeizuRegister.register(app, meizuAppId, meizuAppKey)
    } else {
      Log.w(TAG, "Meizu push appId/appKey is empty, skip vendor register")
    }

    val oppoAppKey = "YOUR_OPPO_APP_KEY"
    val oppoAppSecret = "YOUR_OPPO_APP_SECRET"
    if (oppoAppKey.isNotBlank() && oppoAppSecret.isNotBlank()) {
      OppoRegister.register(app, oppoAppKey, oppoAppSecret)
    } else {
      Log.w(TAG, "OPPO push appKey/appSecret is empty, skip vendor register")
    }

    if ("YOUR_VIVO_APP_ID".isNotBlank()) {
      VivoRegister.register(app)
    } else {
      Log.w(TAG, "vivo push appId is empty, skip vendor register")
    }

    if ("YOUR_HONOR_APP_ID".isNotBlank()) {
      HonorRegister.register(app)
    } else {
      Log.w(TAG, "Honor push appId is empty, skip vendor register")
    }
  }

  companion object {
    private const val TAG = "UmengPush"

    /**
     * Volatile so that writes made outside the lock, such as those in the registration callbacks,
     * are seen by later readers on other threads.
     */
    @Volatile
    private var initialized = false

    @Volatile
    private var initializing = false
  }
}
