/*
 * Shows the FAQ categories, loaded once through FaqViewModel. initData shows the loader and asks
 * for the list, and the observer then hides the loader and fills the title, the empty view and the
 * adapter. The intent's showCustomer and entryCode are read lazily and passed to the adapter and
 * to the search screen, so screens opened from here carry the same contact option and entry.
 */
package com.elvator.chat.sdk.activity.faq

import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.elvator.chat.sdk.ChatApplication
import com.elvator.chat.sdk.StarCustomerManage
import com.elvator.chat.sdk.adapter.faq.FaqAdapter
import com.elvator.chat.sdk.common.base.WBaseActivity
import com.elvator.chat.sdk.common.view.TopBar
import com.elvator.chat.sdk.databinding.StarActFaqListBinding
import com.elvator.chat.sdk.vm.FaqViewModel

/**
 * The FAQ home: the top categories, a search bar, and (when asked) a button to contact customer service.
 */
class FaqListActivity : WBaseActivity<StarActFaqListBinding, FaqViewModel>() {
    private val showCustomer by lazy { intent.getBooleanExtra("showCustomer", false) }
    private val entryCode: String? by lazy { intent.getStringExtra("entryCode") }
    private val adapter by lazy { FaqAdapter() }

    companion object {
        fun start(showCustomer: Boolean = false, entryCode: String? = null) {
            // Started from the application context, hence NEW_TASK; ChatApplication.init must have
            // run first, or reading the lateinit application throws.
            ChatApplication.application.startActivity(
                Intent(ChatApplication.application, FaqListActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra("showCustomer", showCustomer).putExtra("entryCode", entryCode)
            )
        }
    }

    override fun initView() {
        binding.topBar.setActivity(this)
        if (showCustomer) {
            binding.topBar.rightImg.visibility = View.VISIBLE
            binding.topBar.setOnRightClickListener(object : TopBar.OnRightClickListener {
                override fun onRightClick() {
                    // Opens the chat from this activity with the same entryCode this screen got.
                    StarCustomerManage.getInstance()?.jumpCustomerPage(this@FaqListActivity, entryCode)
                }
            })
        }
        adapter.showCustomer = showCustomer
        adapter.entryCode = entryCode
        binding.recyclerView.adapter = adapter
        binding.viewSearch.setOnClickListener { FaqSearchActivity.start(this, showCustomer, entryCode) }
    }

    override fun initData() {
        viewModel.liveDataFaqList.observe(this) {
            loadingDismiss()
            // A null result or an empty nav_msg falls back to the title "FAQ".
            binding.topBar.setTitle(if (TextUtils.isEmpty(it?.nav_msg)) "FAQ" else it?.nav_msg)
            // A null result or empty items shows the empty layout, and the adapter then gets null.
            binding.layoutDefault.visibility = if (it?.items.isNullOrEmpty()) View.VISIBLE else View.GONE
            adapter.setList(it?.items)
        }
        loadingShow()
        viewModel.getFaqList()
    }
}
