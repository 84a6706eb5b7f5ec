/*
 * Stores chat messages, users and conversations in a local SQLite database through one shared
 * writable handle. Message and session rows carry an owner column set from the session id in
 * MConstant, and message and session reads filter on it so each signed-in account sees only its
 * own rows. Incoming messages pass through saveMessage, which asks isCanSave whether a row with
 * the same message_id (or, when that is empty, the same message_seq) already exists, then notifies
 * the receive listener and inserts. Readers page a chat's messages ordered by message_seq and
 * rebuild Message objects from cursor rows, decoding the reply_msg column from JSON with Gson.
 * Updaters either change one or two columns or, in updateMessage, write only the fields that carry
 * a non-empty or non-zero value. Most methods call requireNonNull on MConstant's result bean, so a
 * session must be present before they are used.
 */
package com.elvator.chat.sdk.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.elvator.chat.sdk.StarChatUtil;
import com.elvator.chat.sdk.bean.Conversation;
import com.elvator.chat.sdk.bean.User;
import com.elvator.chat.sdk.common.tools.MConstant;
import com.elvator.chat.sdk.entity.Message;
import com.elvator.chat.sdk.http.Logger;

import java.util.LinkedList;
import java.util.Objects;

/**
 * Lazily created singleton. Only getInstance, both saveMessage overloads and isCanSave are
 * synchronized, so the other reads and updates can run at the same time as one another and as
 * those methods.
 */
public class IMDataBase {

    /**
     * File name handed to IMDBHelper; every instance opens this same database file.
     */
    public static final String DB_NAME = "su_DB";
    /**
     * Schema version handed to IMDBHelper together with DB_NAME.
     */
    public static final int VERSION = 202209;
    /**
     * The single instance; it stays null if opening the database threw, so a later getInstance
     * call tries again.
     */
    private static IMDataBase sqliteDB;
    /**
     * Opened once in the constructor and shared by every query, insert, update and delete below;
     * this class never closes it.
     */
    private SQLiteDatabase db;
    private IMDBHelper dbHelper;
    /**
     * Shared converter that writes reply_msg as JSON in saveMessage and updateMessage and reads it
     * back into a Message in the readers.
     */
    private Gson gson = new Gson();
    /**
     * Only the message table is named by this field; the user and session tables are written
     * inline in their queries.
     */
    private final String MSG_TABLE_NAME = "message";
    private Context mContext;

    /**
     * Private so instances come only from getInstance; opening the database here can throw
     * SQLiteException, which getInstance catches.
     */
    private IMDataBase(Context context) {
        dbHelper = new IMDBHelper(context, DB_NAME, null, VERSION);
        // Opening the writable database happens in the constructor, so the first getInstance call
        // pays the cost of creating or opening the file.
        db = dbHelper.getWritableDatabase();
    }

    /**
     * Synchronized on the class so two threads cannot both see null and build two instances.
     */
    synchronized public static IMDataBase getInstance(Context context) {
        if (sqliteDB == null) {
            try {
                // The application context is used, so the singleton does not keep a caller's
                // shorter-lived context reachable.
                sqliteDB = new IMDataBase(context.getApplicationContext());
            } catch (SQLiteException e) {
                // After logging, sqliteDB is still null and null is returned, so callers must
                // handle a null result from this method.
                Log.e("IMDataBase", "数据库初始化失败，尝试修复: " + e.getMessage());
            }
        }
        return sqliteDB;
    }

    /**
     * 保存最新的单条消息
     *
     * @param message
     */
    synchronized public boolean saveMessage(final Message message, boolean isNeedNotify) {
        // Duplicate check comes first: isCanSave looks up the seq and message_id for the current
        // owner, and a match makes this return false without notifying or inserting. isCanSave
        // sits outside any try, so a missing session bean throws from here.
        long m_seq = message.getSeq();
        String mId = message.getMessage_id();
        Logger.d("保存消息m_seq：" + m_seq + ">>>>mId:" + mId);
        if (!isCanSave(m_seq, mId)) {
            Logger.d("当前消息已存在于本地数据库当中！！！" + message.getSeq());
            return false;
        }
        // Passes true as isCanSave because the lookup above already decided the row is new.
        return saveMessage(message, isNeedNotify,true);
    }

