/*
 * Shows an FAQ screen that either renders one question's HTML answer, with an optional video
 * header and attachment list, or lists the child entries of a group or category. initView reads
 * the intent extras and picks a path: a category request when jumpType is 3, a details request
 * when isFaq is 1, or otherwise a list decoded from the JSON children extra. initData observes the
 * view model's live data and routes each result to bindDetails or to one of the two list adapters.
 * bindDetails stores the answer HTML and the question id, which the vote buttons and the
 * configuration-change rebuild reuse later. isClickLikeOrStepOn blocks repeat votes until the vote
 * response observer clears it.
 */
package com.elvator.chat.sdk.activity.faq

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.elvator.chat.sdk.ChatApplication
import com.elvator.chat.sdk.R
import com.elvator.chat.sdk.StarChatManagement
import com.elvator.chat.sdk.StarCustomerManage
import com.elvator.chat.sdk.activity.NPreViewActivity
import com.elvator.chat.sdk.adapter.faq.FaqAdapter
import com.elvator.chat.sdk.adapter.faq.FaqFileAdapter
import com.elvator.chat.sdk.adapter.faq.FaqSearchAdapter
import com.elvator.chat.sdk.bean.FaqBean
import com.elvator.chat.sdk.bean.FaqFileItem
import com.elvator.chat.sdk.bean.ImgListBean
import com.elvator.chat.sdk.common.base.WBaseActivity
import com.elvator.chat.sdk.common.tools.GlideUtils
import com.elvator.chat.sdk.common.tools.JumpUtils
import com.elvator.chat.sdk.common.tools.MConstant
import com.elvator.chat.sdk.common.tools.WViewUtils
import com.elvator.chat.sdk.common.view.MyWebView
import com.elvator.chat.sdk.common.view.TopBar
import com.elvator.chat.sdk.databinding.StarActFaqDetailsBinding
import com.elvator.chat.sdk.databinding.StarInFaqVideoBinding
import com.elvator.chat.sdk.vm.FaqViewModel

class FaqDetailsActivity : WBaseActivity<StarActFaqDetailsBinding, FaqViewModel>() {
    /**
     * Defaults to 0 when the extra is absent. It is sent with the category request, and with the
     * details request when no specific faqId is given.
     */
    private val categoryId: Int by lazy {
        intent.getIntExtra("categoryId", 0)
    }
    /**
     * Holds the final HTML, wrapped in a page skeleton when a style is present, so
     * onConfigurationChanged can reload it without a new request.
     */
    private var answer: String? = null
    /**
     * Read from the intent on the single-question path, then replaced in bindDetails by the bound
     * question's id. It is sent with every status update.
     */
    private var faqId: Int? = 0
    /**
     * Set by a like or dislike tap and cleared whenever liveResponseData emits, whether or not the
     * call succeeded, so only one vote request is pending at a time.
     */
    private var isClickLikeOrStepOn = false
    private val pageTitle: String? by lazy {
        intent.getStringExtra("title")
    }
    /**
     * Is -1 when the extra is absent; only the value 1 selects the single-question path in
     * initView.
     */
    private val isFaq: Int by lazy {
        intent.getIntExtra("isFaq", -1)
    }
    private val jumpType: Int by lazy {
        intent.getIntExtra("jumpType", 0)
    }
    private val isShowCustomer: Boolean by lazy {
        intent.getBooleanExtra("isShowCustomer", false)
    }

    private val adapter: FaqAdapter by lazy {
        FaqAdapter()
    }
    private val searchAdapter: FaqSearchAdapter by lazy {
        FaqSearchAdapter()
    }

    private val entryCode:String? by lazy { intent.getStringExtra("entryCode") }
    /**
     * A single web view created in code. Each initWebView call re-adds it as a header of
     * faqFileAdapter instead of creating a new one.
     */
    private val webView: MyWebView by lazy {
        MyWebView(this)
    }
    private val faqFileAdapter: FaqFileAdapter by lazy { FaqFileAdapter() }

