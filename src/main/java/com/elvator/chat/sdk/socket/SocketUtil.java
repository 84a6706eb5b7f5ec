/*
 * Keeps one process-wide WebSocket connection to the IM server, sends chat messages over it and
 * tracks whether the server acknowledges them. getInstance must run first, because it stores the
 * Context and the SocketHelp whose Handler drives heartbeats and delayed reconnects. initWebSocket
 * needs a token. It starts the send-timeout and batch-receipt loops and builds the client, whose
 * callbacks start the heartbeat on open and, on close, retry the next server address from the
 * configured list. Sent message ids wait in sMessageMap until processingReceipt removes them or
 * the timeout loop marks them failed. Incoming seqs wait per chat in maps until batchReceipt
 * acknowledges them as a range.
 */
package com.elvator.chat.sdk.socket;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.elvator.chat.sdk.Constants;
import com.elvator.chat.sdk.R;
import com.elvator.chat.sdk.StarChatUtil;
import com.elvator.chat.sdk.bean.Conversation;
import com.elvator.chat.sdk.bean.MsgInfoBean;
import com.elvator.chat.sdk.bean.ReceiptContentMsgBean;
import com.elvator.chat.sdk.bean.UnreadReceiveMsgBean;
import com.elvator.chat.sdk.common.listener.WebSocketClientListener;
import com.elvator.chat.sdk.common.tools.MConstant;
import com.elvator.chat.sdk.common.tools.ToastUtils;
import com.elvator.chat.sdk.database.IMDataBase;
import com.elvator.chat.sdk.entity.Message;
import com.elvator.chat.sdk.http.Logger;
import com.elvator.chat.sdk.utils.Util;

import java.net.URI;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.java_websocket.handshake.ServerHandshake;

/**
 * 处理回执、更新数据库消息发送状态、开启心跳
 */
public class SocketUtil {
    /**
     * Created lazily by getInstance, together with the static mContext, help and mHandler, which
     * are assigned only on that first call.
     */
    private static SocketUtil instance;
    /**
     * The connection currently in use; null means none. Most senders treat null as a reason to
     * switch route, and closeConnect always resets it to null.
     */
    public StarSocketClient client;
    public StarWebSocketClient webSocket;
    /**
     * Heartbeat ticks since the last close; onClose sets it back to 0, and resetHeartTime restarts
     * the heartbeat schedule once it exceeds 3.
     */
    public int heartTimes = 0;
    private static Handler mHandler;
    private static SocketHelp help;
    /**
     * Must be non-empty before a connection is built; otherwise initWebSocket shows a login-error
     * toast and returns.
     */
    private String token; //当前建立socket连接的token

    /**
     * While this is empty, incoming frames are logged and dropped instead of being parsed by
     * SocketHelp.
     */
    public String chatID;

    public static String SOCKET_URI = MConstant.INSTANCE.getSOCKET_BASE_URLS()[0];
    private static Context mContext;


    /**
     * Runs the blocking reconnect, the timeout scan and the batch-receipt flush, so that neither
     * mHandler nor the two HandlerThreads block on them.
     */
    private ExecutorService pool = Executors.newScheduledThreadPool(3);

    /**
     * Synchronized so only one instance is built; the Context from the first call is kept, and the
     * context argument of later calls is ignored.
     */
    public static synchronized SocketUtil getInstance(Context context) {
        if (instance == null) {
            mContext = context;
            instance = new SocketUtil();
            help = new SocketHelp(context, instance);
            mHandler = help.getMHandler();
        }
        return instance;
    }

    /**
     * 关闭连接
     *
     * @param completely_off 是否完全断开Socket
     */
    public void closeConnect(boolean completely_off) {
        // Set before closing: true makes switchRoute, sendHeartBeat and the heartbeat runnable
        // stand down, while false lets them reconnect later.
        isCompletelyOffSocket = completely_off;


        Logger.d("是否完全断开socket:" + completely_off);
        try {
            if (client != null) {
                client.close();
            }
            // This also removes any delayed switchRoute retry already queued on mHandler;
            // switchRoute itself calls closeConnect before posting, so its own retry survives.
            stopHeartRunnable();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Cleared in finally even if close throws, so the next initWebSocket builds a new
            // connection instead of replaying the old client's state.
            client = null;
            if (webSocket != null) {
                webSocket.onDestroy();
                webSocket = null;
            }
        }
    }

