package com.elvator.chat.sdk.activity.goods

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.FragmentPagerAdapter
import com.elvator.chat.sdk.R
import com.elvator.chat.sdk.bean.GoodsDataBeans
import com.elvator.chat.sdk.common.base.WBaseActivity
import com.elvator.chat.sdk.common.tools.MConstant
import com.elvator.chat.sdk.databinding.StarActGoodsBinding
import com.elvator.chat.sdk.vm.ChatViewModel

/**
 * Self-service purchase: two pages, the goods the player viewed (footprints) and all their orders; "send" puts a
 * goods or order card into the chat.
 */
class GoodsActivity : WBaseActivity<StarActGoodsBinding, ChatViewModel>() {
    /**
     * A missing extra becomes an empty string, never null.
     */
    private val chatId by lazy { intent.getStringExtra("chatId").orEmpty() }

    companion object {
        fun start(activity: Activity, chatId: String, isDefaultShowOrder: Boolean?) {
            activity.startActivity(
                Intent(activity, GoodsActivity::class.java).putExtra("chatId", chatId)
                    .putExtra("isDefaultShowOrder", isDefaultShowOrder == true)
            )
        }
    }

    override fun initView() {
        binding.topBar.setActivity(this)
        // Only the page on screen is resumed.
        binding.viewPager.adapter = object : FragmentPagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount() = 2
            // Page 1 lists orders, page 0 footprints.
            override fun getItem(position: Int) = GoodsFragment.newInstance(position == 1)
            override fun getPageTitle(position: Int): String =
                getString(if (position == 1) R.string.star_goods_allOrder else R.string.star_goods_footprints)
        }
        binding.viewPager.currentItem = if (intent.getBooleanExtra("isDefaultShowOrder", false)) 1 else 0
    }

    override fun initData() {}

    /** Sends [item] as a goods card, or, with its [order], as a card of that order holding only [item]. */
    fun sendCard(order: GoodsDataBeans?, item: GoodsDataBeans) {
        // Session of the current login; null if none succeeded yet.
        val sessionId = MConstant.cusResultBean?.session_id
        // Type 4 sends the order with only the chosen item, e.g. an order of three items goes out
        // with one; 3 is goods with SKUs, 2 without.
        if (order != null) viewModel.sendCardMsg(4, order.copy(items = arrayListOf(item)), chatId, sessionId)
        else viewModel.sendCardMsg(if (item.sku_list != null) 3 else 2, item, chatId, sessionId)
    }
}