    /**
     * The video header is inflated once and reused on every rebuild, so its click listener and
     * text are overwritten each time.
     */
    private val videoBind:StarInFaqVideoBinding by lazy { StarInFaqVideoBinding.inflate(layoutInflater) }
    private val gson:Gson  by lazy { Gson() }

    companion object {
        /**
         * 打开常问问题详情
         * @param context Context?
         * @param categoryId Int?
         * @param faqId Int?
         * @param isFaq Int?
         * @param title String?
         * @param jumpType Int
         * @param isShowCustomer Boolean?
         * @param children ArrayList<FaqBean>?
         */
        fun start(
            context: Context = ChatApplication.application,
            categoryId: Int? = 0,
            faqId: Int? = null,
            isFaq: Int? = null,
            title: String? = null,
            jumpType: Int = -1,
            isShowCustomer: Boolean? = false,
            children: ArrayList<FaqBean>? = null,
            entryCode:String?=null,
            // The names other callers use: dataId = faqId, type = isFaq, parameters = jumpType,
            // showCustomer = isShowCustomer, categoryName = title.
            dataId: Int? = faqId, type: Int? = isFaq, parameters: Int? = jumpType,
            showCustomer: Boolean? = isShowCustomer, categoryName: String? = title
        ) {
            // Nothing starts when categoryId is null, but the default 0 still starts the screen.
            // The extras are written from the alias parameters, which default to the primary ones,
            // so for example start(faqId = 5) puts 5 under "faqId" through dataId.
            categoryId?.let {
                val intent = Intent(context, FaqDetailsActivity::class.java)
                    .putExtra("categoryId", it)
                    .putExtra("isFaq", type)
                    .putExtra("faqId", dataId)
                    .putExtra("title", categoryName)
                    .putExtra("jumpType", parameters)
                    .putExtra("isShowCustomer", showCustomer)
                    .putExtra("entryCode",entryCode)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // Children are sent as a JSON string only when the list is non-empty. initView
                // decodes them back with a TypeToken.
                if (children != null && children.size > 0) {
                    intent.putExtra("childrenStr", Gson().toJson(children))
                }
                context.startActivity(intent)
            }
        }

        /** The chat menu's names: pid / id = categoryId, level = isFaq, type = jumpType. */
        fun start(pid: Int? = null, id: Int? = null, level: Int? = null, type: Int = -1) =
            start(categoryId = pid ?: id, isFaq = level, jumpType = type)

    }

    override fun initView() {
        binding.topBar.setActivity(this)
        binding.tvClassifyTitle.text = pageTitle//分组名称/分类名称
        // The contact button is hidden by default and shown only when isShowCustomer is true.
        binding.topBar.rightImg.visibility= View.GONE
        if (isShowCustomer) {//展示联系客服
            binding.topBar.rightImg.visibility  = View.VISIBLE
            binding.topBar.setOnRightClickListener(onRightImgClick)
        }
        WViewUtils.setOnApplyWindowInsetsListener(binding.viewBottom, 2)//底部间隔

        initClick()
        // Both adapters get the customer flag and entry code before any data arrives, so every
        // item they later render can use them.
        adapter.showCustomer = isShowCustomer
        adapter.entryCode = entryCode
        searchAdapter.isShowCustomer = isShowCustomer
        searchAdapter.entryCode = entryCode

        // jumpType 3 takes precedence over isFaq. Its result arrives through liveDataCategory, and
        // the rest of initView is skipped.
        if (jumpType == 3) {
            viewModel.faqCustomerCategory(categoryId)
            return
        }

        if (1 == isFaq) {//常问问题
            // A faqId of 0 means no specific question, so details are fetched by categoryId. Any
            // other id is fetched directly.
            faqId = intent.getIntExtra("faqId", 0)
            // The loading view is dismissed by the liveDataFaqDetails or liveDataFaqInfo observer,
            // depending on which request was made.
            loadingShow()
            if (faqId == 0) {
                viewModel.getFaqDetails(categoryId)
            } else {
                viewModel.getFaqInfo(faqId)
            }
        } else {//常问问题分组 及 分类
            binding.recyclerView.adapter = adapter
            val childrenStr = intent.getStringExtra("childrenStr")
            if (childrenStr != null) {
                val faqBeans = Gson().fromJson<List<FaqBean>>(
                    childrenStr,
                    object : TypeToken<List<FaqBean>>() {}.type
                )
                faqBeans?.let {
                    // Only entries whose is_have equals 1 are listed. If none qualify, the list
                    // stays hidden, and this path shows no empty view.
                    val checkedFaqList: List<FaqBean> = it.filter { faqBean ->
                        faqBean.is_have != null && 1 == faqBean.is_have
                    }
                    if (checkedFaqList.isNotEmpty()) {
                        binding.recyclerView.visibility = View.VISIBLE
                        adapter.setNewInstance(checkedFaqList as MutableList<FaqBean>)
                    }

                }
            }
        }
    }


