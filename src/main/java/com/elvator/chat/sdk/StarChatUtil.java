/*
 * Keeps one process-wide instance that holds the chat's listeners and passes events on to them.
 * Callers register per event kind, and each notify method calls the listeners of that kind in the
 * order they were registered. The three lists are copy-on-write, so a listener may unregister
 * itself or add another from inside a callback, and the loop still walks the snapshot taken when
 * it began. The face-click listener is a single slot that each set replaces. need_build_new_custom
 * is volatile, so a value written on one thread is seen by the next read on any other thread.
 */
package com.elvator.chat.sdk;

import com.elvator.chat.sdk.entity.Message;
import com.elvator.chat.sdk.listener.MessageStatusListener;
import com.elvator.chat.sdk.listener.OfflineMessageListener;
import com.elvator.chat.sdk.listener.OnFaceClickListener;
import com.elvator.chat.sdk.listener.ReceiveMessageListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Listener registry of the chat: the socket and the store notify here, the screens listen.
 */
public class StarChatUtil {
    private static StarChatUtil instance;

    private final List<ReceiveMessageListener> receiveMessageListeners = new CopyOnWriteArrayList<>();
    private final List<MessageStatusListener> messageStatusListeners = new CopyOnWriteArrayList<>();
    private final List<OfflineMessageListener> offlineMessageListeners = new CopyOnWriteArrayList<>();
    private OnFaceClickListener onFaceClickListener;

    /**
     * Set when the server ends the customer session (event player_finished); the next send then
     * logs the customer in again first.
     */
    private volatile boolean need_build_new_custom = false;

    /**
     * Created on first use while holding the class lock, so concurrent first calls all get the
     * same instance.
     */
    public static synchronized StarChatUtil getInstance() {
        if (instance == null) {
            instance = new StarChatUtil();
        }
        return instance;
    }

    /**
     * A listener already present (by equals) is not added again, so repeated registration still
     * gives one callback per event; removing an absent listener does nothing.
     */
    public void registerReceiveMessageListener(ReceiveMessageListener listener) {
        if (!receiveMessageListeners.contains(listener)) receiveMessageListeners.add(listener);
    }

    public void unRegisterReceiveMessageListener(ReceiveMessageListener listener) {
        receiveMessageListeners.remove(listener);
    }

    public void registerMessageStatusListener(MessageStatusListener listener) {
        if (!messageStatusListeners.contains(listener)) messageStatusListeners.add(listener);
    }

    public void unregisterMessageStatusListener(MessageStatusListener listener) {
        messageStatusListeners.remove(listener);
    }

    public void registerOfflineMessageListener(OfflineMessageListener listener) {
        if (!offlineMessageListeners.contains(listener)) offlineMessageListeners.add(listener);
    }

    public void unregisterOfflineMessageListener(OfflineMessageListener listener) {
        offlineMessageListeners.remove(listener);
    }

    public void setOnFaceClickListener(OnFaceClickListener listener) {
        onFaceClickListener = listener;
    }

    public OnFaceClickListener getOnFaceClickListener() {
        return onFaceClickListener;
    }

    /**
     * Listeners run on the caller's thread, one after another; an exception from one of them ends
     * the loop, so the later listeners don't get that message.
     */
    public void notifyReceiveMessageListener(Message message) {
        for (ReceiveMessageListener listener : receiveMessageListeners) {
            listener.receive(message);
        }
    }

    public void notifyUpdateMessageStatus(Message message) {
        for (MessageStatusListener listener : messageStatusListeners) {
            listener.updateStatus(message);
        }
    }

    public void notifyOfflineMessageListener(String chatId, long seq) {
        for (OfflineMessageListener listener : offlineMessageListeners) {
            listener.offlineMessageListener(chatId, seq);
        }
    }

    public boolean isNeed_build_new_custom() {
        return need_build_new_custom;
    }

    public void setNeed_build_new_custom(boolean need_build_new_custom) {
        this.need_build_new_custom = need_build_new_custom;
    }
}
