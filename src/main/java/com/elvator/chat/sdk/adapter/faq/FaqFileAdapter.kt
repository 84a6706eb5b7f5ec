/*
 * Lists FAQ attachments and opens each one on tap. APK files go to the browser through their
 * loadUrl, and every other file, including a null one, is handed to HandlerFileActivity.
 */
package com.elvator.chat.sdk.adapter.faq

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.elvator.chat.sdk.R
import com.elvator.chat.sdk.activity.HandlerFileActivity
import com.elvator.chat.sdk.bean.FaqFileItem
import com.elvator.chat.sdk.common.tools.JumpUtils
import com.elvator.chat.sdk.databinding.StarItemFaqFileBinding

class FaqFileAdapter :
    BaseQuickAdapter<FaqFileItem, BaseDataBindingHolder<StarItemFaqFileBinding>>
        (R.layout.star_item_faq_file) {

    override fun convert(holder: BaseDataBindingHolder<StarItemFaqFileBinding>, item: FaqFileItem) {
        holder.dataBinding?.apply {
            // getFileInfo may return null. The click handler below then falls through to
            // HandlerFileActivity with a null file.
            val file = item.getFileInfo()
            model = file

            // The icon is only set for a non-null file, so a recycled row with no file keeps its
            // previous icon.
            if (file != null) {
                imgFileIcon.setImageResource(file.fileIcon)
            }
            root.setOnClickListener {
                if (file?.isApk == true) {
                    JumpUtils.jumpBrowser(file.loadUrl)
                }else HandlerFileActivity.start(context, file)
            }
        }
    }
}