    public interface ConnectListener {
        void connectStatus(int status, String message);

    }

    public ConnectListener mConnectListener;

    public void setConnectListener(ConnectListener mConnectListener) {
        this.mConnectListener = mConnectListener;
    }


    /**
     * 监听socket的状态
     */
    private WebSocketClientListener webSocketClientListener;


    public void setWebSocketClientListener(WebSocketClientListener webSocketClientListener) {
        this.webSocketClientListener = webSocketClientListener;
    }


    /**
     * 设置当前聊天id
     *
     * @param chatId
     */
    public void setChatID(String chatId) {
        this.chatID = chatId;
    }

    public void setToken(String token) {
        this.token = token;
    }


    /**
     * Maps message id to send time in epoch seconds. It is concurrent because senders write it
     * while the timeout scan iterates it on a pool thread.
     */
    public Map<String, Long> sMessageMap = new ConcurrentHashMap<>();
    /**
     * Looked up by processingReceipt for withdraw receipts (msg type 16), so the withdrawn message
     * must be stored here under its id before the receipt arrives.
     */
    public Map<String, Message> withdrawMsgMap = new HashMap<>();
    /**
     * Keyed by the id of the read-receipt message; processingReceipt marks every listed message
     * and then drops the entry.
     */
    public Map<String, UnreadReceiveMsgBean> readMsgMap = new HashMap<>();//由于收到已读回执需要所有已读的消息 所以这里暂时进行存储

