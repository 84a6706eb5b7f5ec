/*
 * Builds the SQLite schema for the chat store: message, user and session tables. SQLiteOpenHelper
 * creates them the first time a database file with the given name is opened. The caller chooses
 * that name, an optional cursor factory and the version.
 */
package com.elvator.chat.sdk.database

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * Tables message, user and session with the columns IMDataBase reads and writes.
 */
class IMDBHelper(context: Context, name: String, factory: SQLiteDatabase.CursorFactory?, version: Int) :
    SQLiteOpenHelper(context, name, factory, version) {

    override fun onCreate(db: SQLiteDatabase) {
        // m_id is the only key and SQLite assigns it, so message_id, chat_id and message_seq are
        // plain columns; inserting one message_id twice leaves two rows.
        db.execSQL(
            "create table message (m_id integer primary key autoincrement, message_id text, owner text," +
                    " sys_object_session_id text, sys_subject_session_id text, create_at integer, content text," +
                    " sender_id text, hint_type integer, receiver_id text, image_thumb_url text, image_thumb_path text," +
                    " video_thumb_url text, video_thumb_path text, video_url text, video_path text, msg_status integer," +
                    " send_time integer, msg_type integer, content_type integer, chat_id text, image_url text," +
                    " image_path text, item_type integer, image_width integer, image_height integer, retry_times integer," +
                    " translate text, video_thumb_width integer, video_thumb_height integer, message_seq integer," +
                    " duration integer, read_num integer, chat_type integer, prompt_time integer, reply_seq integer," +
                    " reply_msg text)"
        )
        // Neither user nor session has a key or unique column, so rows for one session_id or
        // chat_id add up unless callers update or delete them.
        db.execSQL("create table user (session_id text, head_url text, head_path text, name text, alliance text)")
        db.execSQL(
            "create table session (chat_id text, type text, owner text, new_message text, user_id text," +
                    " user_name text, user_head text, user_head_path text)"
        )
    }

    /**
     * The body is empty, so a higher version passes through here without changing any table or
     * row.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
}
