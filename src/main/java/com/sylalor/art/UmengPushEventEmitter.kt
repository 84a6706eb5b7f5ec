/*
 * Turns push messages into JavaScript event maps and delivers them to React Native under one event
 * name. When no active React instance is available, it holds the maps in a queue instead. The
 * context stored by setReactContext is shared state that both emit and flushPendingEvents read.
 * emit sends at once when the instance is active and otherwise queues, so flushPendingEvents must
 * be called later, once the instance is live, to replay the queue in arrival order.
 */
package com.sylalor.art

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.WritableMap
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.umeng.message.entity.UMessage

object UmengPushEventEmitter {
  const val EVENT_NAME = "UmengPushMessage"

  /**
   * Null until setReactContext runs; while it is null, every emitted event is queued.
   */
  private var reactContext: ReactApplicationContext? = null
  private val pendingEvents = mutableListOf<WritableMap>()

  fun setReactContext(context: ReactApplicationContext) {
    reactContext = context
  }

  fun emit(type: String, message: UMessage?, clickAction: String? = null) {
    val event = buildEvent(type, message, clickAction)

    val context = reactContext
    if (context != null && context.hasActiveReactInstance()) {
      emitToJs(context, event)
    } else {
      pendingEvents.add(event)
    }
  }

  fun flushPendingEvents() {
    val context = reactContext ?: return
    if (!context.hasActiveReactInstance() || pendingEvents.isEmpty()) {
      return
    }

    // Copying and then clearing before sending means each queued event goes out once per flush,
    // and the loop walks a snapshot rather than the live list.
    val events = pendingEvents.toList()
    pendingEvents.clear()
    events.forEach { emitToJs(context, it) }
  }

  private fun emitToJs(context: ReactApplicationContext, event: WritableMap) {
    context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
      .emit(EVENT_NAME, event)
  }

  private fun buildEvent(type: String, message: UMessage?, clickAction: String?): WritableMap {
    val map = Arguments.createMap()
    map.putString("type", type)
    if (clickAction != null) {
      map.putString("clickAction", clickAction)
    }

    // A null message still yields a map carrying the type and, if given, the clickAction, so JS
    // receives the event without payload fields.
    if (message == null) {
      return map
    }

    map.putString("messageId", message.message_id)
    map.putString("msgId", message.msg_id)
    map.putString("taskId", message.task_id)
    map.putString("displayType", message.display_type)
    map.putString("afterOpen", message.after_open)
    map.putString("title", message.title)
    map.putString("text", message.text)
    map.putString("custom", message.custom?.toString())
    map.putString("url", message.url)
    map.putString("deeplink", message.deeplink)
    map.putString("activity", message.activity)
    map.putString("raw", message.raw?.toString())

    val extras = Arguments.createMap()
    message.extra?.forEach { (key, value) ->
      extras.putString(key, value)
    }
    map.putMap("extra", extras)

    return map
  }
}