    /**
     * Builds a connection only when none exists. With an existing client it just reports the state
     * to the listener: open gives onOpen, closing or closed gives onClose(-1), and still
     * connecting gives no callback.
     */
    private void initWebSocket() {
        // Read into a local once so every check below sees the same reference, even if a callback
        // replaces the field meanwhile.
        StarSocketClient client = this.client;
        Logger.d("准备初始化Socket：" + client);
        if (TextUtils.isEmpty(token)) {
            ToastUtils.INSTANCE.showShortToast(mContext.getString(R.string.star_loginException), mContext);
            return;
        }
        if (client != null) {
            //已存在连接时，直接回调当前状态
            if (webSocketClientListener != null) {
                if (client.isOpen()) {
                    webSocketClientListener.onOpen(null);
                } else if (client.isClosed() || client.isClosing()) {
                    webSocketClientListener.onClose(-1, null, true);
                }
            }
            return;
        }

        // Both background loops guard themselves with a null-handler check, so repeated connection
        // attempts start each loop only once.
        try {
            //开启检测发送消息是否超时
            checkSendMessageIsTimeOutTask();
            //开启批量回执任务
            batchReceiptTask();
            //socket_addr -- 当前im服务器地址
            Logger.d("当前im服务器地址：" + SOCKET_URI);
            URI uri = URI.create("wss://" + SOCKET_URI);

            // A new connection attempt clears any earlier full shutdown, re-enabling heartbeats
            // and route switching.
            isCompletelyOffSocket = false;

            // Each connection attempt gets its own uid. Callbacks carrying a different uuid come
            // from an earlier connection and are ignored, so a stale socket cannot start
            // heartbeats, report errors or trigger reconnects.
            final String uid = UUID.randomUUID().toString();
            webSocket = StarWebSocketClient.Companion.getSocketClient(uri, uid, token, new SocketClientListener() {
                @Override
                public void onOpen(ServerHandshake handshakedata, String uuid) {
                    SocketUtil.this.client = webSocket.getClient();
                    Logger.d("socket连接成功，开启心跳检测--" + isCompletelyOffSocket
                            + "\nuuid:" + uuid + "\nuid:" + uid
                            + "\nclient:" + (SocketUtil.this.client == null)
                    );

                    if (!uid.equals(uuid)) {    //无效データ処理
                        return;
                    }

                    // If closeConnect(true) ran while the handshake was in progress, the
                    // just-opened socket is closed instead of being kept alive.
                    if (!isCompletelyOffSocket) {//判断是否需要开启心跳监听
                        startHeartRunnable();
                    } else {
                        closeConnect(true);
                    }

                    if (webSocketClientListener != null) {
                        webSocketClientListener.onOpen(handshakedata);
                    }
                }

                @Override
                public void onMessage(ByteBuffer bytes, String uuid) {
                    Logger.d("收到Socket消息--"
                            + "uuid：" + uuid
                            + "\nuid:" + uid
                    );
                    if (!uid.equals(uuid)) {    //無効データ処理
                        return;
                    }

                    if (!TextUtils.isEmpty(chatID)) {
                        help.msgAnalysis(bytes);
                    } else {
                        Logger.d("收到消息当chatId为空，则不处理消息");
                    }
                }

                @Override
                public void onError(Exception ex, String uuid) {
                    Logger.d("socket异常onError:" + ex
                            + "\nuuid:" + uuid
                            + "\nuid:" + uid
                    );

                    if (!uid.equals(uuid)) {    //無効データ処理
                        return;
                    }

                    if (webSocketClientListener != null) {
                        webSocketClientListener.onError(ex);
                    }

                }

                @Override
                public void onClose(int code, String reason, boolean remote, String uuid) {
                    Logger.d("socket断开了连接:code=" + code + "<<reason>>" + reason
                            + "\nisCompletelyOffSocket:" + isCompletelyOffSocket
                            + "\nuuid:" + uuid
                            + "\nuid:" + uid
                    );


                    if (!uid.equals(uuid)) {    //無効データ処理
                        return;
                    }

                    // The listener is told first; the reconnect decision below runs after it
                    // returns.
                    if (webSocketClientListener != null) {
                        webSocketClientListener.onClose(code, reason, remote);
                    }
                    //当前重试次数归零
                    heartTimes = 0;

                    // 重连
                    if (SocketUtil.this.client == null && isCompletelyOffSocket) {
                        reconnectWs();
                    } else {
                        // switchRoute returns at once after a full shutdown; otherwise it closes
                        // the remnants and retries the next address after one second.
                        switchRoute();
                    }
                }
            });
            // Assigned right away, so callers see a non-null client before onOpen fires and must
            // check isOpen to know whether it is usable.
            this.client = webSocket.getClient();

        } catch (Exception e) {
            e.printStackTrace();
            Logger.d("初始化Socket时发生异常: " + e);
        }

    }

    /**
     * 当前socket地址索引
     */
    private int cSocketUrlIndex = 0;
    private String[] socketUrls = MConstant.INSTANCE.getSOCKET_BASE_URLS();

    /**
     * 初始化websocket
     *
     * @param token 建立连接使用的token
     */
    public void initWebSocket(String token) {
        // Storing the token first matters because the private initWebSocket rejects an empty
        // token; with a live client this only replays its state.
        this.token = token;
        initWebSocket();
    }

    /**
     * 切换线路
     */
    private void switchRoute() {
        Logger.d("切换路由重连--" + isCompletelyOffSocket);

        // After a full shutdown no reconnection is attempted.
        if (isCompletelyOffSocket) {
            return;
        }
        //关闭连接
        closeConnect(false);
        // Rotates to the next address after one second, wrapping around. With three addresses,
        // index 2 goes back to 0; with a single address the same one is retried.
        mHandler.postDelayed(() -> {
            int length = socketUrls.length;
            if (length > 1) {
                cSocketUrlIndex = (cSocketUrlIndex + 1 < length) ? cSocketUrlIndex + 1 : 0;
                SOCKET_URI = socketUrls[cSocketUrlIndex];
            }
            initWebSocket();
        }, 1000);
    }


    /**
     * Set true only by closeConnect(true) and reset to false when initWebSocket starts a new
     * connection; the heartbeat, switchRoute and onOpen all consult it.
     */
    public boolean isCompletelyOffSocket = false;


