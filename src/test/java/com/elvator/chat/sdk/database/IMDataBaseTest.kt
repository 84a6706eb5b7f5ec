/*
 * Exercises the chat message database through its singleton, switching the current owner by
 * replacing MConstant.cusResultBean before each save or query. The save helper logs in as the
 * owner first, so each write happens under that owner. The test then checks a seq range query and
 * a conversation delete, and that a row of another chat and a row of another owner both remain.
 */
package com.elvator.chat.sdk.database

import android.app.Application
import com.elvator.chat.sdk.bean.CusResult
import com.elvator.chat.sdk.common.tools.MConstant
import com.elvator.chat.sdk.entity.Message
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class IMDataBaseTest {
    private val db = IMDataBase.getInstance(RuntimeEnvironment.getApplication())

    private fun login(owner: String) {
        MConstant.cusResultBean = CusResult(session_id = owner)
    }

    private fun save(owner: String, chat: String, seq: Long) {
        login(owner)
        // The message_id joins owner, chat and seq, so each row is distinct and the later
        // queryByMessageSEQ lookups can name one exactly.
        db.saveMessage(Message().apply { message_id = "$owner-$chat-$seq"; chatId = chat; this.seq = seq }, false)
    }

    /** A seq range (begin, end] comes back whole; deleting a chat keeps other owners' rows and other chats. */
    @Test
    fun rangeQueryAndDeleteConversationKeepToTheirChat() {
        for (seq in 1L..5) save("p1", "db_c_1", seq)
        save("p1", "db_cX1", 1)
        save("p2", "db_c_1", 1)
        // The last save left p2 as the current owner, so p1 must be restored before querying its
        // chat.
        login("p1")
        // With seqs 1 to 5 saved, bounds 2 and 4 return 4 then 3: the lower bound is excluded, the
        // upper one included, and the newest comes first.
        assertEquals(listOf(4L, 3L), db.getMessageList("db_c_1", 2L, 4L)!!.map { it.seq })
        db.deleteConversation("db_c_1")
        assertEquals(0, db.getMessageList("db_c_1", 0L, 5L)!!.size)
        assertTrue(db.queryByMessageSEQ("1", "p1-db_cX1-1"))
        login("p2")
        assertTrue(db.queryByMessageSEQ("1", "p2-db_c_1-1"))
    }
}