    private fun initClick() {
        binding.apply {
            imgLike1.setOnClickListener { view -> onClick(view) }
            imgLike0.setOnClickListener { view -> onClick(view) }
        }
    }

    override fun initData() {
        // A null or empty result shows the empty layout. Exactly one item is shown as a full
        // answer. Several items, for example 3, are listed through searchAdapter.
        viewModel.liveDataFaqDetails.observe(this) {//常问问题
            val size = it?.size
            if (size == null || size <= 0) {
                binding.layoutDefault.visibility = View.VISIBLE
            } else if (size == 1) {
                bindDetails(it[0])
            } else {
                binding.recyclerView.adapter = searchAdapter
                binding.recyclerView.visibility = View.VISIBLE
                searchAdapter.setNewInstance(it)
            }
            loadingDismiss()
        }

        viewModel.liveDataFaqInfo.observe(this) {//常问问题
            loadingDismiss()
            bindDetails(it)
        }

        //常问问题导航栏标题
        viewModel.liveDataNavTitle.observe(this) {
            binding.topBar.setTitle(if (TextUtils.isEmpty(it)) "FAQ" else it)
            binding.tvClassifyTitle.visibility = View.VISIBLE
        }

        // On success, initBottom(1) hides both vote buttons and shows the thank-you text, because
        // 1 is not one of the "not voted" values (null, 0, 3).
        viewModel.liveResponseData.observe(this) {//点赞返回
            if (it != null && it.isSuccess) {
                initBottom(1)
            }
            isClickLikeOrStepOn = false
        }

        // Handles the category response. The title falls back to "FAQ", subcategories with is_have
        // equal to 1 are listed, and when there are no subcategories the category's questions are
        // handled instead.
        viewModel.liveDataCategory.observe(this) {
            if (it != null) {
                val navMsg = if (TextUtils.isEmpty(it.nav_msg))
                    "FAQ" else it.nav_msg
                binding.apply {
                    topBar.setTitle(navMsg)
                    if (!TextUtils.isEmpty(it.category_name)) {
                        tvClassifyTitle.text = it.category_name
                    }
                    // The classify title is hidden when neither the category name nor the page
                    // title supplied any text.
                    tvClassifyTitle.visibility = if (TextUtils.isEmpty(tvClassifyTitle.text)) View.GONE else View.VISIBLE
                }
                val iterms = it.category_iterms
                if (iterms != null && iterms.isNotEmpty()) {
                    val checkedFaqList: List<FaqBean> = iterms.filter { faqBean ->
                        faqBean.is_have != null && 1 == faqBean.is_have
                    }
                    if (checkedFaqList.isEmpty()) {
                        binding.layoutDefault.visibility = View.VISIBLE
                    } else {
                        binding.recyclerView.adapter = adapter
                        binding.recyclerView.visibility = View.VISIBLE
                        adapter.setNewInstance(checkedFaqList as MutableList<FaqBean>)
                    }
                } else if (it.faq_iterms != null && it.faq_iterms.isNotEmpty()) {
                    // Posting the questions into liveDataFaqDetails reuses that observer's empty,
                    // one or many handling instead of repeating it here.
                    viewModel.liveDataFaqDetails.postValue(it.faq_iterms)
                } else {
                    binding.layoutDefault.visibility = View.VISIBLE
                }
            }
        }
        val chatManagement = StarChatManagement.getInstance(this)
        // A login status of 0 shows the loading view; null or any other value dismisses it. The
        // change is applied 500 ms later through the root view.
        chatManagement?.viewModel?.liveDataCustomerLoginStatus?.observe(this) {
            binding.root.postDelayed({
                if (it == null || it != 0) {
                    loadingDismiss()
                } else {
                    loadingShow()
                }
            }, 500)

        }
    }

