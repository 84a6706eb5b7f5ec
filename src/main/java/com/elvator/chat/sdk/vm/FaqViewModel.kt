package com.elvator.chat.sdk.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.elvator.chat.sdk.bean.FaqCategoryResponseBean
import com.elvator.chat.sdk.bean.FaqBean
import com.elvator.chat.sdk.bean.FaqListBean
import com.elvator.chat.sdk.common.tools.MConstant
import com.elvator.chat.sdk.network.ApiClient
import com.elvator.chat.sdk.network.ApiClient.body
import com.star.sdk.network.base.BaseResponse

/**
 * The FAQ screens' server calls (gateway). Results arrive on the main thread in LiveData; a failed call gives null.
 */
class FaqViewModel : ViewModel() {

    val liveDataFaqList = MutableLiveData<FaqListBean?>()
    val liveDataSearch = MutableLiveData<List<FaqBean>?>()
    val liveDataFaqDetails = MutableLiveData<MutableList<FaqBean>?>()
    val liveDataFaqInfo = MutableLiveData<FaqBean?>()
    val liveDataNavTitle = MutableLiveData<String?>()
    val liveResponseData = MutableLiveData<BaseResponse<*>?>()
    val liveDataCategory = MutableLiveData<FaqCategoryResponseBean?>()

    /** The FAQ home: top categories with their children. */
    fun getFaqList() {
        // value, not postValue, is fine because back runs on the main thread.
        request({ ApiClient.gateway.getFaqList(body(emptyMap<String, Any>())) }) { liveDataFaqList.value = it.result }
    }

    fun faqSearch(keyword: String) {
        val rq = mapOf("keyword" to keyword, "language" to MConstant.LANGUAGE_CODE)
        // A failed search sets null.
        request({ ApiClient.gateway.faqSearch(body(rq)) }) { liveDataSearch.value = it.result?.items }
    }

    /** An entry's category page: sub-categories and questions. */
    fun faqCustomerCategory(categoryId: Int) {
        request({ ApiClient.gateway.faqCustomerCategory(body(mapOf("category_id" to categoryId))) }) {
            liveDataCategory.value = it.result
        }
    }

    /** The questions of a category. */
    fun getFaqDetails(categoryId: Int) {
        request({ ApiClient.gateway.getFaqDetails(body(mapOf("category_id" to categoryId))) }) {
            // The title and the list are both set, both null on failure.
            liveDataNavTitle.value = it.result?.nav_msg
            liveDataFaqDetails.value = it.result?.items?.toMutableList()
        }
    }

    fun getFaqInfo(faqId: Int?) {
        request({ ApiClient.gateway.getFaqInfo(body(mapOf("faq_id" to faqId))) }) {
            // Shares liveDataNavTitle with getFaqDetails; whichever answers last wins.
            liveDataNavTitle.value = it.result?.nav_msg
            liveDataFaqInfo.value = it.result?.info
        }
    }

    /** status 1 like, 2 dislike, 3 viewed; only a like or dislike answers in liveResponseData. */
    fun updateFaqStatus(faqId: Int?, status: Int) {
        request({ ApiClient.gateway.updateFaqStatus(body(mapOf("faq_id" to faqId, "status" to status))) }) {
            // A viewed report (3) never touches liveResponseData, even on failure.
            if (status != 3) liveResponseData.value = it
        }
    }
}
