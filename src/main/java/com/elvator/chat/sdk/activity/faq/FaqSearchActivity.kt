/*
 * Runs the FAQ search through FaqViewModel; results come in liveDataSearch, where the observer
 * hides the loader and fills the list. The showCustomer and entryCode extras from the FAQ home go
 * to the adapter, so result rows can offer the same contact path.
 */
package com.elvator.chat.sdk.activity.faq

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import com.elvator.chat.sdk.R
import com.elvator.chat.sdk.adapter.faq.FaqSearchAdapter
import com.elvator.chat.sdk.common.base.WBaseActivity
import com.elvator.chat.sdk.databinding.StarActFaqSearchBinding
import com.elvator.chat.sdk.vm.FaqViewModel

/**
 * FAQ search: the keyword is searched when the keyboard's search key is pressed; the hits are listed with the
 * keyword highlighted, no hit shows the empty state.
 */
class FaqSearchActivity : WBaseActivity<StarActFaqSearchBinding, FaqViewModel>() {
    private val adapter by lazy { FaqSearchAdapter() }

    companion object {
        fun start(context: Context, showCustomer: Boolean, entryCode: String?) {
            context.startActivity(
                Intent(context, FaqSearchActivity::class.java)
                    .putExtra("showCustomer", showCustomer).putExtra("entryCode", entryCode)
            )
        }
    }

    override fun initView() {
        binding.topBar.setActivity(this)
        binding.topBar.setTitle(getString(R.string.star_search))
        adapter.isShowCustomer = intent.getBooleanExtra("showCustomer", false)
        adapter.entryCode = intent.getStringExtra("entryCode")
        binding.recyclerView.adapter = adapter
        binding.editSearch.setOnEditorActionListener { v, actionId, _ ->
            val keyword = v.text.toString().trim()
            // The keyword is trimmed first, so input of only spaces never starts a search.
            if (actionId == EditorInfo.IME_ACTION_SEARCH && keyword.isNotEmpty()) {
                // The key is set before the request, so the next results are highlighted with it.
                adapter.setSearchKey(keyword)
                loadingShow()
                viewModel.faqSearch(keyword)
            }
            // Every action is reported as handled, even when nothing was searched, so the editor
            // skips its own default handling.
            true
        }
    }

    override fun initData() {
        viewModel.liveDataSearch.observe(this) {
            loadingDismiss()
            // A null or empty result shows the empty view.
            binding.layoutDefault.visibility = if (it.isNullOrEmpty()) View.VISIBLE else View.GONE
            adapter.setList(it)
        }
    }
}