    private val onRightImgClick: TopBar.OnRightClickListener = object : TopBar.OnRightClickListener {
        override fun onRightClick() {
            // Opens the customer service page with this screen's entry code.
            StarCustomerManage.getInstance()?.jumpCustomerPage(this@FaqDetailsActivity,entryCode)
        }
    }

    /**
     * 常问问题详情
     * @param it FaqBean?
     */
    private fun bindDetails(it: FaqBean?) {
        if (it != null) {
            binding.scrollView.visibility = View.VISIBLE
            // The id is taken from the bound question, so votes and the view status refer to what
            // is shown even when it was fetched by category.
            faqId = it.id
            binding.model = it

            // record_status decides whether the vote buttons or the thank-you text is shown.
            initBottom(it.record_status)

            // The "&nbsp;" entity is turned into a plain space before the answer is embedded.
            answer = it.answer?.replace("&nbsp;", " ")
            val rtlStyle = if (MConstant.isRTL()) {
                "<style>*{ text-align:right !important;font-size:20px !important;}; </style>"
            } else ""
            // The viewport meta, the question's style and the RTL override are added only when a
            // style is present. Otherwise the raw answer is loaded as is, and gets its viewport
            // only from the script run on page finish.
            if (!TextUtils.isEmpty(it.style)) {
                answer =
                    "<html><head><meta name='viewport' content='width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no'>${it.style}$rtlStyle</head><body>$answer</body></html>"

            }
            initWebView(answer, it)

            binding.tvTitle.visibility = View.VISIBLE
            //常问问题状态更新（查看）
            viewModel.updateFaqStatus(faqId, 3)
            return
        }
        // A null question shows the empty layout instead of the content.
        binding.layoutDefault.visibility = View.VISIBLE
    }