    /**
     * Notifies the receive listener when asked, then builds one row from every Message field and
     * inserts it. After the isCanSave check it returns true even when the insert or the owner
     * lookup throws, because the catch only prints the stack trace.
     */
    synchronized public boolean saveMessage(final Message message, boolean isNeedNotify, boolean isCanSave) {
        try {
            // A false flag returns before the listener is notified and before anything is written.
            if (!isCanSave) {
                Logger.d(message.getSeq() + "《已经存在或者该消息类型不需要存本地>>msgType:" + message.getMsg_type());
                return false;
            }
            // The listener is told before the row is written, so a listener that reads the
            // database right away may not yet find this message.
            if (isNeedNotify) {
                StarChatUtil.getInstance().notifyReceiveMessageListener(message);
            }
            Logger.d("保存消息成功：" + message.getSeq() + ">>getMsg_type:" + message.getMsg_type());
            ContentValues values = new ContentValues();
            values.put("message_id", message.getMessage_id());
            // The owner column comes from the current session bean, not from the message, which is
            // what ties the row to the signed-in account.
            values.put("owner", Objects.requireNonNull(MConstant.INSTANCE.getCusResultBean()).getSession_id());
            values.put("sys_object_session_id", message.getSys_object_session_id());
            values.put("sys_subject_session_id", message.getSys_subject_session_id());
            values.put("create_at", message.getCreateTime());
            values.put("content", message.getContent());
            values.put("sender_id", message.getSender());
            values.put("hint_type", message.getHint());
            values.put("receiver_id", message.getReceive());
            values.put("image_thumb_url", message.getImage_thumb_url());
            values.put("image_thumb_path", message.getImage_thumb_path());
            values.put("video_thumb_url", message.getVideo_thumb_url());
            values.put("video_thumb_path", message.getVideo_thumb_path());
            values.put("video_url", message.getVideo_url());
            values.put("video_path", message.getVideo_path());
            values.put("msg_status", message.getMsg_status());

            // A zero send time is replaced by the current time in whole seconds, e.g.
            // 1700000000123 ms becomes 1700000000.
            if (0 == message.getSendTime()) {
                values.put("send_time", (System.currentTimeMillis() / 1000));
            } else {
                values.put("send_time", message.getSendTime());
            }

            values.put("msg_type", message.getMsg_type());
            values.put("content_type", message.getContentType());
            values.put("chat_id", message.getChatId());
            values.put("image_url", message.getImage_url());
            values.put("image_path", message.getImage_path());
            values.put("video_url", message.getVideo_url());
            values.put("video_path", message.getVideo_path());
            values.put("item_type", message.getItem_type());
            values.put("image_width", message.getImage_width());
            values.put("image_height", message.getImage_height());
            values.put("retry_times", message.getRetryTimes());
            values.put("translate", message.getTranslate());
            values.put("video_thumb_width", message.getVideo_thumb_width());
            values.put("video_thumb_height", message.getVideo_thumb_height());
            // A positive server seq is stored as is; otherwise the preset seq fills message_seq so
            // the row still sorts among the chat's messages.
            values.put("message_seq", (message.getSeq() > 0) ? message.getSeq() : message.getPresetSeq());
            values.put("duration", message.getDuration());
            values.put("read_num", message.getRead_num());
            values.put("chat_type", message.getChat_type());
            values.put("prompt_time", message.getPrompTime());
            // Reply columns are written only when a reply message is attached; otherwise they are
            // left out of the row.
            if (message.getReply_msg() != null) {
                values.put("reply_seq", message.getReply_seq());
                values.put("reply_msg", gson.toJson(message.getReply_msg()));
            }
            // insert reports failure by returning -1, which is ignored here, so a failed insert
            // still reaches the true return.
            db.insert(MSG_TABLE_NAME, null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 根据聊天id，拉取本地消息历史记录
     *
     * @param chatId
     * @return
     */
    public LinkedList<Message> getMessageList(String chatId, int index, int count) {
        // Pages a chat's messages newest first; index counts pages, not rows. Rows are read column
        // by column inline instead of through toMessage.
        LinkedList<Message> messages = new LinkedList<>();

        try {
            // The offset is computed by SQLite as index times count, e.g. index 2 and count 20
            // skip 40 rows and return up to the next 20, highest message_seq first.
            Cursor cursor = db.rawQuery("select * from " + MSG_TABLE_NAME + " where chat_id = ? and owner = ? order by message_seq desc limit ? * ? , ?",
                    new String[]{chatId, Objects.requireNonNull(MConstant.INSTANCE.getCusResultBean()).getSession_id(), index + "", count + "", count + ""});

            // On an empty result moveToFirst fails, isAfterLast is true and the loop is skipped,
            // giving an empty list.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Message message = new Message();
                message.setMessage_id(cursor.getString(cursor.getColumnIndex("message_id")));
                message.setSys_object_session_id(cursor.getString(cursor.getColumnIndex("sys_object_session_id")));
                message.setSys_subject_session_id(cursor.getString(cursor.getColumnIndex("sys_subject_session_id")));
                message.setM_id(cursor.getInt(cursor.getColumnIndex("m_id")));
                message.setHint(cursor.getInt(cursor.getColumnIndex("hint_type")));
                message.setSendTime(cursor.getLong(cursor.getColumnIndex("send_time")));
                message.setOwner(cursor.getString(cursor.getColumnIndex("owner")));
                message.setSender(cursor.getString(cursor.getColumnIndex("sender_id")));
                message.setDuration(cursor.getInt(cursor.getColumnIndex("duration")));
                message.setContentType(cursor.getInt(cursor.getColumnIndex("content_type")));
                message.setContent(cursor.getString(cursor.getColumnIndex("content")));
                message.setReceive(cursor.getString(cursor.getColumnIndex("receiver_id")));
                message.setImage_url(cursor.getString(cursor.getColumnIndex("image_url")));
                message.setImage_path(cursor.getString(cursor.getColumnIndex("image_path")));
                message.setVideo_url(cursor.getString(cursor.getColumnIndex("video_url")));
                message.setVideo_path(cursor.getString(cursor.getColumnIndex("video_path")));
                message.setImage_thumb_url(cursor.getString(cursor.getColumnIndex("image_thumb_url")));
                message.setImage_thumb_path(cursor.getString(cursor.getColumnIndex("image_thumb_path")));
                message.setVideo_thumb_url(cursor.getString(cursor.getColumnIndex("video_thumb_url")));
                message.setVideo_thumb_path(cursor.getString(cursor.getColumnIndex("video_thumb_path")));
                message.setMsg_status(cursor.getInt(cursor.getColumnIndex("msg_status")));
                message.setChatId(cursor.getString(cursor.getColumnIndex("chat_id")));
                message.setMsg_type(cursor.getInt(cursor.getColumnIndex("msg_type")));
                message.setItem_type(cursor.getInt(cursor.getColumnIndex("item_type")));
                message.setImage_width(cursor.getInt(cursor.getColumnIndex("image_width")));
                message.setImage_height(cursor.getInt(cursor.getColumnIndex("image_height")));
                message.setRetryTimes(cursor.getInt(cursor.getColumnIndex("retry_times")));
                message.setTranslate(cursor.getString(cursor.getColumnIndex("translate")));
                message.setVideo_thumb_width(cursor.getInt(cursor.getColumnIndex("video_thumb_width")));
                message.setVideo_thumb_height(cursor.getInt(cursor.getColumnIndex("video_thumb_height")));
                message.setSeq(cursor.getLong(cursor.getColumnIndex("message_seq")));
                message.setRead_num(cursor.getInt(cursor.getColumnIndex("read_num")));
                message.setChat_type(cursor.getInt(cursor.getColumnIndex("chat_type")));
                message.setReply_seq(cursor.getLong(cursor.getColumnIndex("reply_seq")));
                String replyMsg = cursor.getString(cursor.getColumnIndex("reply_msg"));
                // A null or empty reply_msg leaves the reply unset. A JSON parse error here ends
                // the loop, and the catch below returns the messages added so far.
                if (!TextUtils.isEmpty(replyMsg)) {
                    message.setReply_msg(gson.fromJson(replyMsg, Message.class));
                }
                messages.add(message);
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Never null: errors are swallowed and at worst an empty or partly filled list comes back.
        return messages;
    }

    /**
     * 根据聊天id，拉取本地消息历史记录
     *
     * @param chatId
     * @return
     */
    public LinkedList<Message> getMessageList(String chatId, int index, int count, Long maxSeq) {
        // Pages a chat's messages newest first with index as a row offset rather than a page
        // number; maxSeq is not used by the query. Returns null if the query or owner lookup
        // throws, unlike the overload above.
        LinkedList<Message> messages;
        try {
            // Both limit bounds are plain row counts, e.g. index 40 and count 20 skip 40 rows and
            // return up to 20.
            Cursor cursor = db.rawQuery("select * from " + MSG_TABLE_NAME + " where chat_id = ? and owner = ? order by message_seq desc limit ?, ?",
                    new String[]{chatId, Objects.requireNonNull(MConstant.INSTANCE.getCusResultBean()).getSession_id(), index + "", count + ""});
            messages = toMessage(cursor);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
        return messages;
    }

    /**
     * Returns up to count messages whose message_seq is strictly greater than maxSeq, skipping
     * index rows first. isMax only picks the order, not the filter.
     */
    public LinkedList<Message> getMessageList(String chatId, int index, int count, boolean isMax, Long maxSeq) {
        LinkedList<Message> messages;
        try {
            Cursor cursor;
            String owner = Objects.requireNonNull(MConstant.INSTANCE.getCusResultBean()).getSession_id();
            // true returns the newest rows above maxSeq first, e.g. maxSeq 100 with seqs 101 to
            // 150 and count 10 gives 150 down to 141.
            if (isMax) {
                cursor = db.rawQuery("select * from " + MSG_TABLE_NAME + " where chat_id = ? and owner = ? and message_seq > ? order by message_seq desc limit ?, ?",
                        new String[]{chatId, owner, maxSeq + "", index + "", count + ""});
            } else {
                // false returns the oldest rows above maxSeq first, so the same data gives 101 up
                // to 110.
                cursor = db.rawQuery("select * from " + MSG_TABLE_NAME + " where chat_id = ? and owner = ? and message_seq > ? order by message_seq asc limit ?, ?",
                        new String[]{chatId, owner, maxSeq + "", index + "", count + ""});
            }
            messages = toMessage(cursor);
        } catch (Throwable e) {
            Logger.d(chatId + " 查询本地数据异常：" + e);
            e.printStackTrace();
            // null, not an empty list, marks a failure so callers can tell it apart from having no
            // newer messages.
            return null;
        }
        return messages;
    }

    /**
     * Returns the highest (isMax) or lowest message_seq stored for the chat under the current
     * owner by fetching one row in that order. Returns null when the chat has no rows or the query
     * throws.
     */
    public Long getMsgMinOrMaxSeq(String chatId, boolean isMax) {
        try {
            Cursor cursor;
            if (isMax) {
                // Offset 0 and limit 1 keep only the first row of the sorted result.
                cursor = db.rawQuery("select * from " + MSG_TABLE_NAME + " where chat_id = ? and owner = ? order by message_seq desc limit ?, ?",
                        new String[]{chatId, Objects.requireNonNull(MConstant.INSTANCE.getCusResultBean()).getSession_id(), "0", "1"});
            } else {
                cursor = db.rawQuery("select * from " + MSG_TABLE_NAME + " where chat_id = ? and owner = ? order by message_seq asc limit ?, ?",
                        new String[]{chatId, Objects.requireNonNull(MConstant.INSTANCE.getCusResultBean()).getSession_id(), "0", "1"});
            }

            cursor.moveToFirst();
            // The loop body returns on its first pass, so it acts as a check that one row exists.
            while (!cursor.isAfterLast()) {
                long seq = cursor.getLong(cursor.getColumnIndex("message_seq"));
                cursor.close();
                return seq;
            }
            cursor.close();
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
        // Reached only when the cursor was empty.
        return null;
    }

    /**
     * 根据聊天id，拉取本地消息历史记录(根据查询endSeq来拉取消息)
     *
     * @param chatId   群聊id
     * @param beginSeq 开始seq
     * @param endSeq   结束seq
     * @return
     */
    public LinkedList<Message> getMessageList(String chatId, Long beginSeq, Long endSeq) {
        // Returns messages with message_seq in the half-open range (beginSeq, endSeq], newest
        // first. The row limit is endSeq minus beginSeq, e.g. 10 and 20 allow at most 10 rows,
        // seqs 11 to 20. A null endSeq or beginSeq makes the subtraction throw, and the catch
        // returns null.
        LinkedList<Message> messages;
        try {
            Cursor cursor = db.rawQuery("select * from " + MSG_TABLE_NAME + " where chat_id = ? and owner = ? and message_seq > ? and message_seq <= ? order by message_seq desc limit ?, ?",
                    new String[]{chatId, Objects.requireNonNull(MConstant.INSTANCE.getCusResultBean()).getSession_id(), beginSeq + "", endSeq + "", "0", (endSeq - beginSeq) + ""});
            messages = toMessage(cursor);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
        return messages;
    }

    //Cursor 转 Message
    private LinkedList<Message> toMessage(Cursor cursor) {
        // Shared row mapper for the paged readers; it always closes the cursor it is given.
        LinkedList<Message> messages = new LinkedList<>();
        int message_id_index = cursor.getColumnIndex("message_id");
        // If the result has no message_id column the cursor is closed and an empty list is
        // returned instead of reading missing columns.
        if (message_id_index < 0) {
            cursor.close();
            return messages;
        }
        // Walks rows in the order the query sorted them, so the list keeps that order.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Message message = new Message();
            message.setMessage_id(cursor.getString(message_id_index));
            message.setSys_object_session_id(cursor.getString(cursor.getColumnIndex("sys_object_session_id")));
            message.setSys_subject_session_id(cursor.getString(cursor.getColumnIndex("sys_subject_session_id")));
            message.setM_id(cursor.getInt(cursor.getColumnIndex("m_id")));
            message.setHint(cursor.getInt(cursor.getColumnIndex("hint_type")));
            message.setSendTime(cursor.getLong(cursor.getColumnIndex("send_time")));
            message.setOwner(cursor.getString(cursor.getColumnIndex("owner")));
            message.setSender(cursor.getString(cursor.getColumnIndex("sender_id")));
            message.setDuration(cursor.getInt(cursor.getColumnIndex("duration")));
            message.setContentType(cursor.getInt(cursor.getColumnIndex("content_type")));
            message.setContent(cursor.getString(cursor.getColumnIndex("content")));
            message.setReceive(cursor.getString(cursor.getColumnIndex("receiver_id")));
            message.setImage_url(cursor.getString(cursor.getColumnIndex("image_url")));
            message.setImage_path(cursor.getString(cursor.getColumnIndex("image_path")));
            message.setVideo_url(cursor.getString(cursor.getColumnIndex("video_url")));
            message.setVideo_path(cursor.getString(cursor.getColumnIndex("video_path")));
            message.setImage_thumb_url(cursor.getString(cursor.getColumnIndex("image_thumb_url")));
            message.setImage_thumb_path(cursor.getString(cursor.getColumnIndex("image_thumb_path")));
            message.setVideo_thumb_url(cursor.getString(cursor.getColumnIndex("video_thumb_url")));
            message.setVideo_thumb_path(cursor.getString(cursor.getColumnIndex("video_thumb_path")));
            message.setMsg_status(cursor.getInt(cursor.getColumnIndex("msg_status")));
            message.setChatId(cursor.getString(cursor.getColumnIndex("chat_id")));
            message.setMsg_type(cursor.getInt(cursor.getColumnIndex("msg_type")));
            message.setItem_type(cursor.getInt(cursor.getColumnIndex("item_type")));
            message.setImage_width(cursor.getInt(cursor.getColumnIndex("image_width")));
            message.setImage_height(cursor.getInt(cursor.getColumnIndex("image_height")));
            message.setRetryTimes(cursor.getInt(cursor.getColumnIndex("retry_times")));
            message.setTranslate(cursor.getString(cursor.getColumnIndex("translate")));
            message.setVideo_thumb_width(cursor.getInt(cursor.getColumnIndex("video_thumb_width")));
            message.setVideo_thumb_height(cursor.getInt(cursor.getColumnIndex("video_thumb_height")));
            message.setSeq(cursor.getLong(cursor.getColumnIndex("message_seq")));
            message.setRead_num(cursor.getInt(cursor.getColumnIndex("read_num")));
            message.setChat_type(cursor.getInt(cursor.getColumnIndex("chat_type")));
            message.setReply_seq(cursor.getLong(cursor.getColumnIndex("reply_seq")));
            String replyMsg = cursor.getString(cursor.getColumnIndex("reply_msg"));
            // Unlike the inline readers, a bad reply JSON here is logged and only that reply is
            // dropped; the message itself is still added.
            if (!TextUtils.isEmpty(replyMsg)) {
                Logger.d("replyMsg：：" + replyMsg);
                try {
                    message.setReply_msg(gson.fromJson(replyMsg, Message.class));
                } catch (Throwable e) {
                    Logger.d("解析回复消息提异常：：" + replyMsg + "\n" + e);
                }
            }
            messages.add(message);
            cursor.moveToNext();
        }
        // Closing here means callers must not use the cursor after this returns.
        cursor.close();
        return messages;
    }

    /**
     * 查询对话中最新消息
     *
     * @param chatId
     * @return
     */
    public LinkedList<Message> getMaxSeqMessage(String chatId) {
        // Fetches the single newest message of the chat by message_seq and returns it in a list of
        // at most one element. There is no try block, so query errors and a missing session bean
        // propagate to the caller.
        LinkedList<Message> messages = new LinkedList<>();

        // Offset 0 times 1, limit 1, so only the top row of the descending sort is read.
        Cursor cursor = db.rawQuery("select * from " + MSG_TABLE_NAME + " where chat_id = ? and owner = ? order by message_seq desc limit ? * ? , ?",
                new String[]{chatId, Objects.requireNonNull(MConstant.INSTANCE.getCusResultBean()).getSession_id(), "0", "1", "1"});

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {

            Message message = new Message();
            message.setMessage_id(cursor.getString(cursor.getColumnIndex("message_id")));
            message.setSys_object_session_id(cursor.getString(cursor.getColumnIndex("sys_object_session_id")));
            message.setSys_subject_session_id(cursor.getString(cursor.getColumnIndex("sys_subject_session_id")));
            message.setM_id(cursor.getInt(cursor.getColumnIndex("m_id")));
            message.setHint(cursor.getInt(cursor.getColumnIndex("hint_type")));
            message.setSendTime(cursor.getLong(cursor.getColumnIndex("send_time")));
            message.setOwner(cursor.getString(cursor.getColumnIndex("owner")));
            message.setSender(cursor.getString(cursor.getColumnIndex("sender_id")));
            message.setDuration(cursor.getInt(cursor.getColumnIndex("duration")));
            message.setContentType(cursor.getInt(cursor.getColumnIndex("content_type")));
            message.setContent(cursor.getString(cursor.getColumnIndex("content")));
            message.setReceive(cursor.getString(cursor.getColumnIndex("receiver_id")));
            message.setImage_url(cursor.getString(cursor.getColumnIndex("image_url")));
            message.setImage_path(cursor.getString(cursor.getColumnIndex("image_path")));
            message.setVideo_url(cursor.getString(cursor.getColumnIndex("video_url")));
            message.setVideo_path(cursor.getString(cursor.getColumnIndex("video_path")));
            message.setImage_thumb_url(cursor.getString(cursor.getColumnIndex("image_thumb_url")));
            message.setImage_thumb_path(cursor.getString(cursor.getColumnIndex("image_thumb_path")));
            message.setVideo_thumb_url(cursor.getString(cursor.getColumnIndex("video_thumb_url")));
            message.setVideo_thumb_path(cursor.getString(cursor.getColumnIndex("video_thumb_path")));
            message.setMsg_status(cursor.getInt(cursor.getColumnIndex("msg_status")));
            message.setChatId(cursor.getString(cursor.getColumnIndex("chat_id")));
            message.setMsg_type(cursor.getInt(cursor.getColumnIndex("msg_type")));
            message.setItem_type(cursor.getInt(cursor.getColumnIndex("item_type")));
            message.setImage_width(cursor.getInt(cursor.getColumnIndex("image_width")));
            message.setImage_height(cursor.getInt(cursor.getColumnIndex("image_height")));
            message.setRetryTimes(cursor.getInt(cursor.getColumnIndex("retry_times")));
            message.setTranslate(cursor.getString(cursor.getColumnIndex("translate")));
            message.setVideo_thumb_width(cursor.getInt(cursor.getColumnIndex("video_thumb_width")));
            message.setVideo_thumb_height(cursor.getInt(cursor.getColumnIndex("video_thumb_height")));
            message.setSeq(cursor.getLong(cursor.getColumnIndex("message_seq")));
            message.setRead_num(cursor.getInt(cursor.getColumnIndex("read_num")));
            message.setChat_type(cursor.getInt(cursor.getColumnIndex("chat_type")));
            message.setReply_seq(cursor.getLong(cursor.getColumnIndex("reply_seq")));
            String replyMsg = cursor.getString(cursor.getColumnIndex("reply_msg"));
            if (!TextUtils.isEmpty(replyMsg)) {
                message.setReply_msg(gson.fromJson(replyMsg, Message.class));
            }
            messages.add(message);
            cursor.moveToNext();
        }
        cursor.close();

        return messages;
    }

    /**
     * Writes msg_type for the row matching the message's seq and chat, then always calls
     * updateReplySeq, even if the update threw. A zero type leaves values empty, and
     * SQLiteDatabase.update then throws IllegalArgumentException, which the catch logs.
     */
    public void updateMsgType(Message message) {
        try {
            ContentValues values = new ContentValues();
            if (message.getMsg_type() != 0) {
                values.put("msg_type", message.getMsg_type());
            }
            Logger.d("message.getSeq():" + message.getSeq() + ">>>message.getChatId():" + message.getChatId() + ">>>message.getMsg_type()：" + message.getMsg_type());
            // Matches on message_seq and chat_id only, without owner, so rows of every owner with
            // that seq in that chat are changed.
            db.update(MSG_TABLE_NAME, values, "message_seq = ? and chat_id = ?", new String[]{String.valueOf(message.getSeq()), message.getChatId()});
        } catch (Exception e) {
            e.printStackTrace();
            Logger.d("更新消息失败：" + e.getMessage());
        }
        // Runs outside the try; for type 16 it also changes reply_seq on messages that quote this
        // one.
        updateReplySeq(message);
    }

    /**
     * 更新消息状态和已读数量
     *
     * @param message
     */
    public void updateMsgStatusAndReadNum(Message message) {
        // Writes msg_status and read_num, each only when non-zero, so a zero cannot overwrite a
        // stored value.
        try {
            ContentValues values = new ContentValues();
            // If both values are zero, values stays empty and the update throws, which the catch
            // logs.
            if (message.getMsg_status() != 0) {
                values.put("msg_status", message.getMsg_status());
            }
            if (message.getRead_num() != 0) {
                values.put("read_num", message.getRead_num());
            }
            Logger.d("更改消息的已读状态和数量 message.getSeq():" + message.getSeq());
            String mId = message.getMessage_id();
            // With no message_id the row is found by seq and chat; otherwise by message_id and
            // chat.
            if (TextUtils.isEmpty(mId)) {
                // Rows already at status 4 or 1 are excluded by the where clause and keep their
                // status and read count.
                db.update(MSG_TABLE_NAME, values, "message_seq = ? and chat_id = ? and msg_status !=4 and msg_status !=1", new String[]{String.valueOf(message.getSeq()), message.getChatId()});
            } else {
                db.update(MSG_TABLE_NAME, values, "message_id = ? and chat_id = ? and msg_status !=4 and msg_status !=1", new String[]{String.valueOf(mId), message.getChatId()});
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.d("更新消息失败：" + e.getMessage());
        }

    }

    /**
     * 更新消息状态
     *
     * @param msgStatus
     * @param mId
     */
    public void updateMsgStatus(String mId, int msgStatus) {
        // Sets msg_status on every row with this message_id, in any chat and for any owner.
        try {
            ContentValues values = new ContentValues();
            values.put("msg_status", msgStatus);
            Logger.d("更新消息状态》》mId:" + mId + ">>>msgStatus:" + msgStatus);
            db.update(MSG_TABLE_NAME, values, "message_id = ?", new String[]{mId});
        } catch (Exception e) {
            e.printStackTrace();
            Logger.d("更新消息失败：" + e.getMessage());
        }
    }

    /**
     * 修改消息
     *
     * @param mId
     * @param messageContent
     */
    public void updateMsgContent(String mId, String messageContent) {
        // Replaces the content of every row with this message_id, in any chat and for any owner; a
        // null content is written as SQL NULL.
        try {
            ContentValues values = new ContentValues();
            values.put("content", messageContent);
            Logger.d("修改消息内容》》mId:" + mId + ">>>newContent:" + messageContent);
            db.update(MSG_TABLE_NAME, values, "message_id = ?", new String[]{mId});
        } catch (Exception e) {
            e.printStackTrace();
            Logger.d("更新消息失败：" + e.getMessage());
        }
    }

    /**
     * 更新消息 message_seq
     *
     * @param mId
     * @param m_seq
     */
    public void updateMsgSeq(String chatId, String mId, Long m_seq) {
        // Moves a message, found by message_id within the chat, to a new message_seq.
        try {
            // A zero seq is skipped. A null Long throws on unboxing here and is caught below, so
            // nothing is written either way.
            if (m_seq != 0) {
                ContentValues values = new ContentValues();
                values.put("message_seq", m_seq);
                db.update(MSG_TABLE_NAME, values, "message_id = ? and chat_id = ?", new String[]{String.valueOf(mId), chatId});
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.d("更新消息失败：" + e.getMessage());
        }
    }

    /**
     * 更新消息 状态和message_seq
     *
     * @param mId
     * @param m_seq
     */
    public void updateMsgSeqAndStatus(String chatId, String mId, Long m_seq, int msgStatus) {
        // Same lookup and zero-seq rule as updateMsgSeq, but also writes msgStatus in the same
        // update; when the seq is zero the status is not written either.
        try {
            if (m_seq != 0) {
                ContentValues values = new ContentValues();
                values.put("message_seq", m_seq);
                values.put("msg_status", msgStatus);
                db.update(MSG_TABLE_NAME, values, "message_id = ? and chat_id = ?", new String[]{String.valueOf(mId), chatId});
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.d("更新消息失败：" + e.getMessage());
        }
    }

    /**
     * 消息类型为16时，将引用该消息的回复消息的 reply_seq 置为负值
     *
     * @param message
     */
    public void updateReplySeq(Message message) {
        // Only type 16 does anything; every other type returns at once.
        if (16 != message.getMsg_type()) {
            return;
        }
        try {
            ContentValues values = new ContentValues();
            // The negated seq marks the quoting rows, e.g. seq 42 turns reply_seq 42 into -42. A
            // later lookup for reply_seq 42 then no longer finds those rows.
            values.put("reply_seq", -message.getSeq());
            // Limited to the same chat, so a reply_seq equal to 42 in another chat is left alone.
            db.update(MSG_TABLE_NAME, values, "reply_seq = ? and chat_id = ?", new String[]{String.valueOf(message.getSeq()), message.getChatId()});
        } catch (Exception e) {
            e.printStackTrace();
            Logger.d("更新消息失败：" + e.getMessage());
        }
    }

    /**
     * 更改消息类型
     *
     * @param message
     */
    public void updateMessageType(Message message) {
        // Writes msg_type without a zero check, unlike updateMsgType, so a zero type is stored; it
        // does not touch reply_seq.
        try {
            Logger.d("更改消息类型 seq：" + message.getSeq() + ">>>mId:" + message.getMessage_id());
            ContentValues values = new ContentValues();
            values.put("msg_type", message.getMsg_type());
            // Rows are found by seq and chat when message_id is empty, otherwise by message_id and
            // chat.
            if (TextUtils.isEmpty(message.getMessage_id())) {
                db.update(MSG_TABLE_NAME, values, "message_seq = ? and chat_id = ?", new String[]{String.valueOf(message.getSeq()), message.getChatId()});
            } else {
                db.update(MSG_TABLE_NAME, values, "message_id = ? and chat_id = ?", new String[]{String.valueOf(message.getMessage_id()), message.getChatId()});
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.d("更新消息失败：" + e.getMessage());
        }

    }

    /**
     * 更新消息内容
     *
     * @param message
     */
    public void updateMsgContent(Message message) {
        // Matches on message_id alone; a null id becomes the string "null" through String.valueOf
        // and matches nothing real.
        try {
            Logger.d("更改消息内容 seq：" + message.getSeq() + ">>>mId:" + message.getMessage_id());
            ContentValues values = new ContentValues();
            values.put("content", message.getContent());
            db.update(MSG_TABLE_NAME, values, "message_id = ?", new String[]{String.valueOf(message.getMessage_id())});
        } catch (Exception e) {
            e.printStackTrace();
            Logger.d("更新消息失败：" + e.getMessage());
        }
    }

    /**
     * 修改消息属性
     *
     * @param message
     */
    public void updateMessage(Message message) {
        // Partial update keyed on message_id: each column is written only when the message carries
        // a non-empty string or non-zero number, so this method cannot clear a field. item_type
        // and chat_type are never changed here.
        Logger.d("updateMessage：" + message.getSeq() + ">>getMsg_type:" + message.getMsg_type() + ">>>>>>mId:" + message.getMessage_id() + ">>msg_status:" + message.getMsg_status());
        try {
            ContentValues values = new ContentValues();
            // Zero create_at means unset and keeps the stored value.
            if (message.getCreateTime() != 0) {
                values.put("create_at", message.getCreateTime());
            }
            if (!TextUtils.isEmpty(message.getContent())) {
                values.put("content", message.getContent());
            }
            if (!TextUtils.isEmpty(message.getSender())) {
                values.put("sender_id", message.getSender());
            }
            if (!TextUtils.isEmpty(message.getReceive())) {
                values.put("receiver_id", message.getReceive());
            }
            if (!TextUtils.isEmpty(message.getImage_thumb_url())) {
                values.put("image_thumb_url", message.getImage_thumb_url());
            }
            if (!TextUtils.isEmpty(message.getImage_thumb_path())) {
                values.put("image_thumb_path", message.getImage_thumb_path());
            }
            if (!TextUtils.isEmpty(message.getVideo_thumb_url())) {
                values.put("video_thumb_url", message.getVideo_thumb_url());
            }
            if (!TextUtils.isEmpty(message.getVideo_thumb_path())) {
                values.put("video_thumb_path", message.getVideo_thumb_path());
            }
            if (!TextUtils.isEmpty(message.getVideo_url())) {
                values.put("video_url", message.getVideo_url());
            }
            if (!TextUtils.isEmpty(message.getVideo_path())) {
                values.put("video_path", message.getVideo_path());
            }
            // Status and send time need to be positive; the other numeric fields below only need
            // to be non-zero, so negative values are written.
            if (message.getMsg_status() > 0) {
                values.put("msg_status", message.getMsg_status());
            }

            if (0 != message.getMsg_type()) {
                values.put("msg_type", message.getMsg_type());
            }

            if (0 != message.getContentType()) {
                values.put("content_type", message.getContentType());
            }

            if (!TextUtils.isEmpty(message.getChatId())) {
                values.put("chat_id", message.getChatId());
            }

            if (!TextUtils.isEmpty(message.getImage_url())) {
                values.put("image_url", message.getImage_url());
            }

            if (!TextUtils.isEmpty(message.getImage_path())) {
                values.put("image_path", message.getImage_path());
            }

            if (0 != message.getImage_width()) {
                values.put("image_width", message.getImage_width());
            }

            if (0 != message.getImage_height()) {
                values.put("image_height", message.getImage_height());
            }

            if (0 != message.getRetryTimes()) {
                values.put("retry_times", message.getRetryTimes());
            }

            if (!TextUtils.isEmpty(message.getTranslate())) {
                values.put("translate", message.getTranslate());
            }

            if (0 != message.getVideo_thumb_width()) {
                values.put("video_thumb_width", message.getVideo_thumb_width());
            }

            if (0 != message.getVideo_thumb_height()) {
                values.put("video_thumb_height", message.getVideo_thumb_height());
            }

            if (!TextUtils.isEmpty(message.getOwner())) {
                values.put("owner", message.getOwner());
            }

            // A zero seq keeps the stored message_seq; a non-zero one moves the message in seq
            // order.
            if (0 != message.getSeq()) {
                values.put("message_seq", message.getSeq());
            }

            if (0 < message.getSendTime()) {
                values.put("send_time", message.getSendTime());
            }

            if (0 != message.getDuration()) {
                values.put("duration", message.getDuration());
            }
            if (0 != message.getHint()) {
                values.put("hint_type", message.getHint());
            }
            if (0 != message.getRead_num()) {
                values.put("read_num", message.getRead_num());
            }
            if (0 != message.getPrompTime()) {
                values.put("prompt_time", message.getPrompTime());
            }
            if (0 != message.getReply_seq()) {
                values.put("reply_seq", message.getReply_seq());
            }
            // The reply is stored as JSON so the readers can decode it with Gson; a null reply
            // keeps the stored one.
            if (message.getReply_msg() != null) {
                values.put("reply_msg", gson.toJson(message.getReply_msg()));
            }
            // If every field was empty or zero, values is empty and update throws, which the catch
            // logs instead of printing success.
            db.update(MSG_TABLE_NAME, values, "message_id = ?", new String[]{message.getMessage_id()});
            Logger.d("更新消息成功：" + message.getMessage_id());
        } catch (Exception e) {
            e.printStackTrace();
            Logger.d("更新消息失败：" + e.getMessage());
        }
    }

    /**
     * Writes prompt_time for the row with this message_id; a zero time is skipped and nothing is
     * written.
     */
    public void updateMsgPromptTime(long promptTime, String msgId) {
        if (0 != promptTime) {
            try {
                ContentValues values = new ContentValues();
                values.put("prompt_time", promptTime);
                db.update(MSG_TABLE_NAME, values, "message_id = ?", new String[]{msgId});
            } catch (Exception e) {
                e.printStackTrace();
                Logger.d("更新消息失败：" + e.getMessage());
            }
        }
    }

    /**
     * Never returns null: with no matching row for this message_id and owner it returns a new,
     * blank Message. reply_seq, reply_msg, m_id and prompt_time are not read back here.
     */
    public Message queryByMessageId(String mId) {
        Cursor cursor = db.rawQuery("select * from " + MSG_TABLE_NAME + " where message_id = ? and owner = ?",
                new String[]{mId, Objects.requireNonNull(MConstant.INSTANCE.getCusResultBean()).getSession_id()});

        Message message = new Message();
        // Only the first matching row is read.
        if (cursor.moveToFirst()) {
            message.setMessage_id(cursor.getString(cursor.getColumnIndex("message_id")));
            message.setOwner(cursor.getString(cursor.getColumnIndex("owner")));
            message.setSys_object_session_id(cursor.getString(cursor.getColumnIndex("sys_object_session_id")));
            message.setSys_subject_session_id(cursor.getString(cursor.getColumnIndex("sys_subject_session_id")));
            message.setSendTime(cursor.getLong(cursor.getColumnIndex("send_time")));
            message.setSeq(cursor.getLong(cursor.getColumnIndex("message_seq")));
            message.setSender(cursor.getString(cursor.getColumnIndex("sender_id")));
            message.setDuration(cursor.getInt(cursor.getColumnIndex("duration")));
            message.setContentType(cursor.getInt(cursor.getColumnIndex("content_type")));
            message.setContent(cursor.getString(cursor.getColumnIndex("content")));
            message.setReceive(cursor.getString(cursor.getColumnIndex("receiver_id")));
            message.setImage_url(cursor.getString(cursor.getColumnIndex("image_url")));
            message.setImage_path(cursor.getString(cursor.getColumnIndex("image_path")));
            message.setVideo_url(cursor.getString(cursor.getColumnIndex("video_url")));
            message.setVideo_path(cursor.getString(cursor.getColumnIndex("video_path")));
            message.setImage_thumb_url(cursor.getString(cursor.getColumnIndex("image_thumb_url")));
            message.setImage_thumb_path(cursor.getString(cursor.getColumnIndex("image_thumb_path")));
            message.setVideo_thumb_url(cursor.getString(cursor.getColumnIndex("video_thumb_url")));
            message.setVideo_thumb_path(cursor.getString(cursor.getColumnIndex("video_thumb_path")));
            message.setMsg_status(cursor.getInt(cursor.getColumnIndex("msg_status")));
            message.setChatId(cursor.getString(cursor.getColumnIndex("chat_id")));
            message.setMsg_type(cursor.getInt(cursor.getColumnIndex("msg_type")));
            message.setItem_type(cursor.getInt(cursor.getColumnIndex("item_type")));
            message.setImage_width(cursor.getInt(cursor.getColumnIndex("image_width")));
            message.setImage_height(cursor.getInt(cursor.getColumnIndex("image_height")));
            message.setRetryTimes(cursor.getInt(cursor.getColumnIndex("retry_times")));
            message.setTranslate(cursor.getString(cursor.getColumnIndex("translate")));
            message.setHint(cursor.getInt(cursor.getColumnIndex("hint_type")));
            message.setRead_num(cursor.getInt(cursor.getColumnIndex("read_num")));
            message.setVideo_thumb_width(cursor.getInt(cursor.getColumnIndex("video_thumb_width")));
            message.setVideo_thumb_height(cursor.getInt(cursor.getColumnIndex("video_thumb_height")));
            message.setChat_type(cursor.getInt(cursor.getColumnIndex("chat_type")));
        }
        cursor.close();
        // Callers tell found from not found by checking fields such as the message id, since the
        // object is always non-null.
        return message;
    }

    /**
     * Returns the msg_type of the first row with this seq, also matched on message_id when one is
     * given, for the current owner.
     */
    public int queryByMessageMsgType(String m_seq, String mId) {
        Cursor cursor = null;
        if (TextUtils.isEmpty(mId)) {
            cursor = db.rawQuery("select * from " + MSG_TABLE_NAME + " where message_seq = ? and owner = ?",
                    new String[]{m_seq, Objects.requireNonNull(MConstant.INSTANCE.getCusResultBean()).getSession_id()});
        } else {
            cursor = db.rawQuery("select * from " + MSG_TABLE_NAME + " where message_seq = ? and message_id = ? and owner = ?",
                    new String[]{m_seq, mId, Objects.requireNonNull(MConstant.INSTANCE.getCusResultBean()).getSession_id()});
        }
        // -1 is the result when no row matches.
        int msgType = -1;
        if (cursor.moveToFirst()) {
            msgType = cursor.getInt(cursor.getColumnIndex("msg_type"));
        }
        cursor.close();
        return msgType;
    }

    /**
     * Returns true when no row for the current owner has this message_id or, if mId is empty, this
     * message_seq. Synchronized with saveMessage so a check and insert by one thread is not
     * interleaved with another's.
     */
    synchronized public boolean isCanSave(Long m_seq, String mId) {
        Logger.d("判断消息是否存在 seq：" + m_seq + ">>>>mId:" + mId);
        Cursor cursor = null;
        // Without an id only the seq is compared, across all chats of the owner, e.g. seq 7 in
        // chat A blocks seq 7 in chat B.
        if (TextUtils.isEmpty(mId)) {
            cursor = db.rawQuery("select * from " + MSG_TABLE_NAME + " where message_seq = ? and owner = ?",
                    new String[]{m_seq + "", Objects.requireNonNull(MConstant.INSTANCE.getCusResultBean()).getSession_id()});
        } else {
            cursor = db.rawQuery("select * from " + MSG_TABLE_NAME + " where message_id = ? and owner = ?",
                    new String[]{mId, Objects.requireNonNull(MConstant.INSTANCE.getCusResultBean()).getSession_id()});
        }
        // true means the cursor was empty, so the message is new.
        boolean canSave = !cursor.moveToFirst();
        cursor.close();
        return canSave;
    }

    /**
     * 判断本地数据库是否存在当前消息
     *
     * @param m_seq
     * @return
     */
    public boolean queryByMessageSEQ(String m_seq, String mId) {
        // Same lookups as isCanSave with the result inverted: true when a matching row exists. It
        // is not synchronized.
        Cursor cursor = null;
        if (TextUtils.isEmpty(mId)) {
            cursor = db.rawQuery("select * from " + MSG_TABLE_NAME + " where message_seq = ? and owner = ?",
                    new String[]{m_seq, Objects.requireNonNull(MConstant.INSTANCE.getCusResultBean()).getSession_id()});
        } else {
            cursor = db.rawQuery("select * from " + MSG_TABLE_NAME + " where message_id = ? and owner = ?",
                    new String[]{mId, Objects.requireNonNull(MConstant.INSTANCE.getCusResultBean()).getSession_id()});
        }
        boolean exists = cursor.moveToFirst();
        cursor.close();
        return exists;
    }

    // 保存一个用户
    public void saveUser(User user) {
        // Inserts a user row with no existence check; a second save of the same session_id is
        // handled only by whatever constraints the user table has.
        ContentValues values = new ContentValues();
        values.put("session_id", user.getSession_id());
        values.put("head_url", user.getHead());
        values.put("head_path", user.getHeadPath());
        values.put("name", user.getName());
        values.put("alliance", user.getAlliance());
        db.insert("user", null, values);
    }

    // 修改用户信息
    public void updateUser(User user) {
        // Updates only non-empty fields, so a field cannot be cleared here. An empty session_id
        // returns without writing.
        ContentValues values = new ContentValues();
        if (TextUtils.isEmpty(user.getSession_id())) {
            return;
        }
        if (!TextUtils.isEmpty(user.getAlliance())) {
            values.put("alliance", user.getAlliance());
        }
        if (!TextUtils.isEmpty(user.getName())) {
            values.put("name", user.getName());
        }
        if (!TextUtils.isEmpty(user.getHeadPath())) {
            values.put("head_path", user.getHeadPath());
        }
        if (!TextUtils.isEmpty(user.getHead())) {
            values.put("head_url", user.getHead());
        }
        // If every field is empty, values is empty and update throws IllegalArgumentException, and
        // nothing here catches it.
        db.update("user", values, "session_id = ?", new String[]{user.getSession_id()});
    }

    // 根据id获取用户
    public User queryByUserId(String session_id) {
        // User rows are not filtered by owner, so every account on the device shares them.
        Cursor cursor = db.rawQuery("select * from user where session_id = ?",
                new String[]{session_id});

        // A blank User comes back when no row matches, never null.
        User user = new User();
        if (cursor.moveToFirst()) {
            user.setSession_id(cursor.getString(cursor.getColumnIndex("session_id")));
            user.setHead(cursor.getString(cursor.getColumnIndex("head_url")));
            user.setHeadPath(cursor.getString(cursor.getColumnIndex("head_path")));
            user.setAlliance(cursor.getString(cursor.getColumnIndex("alliance")));
            user.setName(cursor.getString(cursor.getColumnIndex("name")));
        }
        cursor.close();
        return user;
    }

    // 更新当前用户指定会话的最新消息
    public void updateSessionNewMsg(String chatid, String newMessage) {
        // Replaces new_message on the current owner's session row for the chat; if no such row
        // exists nothing changes.
        ContentValues values = new ContentValues();
        values.put("new_message", newMessage);
        db.update("session", values, "chat_id = ? and owner = ?", new String[]{chatid, Objects.requireNonNull(MConstant.INSTANCE.getCusResultBean()).getSession_id()});
    }

    // 根据id获取一条聊天
    public Conversation queryByChatId(String chatid) {
        // Returns the owner's conversation for the chat, or null when there is none.
        Cursor cursor = db.rawQuery("select * from session where chat_id = ? and owner = ?",
                new String[]{chatid, Objects.requireNonNull(MConstant.INSTANCE.getCusResultBean()).getSession_id()});
        if (cursor.moveToFirst()) {
            Conversation session = new Conversation();
            session.setChat_id(cursor.getString(cursor.getColumnIndex("chat_id")));
            session.setType(cursor.getString(cursor.getColumnIndex("type")));
            session.setOwner(cursor.getString(cursor.getColumnIndex("owner")));
            session.setNew_message(cursor.getString(cursor.getColumnIndex("new_message")));
            // A nested User is built only when user_id is non-empty; otherwise getUser stays
            // unset.
            if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("user_id")))) {
                User user = new User();
                user.setSession_id(cursor.getString(cursor.getColumnIndex("user_id")));
                user.setName(cursor.getString(cursor.getColumnIndex("user_name")));
                user.setHead(cursor.getString(cursor.getColumnIndex("user_head")));
                user.setHeadPath(cursor.getString(cursor.getColumnIndex("user_head_path")));
                session.setUser(user);
            }
            cursor.close();
            return session;
        }
        cursor.close();
        // null here, unlike queryByUserId and queryByMessageId, which return blank objects.
        return null;
    }

    // 删除指定ID的消息
    public void deleteMessage(String m_id) {
        // Deletes by message_id across every chat and owner.
        db.delete(MSG_TABLE_NAME, "message_id = ?", new String[]{m_id});
    }

    // 删除指定ID会话及数据
    public void deleteConversation(String chat_id) {
        //删除本地SESSION中的会话
        String owner = Objects.requireNonNull(MConstant.INSTANCE.getCusResultBean()).getSession_id();
        // The session row goes first, then every message of that chat for the same owner; other
        // owners' copies of the chat are kept.
        db.delete("session", "chat_id = ? and owner = ?", new String[]{chat_id, owner});
        //删除该会话的消息
        db.delete(MSG_TABLE_NAME, "chat_id = ? and owner = ?", new String[]{chat_id, owner});
    }
}
