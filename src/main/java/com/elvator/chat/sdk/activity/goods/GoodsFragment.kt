/*
 * Builds one page of the goods screen: it picks the order or footprint adapter, loads the list
 * from the gateway in lifecycleScope, and shows the list or the empty view. Both adapters send
 * through GoodsActivity.sendCard: an order row passes its order and item, and a goods row passes
 * only the item. A request failure, an unsuccessful response and missing data all end as a null
 * list, which shows the empty view.
 */
package com.elvator.chat.sdk.activity.goods

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.elvator.chat.sdk.adapter.goods.GoodsAdapter
import com.elvator.chat.sdk.adapter.goods.OrderListAdapter
import com.elvator.chat.sdk.bean.GoodsDataBeans
import com.elvator.chat.sdk.bean.GoodsInfoRequest
import com.elvator.chat.sdk.bean.OrderListReq
import com.elvator.chat.sdk.common.tools.WCommonUtil.wLogE
import com.elvator.chat.sdk.databinding.StarFragGoodsBinding
import com.elvator.chat.sdk.network.ApiClient
import com.elvator.chat.sdk.network.ApiClient.body
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/**
 * A page of GoodsActivity: the player's orders (isOrder) or the goods they viewed.
 */
class GoodsFragment : Fragment() {
    private val isOrder by lazy { arguments?.getBoolean("isOrder") == true }

    companion object {
        fun newInstance(isOrder: Boolean) = GoodsFragment().apply { arguments = Bundle().apply { putBoolean("isOrder", isOrder) } }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = StarFragGoodsBinding.inflate(inflater, container, false)
        // The host has to be GoodsActivity; any other host makes this cast throw.
        val send = (activity as GoodsActivity)::sendCard
        val orders = OrderListAdapter { order, item -> send(order, item) }
        val goods = GoodsAdapter(isFootprint = true) { send(null, it) }
        binding.recyclerView.adapter = if (isOrder) orders else goods
        // Runs in the fragment's lifecycle scope, which is cancelled when the fragment is
        // destroyed.
        lifecycleScope.launch {
            // Order requests pass 5 with an order_list_req; footprint requests leave the first
            // argument at its default.
            val rq = if (isOrder) GoodsInfoRequest(5, order_list_req = OrderListReq())
            else GoodsInfoRequest(footprint_list_req = OrderListReq())
            val result = try {
                ApiClient.gateway.getGoodsData(body(rq)).takeIf { it.isSuccess }?.data?.result
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                "请求异常：$e".wLogE()
                // Other failures are logged and give null.
                null
            }
            // Only the section matching this page is read; the other one is ignored.
            val list: List<GoodsDataBeans>? = (if (isOrder) result?.order_list_data else result?.footprint_list_data)?.list
            binding.layoutDefault.visibility = if (list.isNullOrEmpty()) View.VISIBLE else View.GONE
            if (isOrder) orders.setList(list) else goods.setList(list)
        }
        return binding.root
    }
}
