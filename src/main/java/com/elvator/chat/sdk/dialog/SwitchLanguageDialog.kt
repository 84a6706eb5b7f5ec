/*
 * Lists languages in a dialog, checks the row whose code matches the current code, and reports the
 * tapped item to onPick. builder() must run first: it inflates the layout, wires the close icon
 * and item clicks, and creates the dialog that show() opens later. setData() replaces the
 * adapter's list, and show() returns without opening while that list is empty or the activity is
 * finishing. isShow is set true by show() and false by the dismiss listener, so any way of closing
 * clears it.
 */
package com.elvator.chat.sdk.dialog

import android.app.Activity
import android.app.Dialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.elvator.chat.sdk.R
import com.elvator.chat.sdk.bean.LanguageItem
import com.elvator.chat.sdk.databinding.StarItemLanguageBinding
import com.elvator.chat.sdk.databinding.StarPopSwitchLanguageBinding

/**
 * The conversation languages, the current one checked; picking one closes the dialog and hands it
 * to [onPick]. Nothing shows while the list is empty.
 */
class SwitchLanguageDialog(private val activity: Activity, private val onPick: (LanguageItem?) -> Unit) {

    private lateinit var dialog: Dialog
    private val adapter = LanguageAdapter()

    /** True from show() until the dialog is dismissed: the screen shows it again when it resumes. */
    var isShow: Boolean? = null
        private set

    fun builder(): SwitchLanguageDialog {
        val binding = StarPopSwitchLanguageBinding.inflate(activity.layoutInflater)
        binding.recyclerView.adapter = adapter
        binding.imgClose.setOnClickListener { dialog.dismiss() }
        dialog = Dialog(activity).apply {
            setContentView(binding.root)
            setOnDismissListener { isShow = false }
        }
        // The dialog is dismissed first, then the item at the clicked position is handed over.
        adapter.setOnItemClickListener { _, _, position ->
            dialog.dismiss()
            onPick(adapter.data[position])
        }
        return this
    }

    fun setData(list: List<LanguageItem>?) {
        // The list is copied into a new mutable list, so later changes to the caller's list do not
        // reach the adapter; null leaves the adapter with no rows.
        adapter.setNewInstance(list?.toMutableList())
    }

    fun show(code: String?) {
        if (adapter.data.isEmpty() || activity.isFinishing) return
        adapter.code = code
        // Every row is rebound so the checked mark follows the new code.
        adapter.notifyDataSetChanged()
        isShow = true
        dialog.show()
    }

    private class LanguageAdapter :
        BaseQuickAdapter<LanguageItem, BaseDataBindingHolder<StarItemLanguageBinding>>(R.layout.star_item_language) {
        var code: String? = null

        override fun convert(holder: BaseDataBindingHolder<StarItemLanguageBinding>, item: LanguageItem) {
            holder.dataBinding?.radioButton?.apply {
                text = item.name
                // Only rows whose code equals the current code are checked.
                isChecked = item.code == code
            }
        }
    }
}