    /**
     * 消息回执
     */
    public void receipt(MsgInfoBean messageInfoBean) {
        // Type-3 messages never get an individual receipt; they are acknowledged through
        // batchReceipt instead.
        if (messageInfoBean.getType() != 3 && null != client && client.isOpen()) {
            // Receipts are not queued: if the socket is not open the receipt is simply not sent.
            client.send(messageInfoBean.getReceiptMsg());
        }
    }


    /**
     * Builds a nonce and a sign from the session id, and requireNonNull throws if there is no
     * customer result bean; a seq of 0 falls back to the seq of the first stored message returned
     * for the chat.
     */
    public void loadOfflineMessage(String chatId, long seq) {
        List<Message> messageList = IMDataBase.getInstance(mContext).getMaxSeqMessage(chatId);

        String nonce = UUID.randomUUID().toString();
        final String sign =
                Util.hashKeyForDisk(Objects.requireNonNull(MConstant.INSTANCE.getCusResultBean()).getSession_id() + nonce);

        if (seq == 0 && messageList.size() > 0) {
            seq = messageList.get(0).getSeq();
        }

    }

    /**
     * Example: ticks one to three raise the count to 3, and the fourth makes it 4 (> 3), which
     * clears mHandler and schedules the heartbeat again in 10 s. The count drops back only in
     * onClose.
     */
    private void resetHeartTime() {
        heartTimes++;
        if (heartTimes > 3) {
            restartHeartRunnable();
        }
    }


