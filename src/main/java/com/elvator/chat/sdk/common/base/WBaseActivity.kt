/*
 * Base activity that inflates its view binding and obtains its ViewModel by reflection on the
 * subclass's two type arguments, then runs the subclass hooks in a fixed order. onCreate and
 * onResume both record the activity in two static holders, so the holders point at whichever
 * activity came to the front most recently. attachBaseContext caps the font scale and applies the
 * stored language. onRestart relaunches the activity when the global language code no longer
 * matches the one captured at construction. changeLanguage updates that global code and then calls
 * the refreshActivity hook.
 */
package com.elvator.chat.sdk.common.base

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.star.sdk.network.tools.NConstant
import com.star.sdk.network.view.LoadingDialog
import com.elvator.chat.sdk.ChatApplication
import com.elvator.chat.sdk.activity.BaseActivity
import com.elvator.chat.sdk.common.tools.MConstant
import com.elvator.chat.sdk.common.tools.WCommonUtil
import com.elvator.chat.sdk.common.tools.language.LanguageUtil
import java.lang.reflect.ParameterizedType

abstract class WBaseActivity<VB : ViewBinding, VM : ViewModel> : BaseActivity(), BaseInterface {

    /**
     * 当前语言，用于判断
     */
    private val initLanguageCode = MConstant.LANGUAGE_CODE

    /**
     * java和kotlin写法不同, java直接: ((ParameterizedType)(mInstance.getClass()
     * .getGenericSuperclass())).getActualTypeArguments()[0], kotlin需要: 多一个.java
     */
    private val bindings by lazy {
        ((javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<*>)
            .getDeclaredMethod("inflate", LayoutInflater::class.java)
            .invoke(null, layoutInflater) as VB
    }

    private val loading by lazy { LoadingDialog(this) }
    /**
     * Set in onCreate from the lazy bindings property, which reads javaClass.genericSuperclass. A
     * subclass must therefore extend WBaseActivity directly with a concrete binding class as the
     * first type argument, and that class needs a static inflate(LayoutInflater); otherwise a cast
     * or reflection exception is thrown. Reading it before onCreate throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: VB
    /**
     * Resolved from the second type argument under the same direct-subclass rule, and scoped to
     * this activity's ViewModelStore, so it survives configuration changes.
     */
    lateinit var viewModel: VM
    var page = 0

    @SuppressLint("LogNotTimber")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // onResume repeats these two assignments, so returning to this activity takes the holders
        // back after another activity overwrote them.
        NConstant.currentActivity = this
        ChatApplication.curActivity = this

        /**
         * binding方式
         */
        binding = bindings
        // The content view is set before initViewModel and the hooks, so every hook can use
        // binding views.
        setContentView(binding.root)

        /**
         * application
         */
        ChatApplication.init(application)

        /**
         * initViewModel --显示声明
         */
        initViewModel()
        // Hook order is fixed: both initView overloads, then initData, then observe; viewModel is
        // already assigned when any of them runs.
        initView(savedInstanceState)
        initView()
        initData()
        observe()

    }

    override fun onResume() {
        super.onResume()
        ChatApplication.curActivity = this
        NConstant.currentActivity = this
    }

    private fun initViewModel() {
        /**
         * 取第二个泛型参数作为ViewModel类型
         */
        val modelClass =
            (this.javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[1] as Class<VM>
        viewModel =
            ViewModelProvider(this).get(
                modelClass
            )
    }


    fun <T : ViewModel> createViewModel(clazz: Class<T>): T {
        // Unlike viewModel, this calls the factory's create directly, so each call returns a new
        // instance that is neither cached nor cleared with this activity.
        return ViewModelProvider.AndroidViewModelFactory.getInstance(application).create(clazz)
    }


    /**
     * 页面离开需要关闭loading
     */
    override fun onPause() {
        super.onPause()
        // loadingDismiss reads loading.isShowing(), which constructs the lazy dialog on the first
        // pause even if it was never shown.
        loadingDismiss()

    }

    override fun initView(savedInstanceState: Bundle?) {}

    open fun observe() {}

    /**
     * 简单loading加载
     */
    fun loadingShow() {
        loading.loadingShow()
    }

    fun loadingDismiss() {
        if (loading.isShowing()) {
            loading.loadingDismiss()
        }
    }

    /**
     * attach
     */
    @SuppressLint("LogNotTimber")
    override fun attachBaseContext(newBase: Context?) {
        // The configuration is copied and fontScale is clamped to at most 1.0 (1.3 becomes 1.0,
        // while 0.85 stays), then the language is applied. A null newBase passes null to super.
        val context =  newBase?.run {
            // 适配大字体，仅对APP生效
            val configuration = Configuration(resources.configuration).apply {
                if (fontScale > 1.0f)
                    fontScale = 1.0f
            }
            createConfigurationContext(configuration)
        }?.let {
            LanguageUtil.getAttachBaseContext(
                it,
                MConstant.LANGUAGE_CODE
            )
        }


        super.attachBaseContext(context)
    }

    override fun onRestart() {
        super.onRestart()
        WCommonUtil.wLog("语言是否发生变更-initLanguageCode:${initLanguageCode}" +
                        "---cLanuageCode:${MConstant.LANGUAGE_CODE}"
            )
        // initLanguageCode was captured when the instance was constructed and changeLanguage never
        // updates it. After a language switch, every older activity therefore relaunches itself
        // here when it restarts.
        if (initLanguageCode != MConstant.LANGUAGE_CODE) {
            finish()
            // The activity finishes first and then starts again with the same intent, so the new
            // instance builds its context with the new language.
            WCommonUtil.startActivityAnimation(this, intent)
        }
    }

    /**
     * 修改语言
     *
     * @param languageCode
     */
    @Synchronized
    @SuppressLint("LogNotTimber")
    protected open fun changeLanguage(languageCode: String?) {
       WCommonUtil.wLog(
                    "更新语言-languageCode：${languageCode}" +
                            "上一次语言：${MConstant.LANGUAGE_CODE}"
                )
        // Nothing happens for an empty code or one equal to the current code; for example, "en"
        // while the current code is "en" is ignored.
        if (!TextUtils.isEmpty(languageCode) && languageCode != MConstant.LANGUAGE_CODE) {
            // runOnUiThread runs the block immediately on the main thread and otherwise posts it.
            // Off the main thread, the global code and refreshActivity can therefore update before
            // the language is applied.
            runOnUiThread { LanguageUtil.changeLanguage(application, languageCode ?: MConstant.LANGUAGE_CODE) }
            MConstant.LANGUAGE_CODE = languageCode.toString()
            refreshActivity()
        }
    }

    /**
     * 界面刷新
     */
    protected open fun refreshActivity() {}

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The stored code is reapplied to this activity's resources after every configuration
        // change.
        runOnUiThread { LanguageUtil.changeLanguage(this, MConstant.LANGUAGE_CODE) }
    }
}
