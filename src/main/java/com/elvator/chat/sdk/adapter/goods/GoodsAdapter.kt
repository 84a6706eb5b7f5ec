/*
 * Binds each goods entry to a product card showing its cover, a price formatted with the order's
 * currency when an order is given, a struck-through original price and a spec line. The
 * constructor flags pick the layout: isMsg hides the send button, and isFootprint adds side
 * padding and hides the divider. A click on the send button passes the item to callback, and a
 * click on the card opens the order's jump link or the item's own.
 */
package com.elvator.chat.sdk.adapter.goods

import android.graphics.Paint
import android.text.TextUtils
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.elvator.chat.sdk.R
import com.elvator.chat.sdk.bean.GoodsDataBeans
import com.elvator.chat.sdk.bean.GoodsItemUiModel
import com.elvator.chat.sdk.common.tools.GlideUtils
import com.elvator.chat.sdk.common.tools.JumpUtils
import com.elvator.chat.sdk.common.tools.ScreenUtils
import com.elvator.chat.sdk.databinding.StarInGoodsInfoBinding

class GoodsAdapter(
    private val orderData: GoodsDataBeans? = null,
    private val isFootprint: Boolean = false,
    private val isMsg: Boolean = false,
    private val callback: (GoodsDataBeans) -> Unit
) :
    BaseQuickAdapter<GoodsDataBeans, BaseDataBindingHolder<StarInGoodsInfoBinding>>(R.layout.star_in_goods_info),
    LoadMoreModule {
    /** A card in the chat: playerGoods (one the player sent) shows no send button. */
    constructor(orderData: GoodsDataBeans?, playerGoods: Boolean, callback: (GoodsDataBeans) -> Unit) :
        this(orderData, false, playerGoods, callback)

    private val dp10 by lazy { ScreenUtils.dp2px(context, 10f) }
    private val dp12 by lazy { ScreenUtils.dp2px(context, 12f) }
    /**
     * True only when orderData exists and its order_id is non-empty; only then does the UI model
     * receive the order.
     */
    private val isOrder by lazy { TextUtils.isEmpty(orderData?.order_id).not() }
    override fun convert(
        holder: BaseDataBindingHolder<StarInGoodsInfoBinding>, item: GoodsDataBeans
    ) {
        // The position sets the top spacing and decides whether this is the last row for the
        // divider.
        val position = holder.absoluteAdapterPosition
        holder.dataBinding?.let { dataBind ->

            dataBind.uiModel = GoodsItemUiModel(isMsg, if (isOrder) orderData else null, item, isFootprint)

            // With no order, both currency arguments are null, and the same text fills the top and
            // bottom price views.
            val price =
                item.getFormattedPrice(
                    context,
                    orderData?.currency_symbol,
                    orderData?.currency_symbol_position
                )
            dataBind.tvGoodsPriceTop.text = price
            dataBind.tvGoodsPriceBottom.text = price
            dataBind.tvGoodsOriginalPrice.text = item.showOriginalPrice
            // The strike-through flag is OR-ed into the existing flags, so rebinding a recycled
            // view leaves it set only once.
            dataBind.tvGoodsOriginalPrice.paintFlags =
                dataBind.tvGoodsOriginalPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            GlideUtils.imgLoad(
                dataBind.imgGoodsCover,
                item.goodsCover,
                0f,
                R.mipmap.star_ic_img_placeholder_1
            )
            val attrStr = item.attributesStr
            val specNum = item.goodsNum
            // For example, num "2" and attributes "Red" pass "2, " and "Red" into the format
            // string; with empty attributes only the number is shown.
            dataBind.tvSpec.text = if (!TextUtils.isEmpty(attrStr)) {
                context.getString(
                    R.string.star_chat_goodsSpecX,
                    if (!TextUtils.isEmpty(specNum)) "$specNum, " else "",
                    attrStr
                )
            } else {
                specNum
            }
            dataBind.tvBtnSed.apply {
                // The click listener is attached only in the visible branch, so message cards get
                // none.
                visibility = if (isMsg) View.GONE else {
                    dataBind.tvBtnSed.setOnClickListener {
                        callback(item)
                    }
                    View.VISIBLE
                }
            }
            dataBind.root.setOnClickListener {
                // The order's jump url wins over the item's whenever it is non-null.
                JumpUtils.jump(0, orderData?.player_jump_url ?: item.player_jump_url)
            }
            // For example, in footprint mode row 0 gets 12dp sides and no top padding, and each
            // later row gets 10dp on top.
            dataBind.root.setPadding(
                if (isFootprint) dp12 else 0,
                if (position > 0) dp10 else 0,
                if (isFootprint) dp12 else 0,
                0
            )
            // The divider keeps its space when hidden on the last row or in footprint mode.
            dataBind.viewGoodsDivider.visibility =
                if (isFootprint || position == data.size - 1) View.INVISIBLE else View.VISIBLE
        }
    }

}
