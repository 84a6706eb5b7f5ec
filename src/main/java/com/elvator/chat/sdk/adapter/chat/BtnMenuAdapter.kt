package com.elvator.chat.sdk.adapter.chat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.elvator.chat.sdk.R
import com.elvator.chat.sdk.bean.CustomerBtnMenuBean
import com.elvator.chat.sdk.databinding.StarItemCusBtnMenuBinding

/** The shortcut menu above the input; clicks are handled by the chat screen. */
class BtnMenuAdapter :
    BaseQuickAdapter<CustomerBtnMenuBean, BaseDataBindingHolder<StarItemCusBtnMenuBinding>>(R.layout.star_item_cus_btn_menu) {

    override fun convert(holder: BaseDataBindingHolder<StarItemCusBtnMenuBinding>, item: CustomerBtnMenuBean) {
        // Only the name is bound; no click is set here.
        holder.dataBinding?.tvName?.text = item.name
    }
}