    /**
     * 重连WebSocket
     */
    private void reconnectWs() {
        // Only a client that exists but is not open is reconnected; the blocking reconnect runs on
        // the pool so mHandler stays free, and pending heartbeats are dropped before it starts.
        if (client != null && !client.isOpen()) {
            Logger.d("reconnectWs 开始重连");
            pool.execute(() -> {
                try {
                    mHandler.removeCallbacks(heartBeatRunnable);
                    client.reconnectBlocking();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            });

        }
    }

    /**
     * 立即发送一次心跳
     */
    public void sendHeartBeat() {
        // After a full shutdown this also stops SocketHelp's timer instead of sending.
        if (isCompletelyOffSocket) {
            stopHeartRunnable();
        } else {
            mHandler.post(heartBeatRunnable);
        }
    }

    /**
     * 开启定时器去检测连接情况,需要有返回消息主动告知服务器当前用户在线
     */
    public void startHeartRunnable() {
        // The first heartbeat runs after heartBeatTime, and the runnable then reschedules itself.
        mHandler.postDelayed(heartBeatRunnable, heartBeatTime);

        if (client != null && !client.isOpen()) {
            reconnectWs();
        }
    }

    /**
     * 关闭轮询
     */
    public void stopHeartRunnable() {
        // The null token removes everything queued on mHandler, not only heartbeats, and
        // SocketHelp's heartbeat-timeout timer is stopped too.
        mHandler.removeCallbacksAndMessages(null);
        help.stopTimer();
    }

    private void restartHeartRunnable() {
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(heartBeatRunnable, heartBeatTime);
    }

    /**
     * Heartbeat period in milliseconds (10 s), used for both the first delay and every later
     * reschedule.
     */
    long heartBeatTime = 10 * 1000;

    //发送心跳线程
    private final Runnable heartBeatRunnable = new Runnable() {
        @Override
        public void run() {
            if (isCompletelyOffSocket) {
                stopHeartRunnable();
                return;
            }
            if (client != null) {
                if (client.isClosed()) {
                    reconnectWs();
                } else {
                    try {
                        resetHeartTime();
                        if (client != null && client.isOpen()) {
                            // The heartbeat flag and timeout count are reset before sending, so
                            // SocketHelp's timer starts each heartbeat from a fresh state.
                            help.setHeartBack(false);
                            help.setHeartTimeOutTimes(3);//重置次数 这里是启动一次计时器 重置一遍次数
                            client.send(help.getHeartbeatMsg());
                            help.startHeartOutTimer();
                        }
                    } catch (Exception e) {
                        Logger.d("心跳异常:" + e + "");
                        // This clears mHandler and nulls the client, but the repost below still
                        // queues the next tick, which then finds no client and switches route.
                        closeConnect(false);
                    }
                }
            } else {
                switchRoute();
            }
            // The next tick is scheduled even after a reconnect or route switch, which keeps the
            // loop alive until a full shutdown stops it.
            mHandler.postDelayed(this, heartBeatTime);
        }
    };


    /**
     * resendFlag 0 means a first send, so the chat page listener is notified.
     */
    public void sendMsg(Message msg) {
        sendMsg(msg, 0);
    }

    /**
     * resendFlag 1 means a resend: the database status still changes, but the chat page is not
     * notified again. Type 15 messages skip status updates and timeout tracking and are only sent.
     */
    public void sendMsg(Message msg, int resendFlag) {
        Logger.d((client == null) + "发送消息》》Message_id：" + msg.getMessage_id());

        //判断是否已经初始化了，如果没有则切换线路重连
        if (client == null) {
            // The message is not queued: a route switch is started and the message is marked
            // failed at once.
            switchRoute();
            if (15 != msg.getMsg_type()){
                msg.setMsg_status(Constants.SEND_MESSAGE_FAILED);
                IMDataBase.getInstance(mContext).updateMsgStatus(msg.getMessage_id(), msg.getMsg_status());
                if (resendFlag != 1) {
                    //发送失败的消息也需要推送到聊天页面
                    StarChatUtil.getInstance().notifyReceiveMessageListener(msg);
                }
            }
            return;
        }
        if (StarChatUtil.getInstance().isNeed_build_new_custom() && reLoginCustomListener != null) {//发送消息之前判读是否需要重新登录客服
            Logger.d("发送消息》》执行reLogin");
            // The message goes to the re-login listener with no frame, and nothing is sent here.
            reLoginCustomListener.reLogin(msg, null);
        } else {//正常发送消息
            if (client.isOpen()) {
                if (15 != msg.getMsg_type()) {
                    //更新发送状态
                    msg.setMsg_status(Constants.SEND_MESSAGE_LOADING);
                    //更新Value
                    IMDataBase.getInstance(mContext).updateMsgStatus(msg.getMessage_id()
                            , msg.getMsg_status());
                    if (resendFlag != 1) {
                        //发送的消息也需要推送到聊天页面
                        StarChatUtil.getInstance().notifyReceiveMessageListener(msg);
                    }
                    //判断是否回执，发送超过10秒后服务器还没回执就超时
                    sMessageMap.put(msg.getMessage_id(), System.currentTimeMillis() / 1000);
                }
                // Type 15 messages are still sent; they are just not tracked.
                client.send(new MsgInfoBean().getCommonMsg(msg));
            } else {
                switchRoute();
                if (15 != msg.getMsg_type()) {
                    msg.setMsg_status(Constants.SEND_MESSAGE_FAILED);
                    IMDataBase.getInstance(mContext).updateMsgStatus(msg.getMessage_id(), msg.getMsg_status());
                    if (resendFlag != 1) {
                        //发送失败的消息也需要推送到聊天页面
                        StarChatUtil.getInstance().notifyReceiveMessageListener(msg);
                    }
                }
            }
        }


    }


    /**
     * 发送消息，目前总是返回false
     */
    public Boolean sendMessage(Message msg, int resendFlag, byte[] frame) {
        if (client != null) {
            if (StarChatUtil.getInstance().isNeed_build_new_custom() && reLoginCustomListener != null) {//发送消息之前判读是否需要重新登录客服
                reLoginCustomListener.reLogin(msg, frame);
            } else {//正常发送消息
                int type = msg.getMsg_type();
                if (client.isOpen()) {
                    //判断是否回执，发送超过10秒后服务器还没回执就超时
                    sMessageMap.put(msg.getMessage_id(), System.currentTimeMillis() / 1000);
                    // Types 15, 16 and 17 skip the status update and chat-page notification but
                    // are still sent.
                    if (17 != type && 15 != type && 16 != type) {
                        //更新发送状态
                        msg.setMsg_status(Constants.SEND_MESSAGE_LOADING);
                        //更新Value
                        IMDataBase.getInstance(mContext).updateMsgStatus(msg.getMessage_id()
                                , msg.getMsg_status());
                        if (resendFlag != 1) {
                            //发送的消息也需要推送到聊天页面
                            StarChatUtil.getInstance().notifyReceiveMessageListener(msg);
                        }
                    }
                    client.send(frame);
                } else {
                    if (15 != type && 17 != type && 16 != type) {
                        msg.setMsg_status(Constants.SEND_MESSAGE_TO_BE_SENT);
                        //更新Value
                        IMDataBase.getInstance(mContext).updateMsgStatus(msg.getMessage_id()
                                , msg.getMsg_status());
                        //待发送的消息也需要推送到聊天页面
                        if (resendFlag != 1) {
                            StarChatUtil.getInstance().notifyReceiveMessageListener(msg);
                        }
                    }
                    return false;
                }
            }
            return false;
        } else {
            return false;
        }
    }


    /**
     * Sends a raw frame only when open; otherwise the frame is dropped.
     */
    public void sendMessage(byte[] message) {
        if (client != null && client.isOpen()) {
            client.send(message);
        }
    }


    /**
     * 消息发送超时检测
     */
    private Handler loadHandler;
    private HandlerThread loadThread;

    /**
     * Starts one background loop. Its HandlerThread wakes every 5 s and hands a scan to the pool,
     * which fails every tracked message older than 10 s.
     */
    private void checkSendMessageIsTimeOutTask() {
        if (loadHandler != null) {
            return;
        }

        loadThread = new HandlerThread(getClass().getSimpleName());
        loadThread.start();
        loadHandler = new Handler(loadThread.getLooper()) {
            @Override
            public void handleMessage(android.os.Message msg) {
                //处理任务
                pool.execute(() -> {
                    //消息超时检测
                    Iterator<Map.Entry<String, Long>> iterator = sMessageMap.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, Long> entry = iterator.next();
                        // Strictly greater than 10: with both times in whole seconds, an entry
                        // becomes eligible once 11 seconds have elapsed.
                        if (((System.currentTimeMillis() / 1000) - entry.getValue()) > 10) {
                            Message messageInfo = new Message();
                            messageInfo.setMessage_id(entry.getKey());
                            Logger.d("消息发送超时：" + messageInfo.getMessage_id());
                            messageInfo.setMsg_status(Constants.SEND_MESSAGE_FAILED);
                            StarChatUtil.getInstance().notifyUpdateMessageStatus(messageInfo);
                            IMDataBase.getInstance(mContext).updateMsgStatus(messageInfo.getMessage_id(), messageInfo.getMsg_status());
                            // Removing through the entry-set iterator also deletes the id from
                            // sMessageMap, so each timed-out message is reported only once.
                            iterator.remove();
                        }
                    }
                });
                // The next scan is scheduled whether or not the pool has finished this one.
                loadHandler.sendEmptyMessageDelayed(0, 5000);
            }
        };
        loadHandler.sendEmptyMessage(0);
    }


