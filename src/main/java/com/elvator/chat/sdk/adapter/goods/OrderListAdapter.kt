/*
 * Lists orders: each row binds the order summary and nests a GoodsAdapter showing that order's
 * items, and a click on the row opens the order's jump link.
 */
package com.elvator.chat.sdk.adapter.goods

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.elvator.chat.sdk.R
import com.elvator.chat.sdk.bean.GoodsDataBeans
import com.elvator.chat.sdk.common.tools.JumpUtils
import com.elvator.chat.sdk.common.tools.WCommonUtil.setNewInstance
import com.elvator.chat.sdk.databinding.StarItemGoodsBinding

class OrderListAdapter(
    private val callback: (order: GoodsDataBeans, item: GoodsDataBeans) -> Unit
) :
    BaseQuickAdapter<GoodsDataBeans, BaseDataBindingHolder<StarItemGoodsBinding>>(R.layout.star_item_goods),
    LoadMoreModule {

    override fun convert(
        holder: BaseDataBindingHolder<StarItemGoodsBinding>, item: GoodsDataBeans
    ) {
        holder.dataBinding?.let { dataBind ->

            dataBind.inOrderInfo.uiModel = item

            // Passing the order as orderData gives its currency and link to every goods row; each
            // bind builds a new adapter, and a send reports both the order and the clicked goods.
            dataBind.rvGoods.adapter = GoodsAdapter(item) { callback(item, it) }.apply {
                setNewInstance(item.items)
            }
            dataBind.root.setOnClickListener {
                JumpUtils.jump(0, item.player_jump_url)
            }
        }
    }
}
