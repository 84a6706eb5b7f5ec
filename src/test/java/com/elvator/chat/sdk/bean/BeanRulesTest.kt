/*
 * Unit checks of bean conversions, run on a plain Application without the SDK: GameInfoBean into a
 * login request, Gson-parsed GoodsDataBeans getters, and Message content parsing for robot nodes,
 * flows and rich tags. Each test builds its beans directly and compares several derived values at
 * once as lists, so a single failure shows them all.
 */
package com.elvator.chat.sdk.bean

import android.app.Application
import com.elvator.chat.sdk.entity.Message
import com.elvator.chat.sdk.utils.SharedPreferencesUtil
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BeanRulesTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    /** Missing ids make a guest login with the stored guest session; full ids a gamer login with an http avatar. */
    @Test
    fun gameInfoToLoginRequest() {
        // The stored guest session is what a guest login sends.
        SharedPreferencesUtil.saveDataToSharedPreferences(app, "star_guest_session_info", "g-1")
        // The empty second field makes this a guest login; its data: head is dropped to null,
        // while an https head is kept.
        val guest = GameInfoBean("s", "", "p", "srv", "Ann", "data:image/png").getLoginRqBean(app, "gamer")
        assertEquals(listOf("guest", "g-1", null, "Ann", "srv", app.packageName, "srv"),
            listOf(guest.type, guest.guest?.session_id, guest.head, guest.name, guest.service_id, guest.pkg, guest.gamer?.service_id))

        val gamer = GameInfoBean("s", "c", "p", "srv", "Ann", "https://h/a.png").getLoginRqBean(app)
        // accountIdAndPlayId joins the first and third fields with "_": "s" and "p" give "s_p".
        assertEquals(listOf("gamer", null, "https://h/a.png", "s_p", "c"),
            listOf(gamer.type, gamer.guest?.session_id, gamer.head, gamer.accountIdAndPlayId, gamer.gamer?.cp_account_id))
    }

    /** Goods as the server sends them (price as a JSON object) give prices, order status, cover and spec text. */
    @Test
    fun goodsDataMapping() {
        // The price arrives as a nested JSON object, not as a number.
        val order = Gson().fromJson(
            """{"order_id":"o1","status_text":"paid","price":{"current_price":"9.90","original_price":"12","currency_symbol":"$","currency_symbol_position":2},
               "items":[{"sku_id":"k1","status_text":"shipped","quantity":2,"main_image":"m.png","image_url":"i.png","attributes":["red","L"]},{"sku_id":"k2"}]}""",
            GoodsDataBeans::class.java
        )
        assertTrue(order.isOrderData)
        // With position 2 the symbol follows the price: the shown price is "9.90 $" with a space
        // and the original price "12$" without one. An unknown sku gives a null status, and with
        // no sku the first item's status is used.
        assertEquals(listOf("9.90 $", "12$", "shipped", null, "shipped"),
            listOf(order.getShowPrice(null), order.showOriginalPrice, order.getOrderGoodsStatus("k1"),
                order.getOrderGoodsStatus("k9"), order.getOrderGoodsStatus()))
        val item = order.items!![0]
        // A quantity of 2 shows as "x2" and a missing one as "". Attributes are joined with "、",
        // and main_image is used as the cover over image_url.
        assertEquals(listOf("x2", "red、L", "m.png", ""), listOf(item.goodsNum, item.attributesStr, item.goodsCover, order.items!![1].goodsNum))
        assertFalse(item.isOrderData)
        // With no items, the status falls back to the order's own status_text.
        assertEquals("paid", order.copy(items = emptyList()).getOrderGoodsStatus())
    }

    /** Robot, flow and rich contents are read from the message JSON; a flow's chosen option is written back. */
    @Test
    fun messageContentParsing() {
        // For msg_type 18, the JSON content gives the node type, its text and its options.
        val node = Message().apply { msg_type = 18; content = """{"type":"node","text":"pick","item_list":[{"name":"A","flow_id":"f"}]}""" }
        assertEquals(listOf("node", "pick", "A"), listOf(node.contentMsgType, node.contentTxt, node.speechNodeBean.item_list!![0].name))
        val plain = Message().apply { content = "hello" }
        // Content that is not JSON has no type, and its text is the raw content.
        assertEquals(listOf(null, "hello"), listOf(plain.contentMsgType, plain.contentTxt))

        val flow = Message().apply {
            msg_type = 19
            // The flow JSON is itself a string, wrapped under a "Content" key.
            content = Gson().toJson(mapOf("Content" to """{"data":[{"desc":"d","output":[{"key":"k1","text":"t"}]}],"allow_repeat":0}"""))
        }
        flow.webInfoBean.webContentBean!!.data!![0]!!.output!![0].isChecked = true
        // The checked option survives writing newWebContentStr and parsing it again.
        val saved = Message().apply { content = flow.webInfoBean.newWebContentStr }
        assertTrue(saved.webInfoBean.webContentBean!!.data!![0]!!.output!![0].isChecked)
        // A content holding only a URL has no web content.
        assertNull(Message().apply { content = """{"URL":"https://w/x"}""" }.webInfoBean.content)

        val file = Message().apply { contentType = 2; content = """<file src="u" name="a.pdf" size="3">""" }
        val image = Message().apply { contentType = 2; content = """<img src="u" width="2" height="2">""" }
        val emoji = Message().apply { contentType = 2; content = """<img emoji-name="smile" src="u">""" }
        // With contentType 2 the tag decides the kind: file marks a file, an img with a size marks
        // a single image and not an emoji, and emoji-name marks an emoji.
        assertEquals(listOf(true, false, true, false, true), listOf(file.isFileMsg, image.isFileMsg, image.isSingleImgOrVideo, image.isEmojiMsg, emoji.isEmojiMsg))
    }
}