    /**
     * 初始化webview
     * @param answer String?
     */
    private fun initWebView(answer: String?, faqBean: FaqBean? = null) {
        // An empty or null answer returns before any header or adapter is touched. This also
        // guarantees the non-null assertion when the answer is loaded below.
        if (TextUtils.isEmpty(answer)) return
        // A rebuild (configuration change) replaces the headers; the web view can have one parent.
        faqFileAdapter.removeAllHeaderView()
        binding.rvContent.adapter=faqFileAdapter
        binding.rvContent.visibility=View.VISIBLE

        // Only the first item of fileList.first is used as the video. fileList.second becomes the
        // attachment list below the headers.
        val videoData = faqBean?.fileList?.first?.firstOrNull()

        if (videoData != null) {
            if (!TextUtils.isEmpty(videoData.attachment_remark)){
                videoBind.tvTips.text = videoData.attachment_remark
                videoBind.tvTips.visibility = View.VISIBLE
            }
            GlideUtils.imgLoad(videoBind.imgCover,videoData.cover_url)

            // A position of 2 puts the video below the answer; any other value puts it above.
            if(videoData.position==2){
                faqFileAdapter.addHeaderView(webView)
                faqFileAdapter.addHeaderView(videoBind.root)
            }else{
                faqFileAdapter.addHeaderView(videoBind.root)
                faqFileAdapter.addHeaderView(webView)
            }

            // A tap opens the preview with a one-item JSON list. The video's duration is passed in
            // the attachmentRemark field, and its position is passed as the preview's second
            // argument.
            videoBind.root.setOnClickListener {
                val imageItem = ImgListBean(
                    attachment = videoData.attachment_url,
                    coverUrl = videoData.cover_url,
                    fileType = 1,
                    attachmentRemark = videoData.duration
                )
                NPreViewActivity.start(this, videoData.position, gson.toJson(arrayListOf(imageItem)))
            }
        }else{
            faqFileAdapter.addHeaderView(webView)
        }
        // Without a question or file list, a null is passed here, so no attachment rows appear
        // under the headers.
        faqFileAdapter.setNewInstance(faqBean?.fileList?.second as MutableList<FaqFileItem>?)

        //载入资源
        webView.setBackgroundColor(Color.TRANSPARENT)
        // When the page finishes, the client injects a viewport meta tag and then resizes the
        // images. Any exception from that is printed without interrupting display.
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                try {
                    view?.loadUrl("javascript:var meta = document.createElement('meta');meta.setAttribute('name', 'viewport');meta.setAttribute('content', 'width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no');document.getElementsByTagName('head')[0].appendChild(meta);");
                    imgReset()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // Every link the page tries to open is passed as a string to JumpUtils.jump with 0.
            // Returning true stops the web view from loading it itself.
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                val content = request?.url.toString()
                JumpUtils.jump(0, content)
                return true
            }
        }
        // A null base URL is given, so the page has no origin to resolve relative links against.
        webView.loadDataWithBaseURL(null, answer!!, "text/html", "utf-8", null)
    }

    /**
     * 用javascript让img宽度自适应
     */
    private fun imgReset() {
        // Runs after the page finishes loading, so every img element is already in the DOM.
        // Capping the width at 100% with auto height keeps each image inside the view at its own
        // aspect ratio.
        webView.loadUrl(
            "javascript:(function(){" +
                    "var objs = document.getElementsByTagName('img'); " +
                    "for(var i=0;i<objs.length;i++) " +
                    "{" +
                    "var img = objs[i];  " +
                    "img.style.maxWidth = '100%'; img.style.height = 'auto'; " +
                    "}" +
                    "})()"
        )
    }

    /**
     * 底部点赞/点踩
     * @param recordStatus Int?
     */
    private fun initBottom(recordStatus: Int?) {
        // A null, 0 or 3 status means no vote yet, so both buttons show. Any other value, such as
        // 1 or 2, hides them with INVISIBLE, which keeps their space, and shows the thank-you
        // text.
        binding.apply {
            if (recordStatus == null
                || recordStatus == 0
                || 3 == recordStatus
            ) {
                imgLike0.visibility = View.VISIBLE
                imgLike1.visibility = View.VISIBLE
                tvThankFeedback.visibility = View.GONE
            } else {
                imgLike0.visibility = View.INVISIBLE
                imgLike1.visibility = View.INVISIBLE
                tvThankFeedback.visibility = View.VISIBLE
            }
        }
    }


    /**
     * img_like_1 sends status 1 and img_like_0 sends status 2. Taps that come while a vote request
     * is pending are ignored.
     */
    fun onClick(view: View) {
        when (view.id) {
            R.id.img_like_1 -> if (!isClickLikeOrStepOn) {
                isClickLikeOrStepOn = true
                viewModel.updateFaqStatus(faqId, 1)
            }
            R.id.img_like_0 -> if (!isClickLikeOrStepOn) {
                isClickLikeOrStepOn = true
                viewModel.updateFaqStatus(faqId, 2)
            }
        }
    }


    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Rebuilds the web content from the stored answer, with the shown question's video header
        // and file list.
        initWebView(answer, binding.model)
    }

}
