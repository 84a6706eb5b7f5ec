/*
 * Checks goods and order cards in the chat. A chat opened with product or order parameters shows a
 * card row (item_type 13); tapping the first goods entry's send button posts it, and the server
 * echoes it back as the player's own type-18 message. The helpers find the laid-out card row, tap
 * that button and wait for the echoed card. The chat each test opens is closed afterwards.
 */
package com.elvator.chat.sdk.activity.goods

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import com.elvator.chat.sdk.ChatTestHost.chatId
import com.elvator.chat.sdk.ChatTestHost.closeChat
import com.elvator.chat.sdk.ChatTestHost.idleUntil
import com.elvator.chat.sdk.ChatTestHost.openChat
import com.elvator.chat.sdk.ChatTestHost.server
import com.elvator.chat.sdk.R
import com.elvator.chat.sdk.activity.chat.NewChatActivity
import com.elvator.chat.sdk.adapter.goods.OrderListAdapter
import com.elvator.chat.sdk.bean.GoodsDataBeans
import com.elvator.chat.sdk.common.tools.MConstant
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GoodsCardsTest {
    @After
    fun close() = closeChat()

    /**
     * Echoed cards are matched to the player by this session id.
     */
    private val session get() = MConstant.cusResultBean?.session_id

    /** The laid-out row of the chat's last goods card. */
    private fun NewChatActivity.lastCard(): View {
        // Callers wait for a card to exist first; the row is then awaited until it is laid out.
        val index = adapter.data.indexOfLast { it.item_type == 13 }
        var row: View? = null
        // The condition stores the found view in row as a side effect while it tests for non-null.
        idleUntil { binding.recyclerView.findViewHolderForAdapterPosition(index)?.itemView?.also { row = it } != null }
        return row!!
    }

    private fun View.sendFirstGoods() =
        findViewById<RecyclerView>(R.id.rv_goods)!!.getChildAt(0).findViewById<View>(R.id.tv_btnSed)!!.performClick()

    /** The player's card comes back from the server as a type-18 message holding the goods. */
    private fun NewChatActivity.showsSentCard(match: (GoodsDataBeans) -> Boolean) =
        idleUntil { adapter.data.any { it.msg_type == 18 && it.sender == session && it.goodsData?.let(match) == true } }

    @Test
    fun goodsCardIsSentAndOrderStatusRefreshes() {
        // Type 2 with a skuId opens the chat with a product card.
        val chat = openChat(parameters = """{"type":2,"skuId":"SKU-100"}""")
        idleUntil { chat.adapter.data.any { it.item_type == 13 } }
        chat.lastCard().sendFirstGoods()
        chat.showsSentCard { it.sku_id == "SKU-100" }

        // A second chat, opened with type 4 and an order id, shows an order card with its status.
        val orderChat = openChat(parameters = """{"type":4,"orderId":"O-1002"}""")
        idleUntil { orderChat.adapter.data.any { it.item_type == 13 } }
        val status = { orderChat.lastCard().findViewById<TextView>(R.id.tv_order_statusName)!!.text.toString() }
        assertEquals("Paid, not delivered", status())
        server.setOrderStatus("O-1002", "Delivered")
        // Calling onResume again makes the card refresh the order status from the server.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(orderChat)
        idleUntil { status() == "Delivered" }
    }

    @Test
    fun goodsPageListsOrdersAndSendsOne() {
        val chat = openChat()
        // The true argument makes the page open on the order tab, index 1.
        GoodsActivity.start(chat, chatId(chat), true)
        val goods = Robolectric.buildActivity(GoodsActivity::class.java, shadowOf(chat).nextStartedActivity).setup().get()
        assertEquals(1, goods.binding.viewPager.currentItem)
        var orders: RecyclerView? = null
        idleUntil {
            // The order list is looked up again on every poll, because the fragment's view appears
            // later; it is the fragment whose arguments have isOrder set to true.
            orders = goods.supportFragmentManager.fragments.firstOrNull { it.requireArguments().getBoolean("isOrder") }
                ?.view?.findViewById(R.id.recyclerView)
            orders?.adapter?.itemCount == 2 && orders?.getChildAt(0) != null
        }
        assertEquals(listOf("O-1001", "O-1002"), (orders!!.adapter as OrderListAdapter).data.map { it.order_id })
        assertEquals("O-1001", orders!!.getChildAt(0).findViewById<TextView>(R.id.tv_orderNo)!!.text.toString())
        orders!!.getChildAt(0).sendFirstGoods()
        // The echoed card carries the order id and the sku of its single item.
        chat.showsSentCard { it.order_id == "O-1001" && it.items?.single()?.sku_id == "SKU-100" }
    }
}
