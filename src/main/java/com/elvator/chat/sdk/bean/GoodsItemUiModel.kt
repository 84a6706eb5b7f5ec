package com.elvator.chat.sdk.bean

import android.view.View

 /**
  * Order rows are the ones whose orderData is set.
  */
 data class GoodsItemUiModel(
     val isMsg: Boolean,
     val orderData: GoodsDataBeans?,
     val module: GoodsDataBeans,
     val isFootprint: Boolean = false,
) {
    fun isOrder() = orderData != null

     // Two lines for the name when the spec row is hidden
     fun goodsNameMaxLines(): Int {
         // Two name lines only when the spec row is GONE; otherwise one.
         return if (module.isShowSpec(isOrder(), isFootprint) == View.GONE) {
             2
         } else {
             1
         }
    }
}