    //进行批量消息的回执
    private Handler batchReceiptHandler;
    private HandlerThread batchReceiptThread;
    /**
     * Maps chat id to the seqs that still need a batch receipt; batchReceipt adds to it and
     * removes a chat's entry after each flush.
     */
    private Map<String, List<Long>> maps = new ConcurrentHashMap<>();

    /**
     * Starts one loop that wakes every second and flushes, through batchReceipt with fromTimer
     * true, every chat that has pending seqs.
     */
    private void batchReceiptTask() {
        if (batchReceiptHandler != null) {
            return;
        }
        batchReceiptThread = new HandlerThread(getClass().getSimpleName());
        batchReceiptThread.start();
        batchReceiptHandler = new Handler(batchReceiptThread.getLooper()) {
            @Override
            public void handleMessage(android.os.Message msg) {
                //处理任务
                pool.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // batchReceipt会移除maps中的键，因此遍历键的副本
                            for (String chat_id : new ArrayList<>(maps.keySet())) {
                                List<Long> list = maps.get(chat_id);
                                int size = list.size();
                                // An empty list is skipped, so chats with nothing pending do not
                                // send a receipt.
                                if (size > 0) {//仅当有回执才处理
                                    batchReceipt(chat_id, 0, true);
                                }
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                });


                batchReceiptHandler.sendEmptyMessageDelayed(0, 1000);
            }
        };
        batchReceiptHandler.sendEmptyMessage(0);
    }


    /**
     * 收到消息之后进行批量处理
     * fromTimer：表现当前消息处理的逻辑过程，如果为true说明到了定时任务了，
     * 由于我们是根据收到的消息确定那些需要回执
     * 所以不管用户会不会收到消息，在到时间收到了消息，就需要对所有消息做回执
     */
    public synchronized void batchReceipt(String chat_id, long seq, boolean fromTimer) {
        // Two paths reach the send. A call from a receipt appends its seq and returns until 20 are
        // pending; the timer flushes whatever is pending. Both sort in descending order and send
        // one range from the largest seq to the smallest.
        List<Long> list = maps.get(chat_id);
        if (list == null) {
            list = new ArrayList<>();
        }

        // Putting the list back registers a new list, so the timer can find it later.
        maps.put(chat_id, list);
        if (!fromTimer) {
            // 定时任务（fromTimer为true）只处理已收到的seq，不加入seq
            list.add(seq);
            // Example: the twentieth seq for a chat triggers an immediate flush; fewer wait for
            // the one-second timer.
            if (list.size() < 20) {
                return;
            }
            //进行排序
            Collections.sort(list, (o1, o2) -> {
                if (o1 > o2) {
                    return -1;
                } else {
                    return 1;
                }
            });
        } else {
            //进行排序
            Collections.sort(list, (o1, o2) -> {
                if (o1 > o2) {
                    return -1;
                } else {
                    return 1;
                }
            });
        }

        // Example: pending seqs 5, 9 and 7 sort to 9, 7, 5, giving start_seq 9 and end_seq 5. An
        // empty list sends 0 and 0.
        long start_seq = 0;
        long end_seq = 0;
        if (!list.isEmpty()) {
            start_seq = list.get(0);
            end_seq = list.get(list.size() - 1);
        }
        if (client != null && client.isOpen()) {
            //把回执信息转成字节数组
            client.send(new MsgInfoBean().getReceiptMsg(chat_id, Objects.requireNonNull(MConstant.INSTANCE.getCusResultBean()).getSession_id(), start_seq, end_seq));
        }
        // The entry is dropped even if the socket was not open, so those seqs are not acknowledged
        // again by a later flush.
        maps.remove(chat_id);
    }


    //处理回执相关
    public synchronized void processingReceipt(MsgInfoBean messageInfoBean) {
        // Every exception is caught and logged, so a receipt that fails partway stops processing
        // but does not reach the caller.
        try {
            int msg_type;
            ReceiptContentMsgBean receiptMsgBean = messageInfoBean.getReceiptMsgBean();
            String message_id = receiptMsgBean.getMessageID();
            msg_type = receiptMsgBean.getMSGType();

            Logger.d("消息回执:message_id: " + message_id
                    + "  >>>seq:" + receiptMsgBean.getSEQ()
                    + "\ngetTypeValue=" + receiptMsgBean.getType()
                    + "\n>>getType:" + receiptMsgBean.getType()
                    + "\nmsgType:" + msg_type
            );

            // Removed first so the timeout scan cannot also mark this message failed.
            sMessageMap.remove(message_id);
            Message msgInfo = new Message();
            // Withdraw receipt: seq, chat id and id are copied from the stored withdrawn message,
            // the database seq and type are updated, and the map entry is removed.
            if (16 == msg_type) {
                Message wM = withdrawMsgMap.get(message_id);
                msgInfo.setMsg_type(msg_type);
                msgInfo.setSeq(wM.getSeq());
                msgInfo.setChatId(wM.getChatId());
                msgInfo.setMessage_id(wM.getMessage_id());
                //撤回数据库消息，修改seq
                IMDataBase.getInstance(mContext).updateReplySeq(msgInfo);
                StarChatUtil.getInstance().notifyUpdateMessageStatus(msgInfo);
                withdrawMsgMap.remove(message_id);
                IMDataBase.getInstance(mContext).updateMessageType(msgInfo);
            } else if (17 == msg_type) {//一次已读回执对应多条消息，这里需要为每个消息都改变一次已读状态
                Logger.d("收到发送已读消息的回执 receiptMsg：" + receiptMsgBean);
                UnreadReceiveMsgBean unreadReceiveMsgBean = readMsgMap.get(message_id);
                List<Message> list = unreadReceiveMsgBean.getListMsg();
                int listMsg_size = list.size();
                for (int k = 0; k < listMsg_size; k++) {
                    Message m = list.get(k);
                    msgInfo.setSeq(m.getSeq());
                    msgInfo.setChatId(m.getChatId());
                    msgInfo.setMessage_id(m.getMessage_id());
                    // Status 7 is written both to the database and to the update notification for
                    // each message in the stored batch.
                    msgInfo.setMsg_status(7);
                    IMDataBase.getInstance(mContext).updateMsgStatus(m.getMessage_id(), 7);
                    StarChatUtil.getInstance().notifyUpdateMessageStatus(msgInfo);
                }
                readMsgMap.remove(message_id);
            } else {
                // The send time is overridden only when the receipt carries a positive value.
                if (messageInfoBean.getSendTime() > 0) {
                    msgInfo.setSendTime(messageInfoBean.getSendTime());
                }
                msgInfo.setSeq(receiptMsgBean.getSEQ());
                msgInfo.setMessage_id(message_id);
                msgInfo.setMsg_status(Constants.SEND_MESSAGE_SUCCESS);
                //如果发送的消息收到回执是对方已经读的消息，需要把消息状态定义为已读
                if (receiptMsgBean.getType() == 8) {
                    msgInfo.setRead_num(IMDataBase.getInstance(mContext).queryByMessageId(message_id).getRead_num() + 1);
                    msgInfo.setMsg_status(8);
                    IMDataBase.getInstance(mContext).updateMsgStatusAndReadNum(msgInfo);
                    StarChatUtil.getInstance().notifyUpdateMessageStatus(msgInfo);
                } else {
                    IMDataBase.getInstance(mContext).updateMessage(msgInfo);
                    //收到发送消息的回执则进行一次聊天室批量回执
                    if (receiptMsgBean.getType() == 3) {
                        //判断聊天类型是不是单聊
                        Conversation conversation = IMDataBase.getInstance(mContext).queryByChatId(messageInfoBean.getChatID());
                        // Only conversations found in the database and not of type "oto" queue the
                        // receipt's seq for a batch receipt.
                        if (conversation != null && !"oto".equals(conversation.getType())) {
                            batchReceipt(messageInfoBean.getChatID(), messageInfoBean.getSeq(), false);
                        }
                    }
                    StarChatUtil.getInstance().notifyUpdateMessageStatus(msgInfo);
                }
            }
        } catch (Exception e) {
            Logger.d("处理回执相关异常：" + e);
        }

    }


    /**
     * When set and StarChatUtil reports that a new custom build is needed, both send methods hand
     * the message to this listener instead of sending it.
     */
    private ReLoginCustomListener reLoginCustomListener;

    public void setReLoginCustomListener(ReLoginCustomListener reLoginCustomListener) {
        this.reLoginCustomListener = reLoginCustomListener;
    }

    public interface ReLoginCustomListener {
        /**
         * frame is null when called from sendMsg and holds the encoded frame when called from
         * sendMessage.
         */
        void reLogin(Message msg, byte[] frame);
    }

    //修改失败消息
    public void setMsgFailed(Message message) {
        //更新发送状态
        message.setMsg_status(Constants.SEND_MESSAGE_FAILED);
        //通知消息状态改变了
        StarChatUtil.getInstance().notifyUpdateMessageStatus(message);
        //这里需要更新下数据库消息的状态
        IMDataBase.getInstance(mContext).updateMsgStatus(message.getMessage_id()
                , message.getMsg_status());
    }

}
