package com.elvator.chat.sdk.common.tools.language

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.LocaleList
import android.os.Looper
import android.view.ContextThemeWrapper
import androidx.annotation.RequiresApi
import com.elvator.chat.sdk.common.tools.MConstant
import com.elvator.chat.sdk.common.tools.WCommonUtil
import java.util.Locale

/**
 * Switches the in-app language by rewriting the resource configuration; langCode values are the
 * ids listed in getLocale.
 */
object LanguageUtil {

    fun isMainThread(): Boolean {
        return Looper.myLooper() == Looper.getMainLooper()
    }

    /**
     * 切换应用内语言
     *
     * @param context 上下文
     * @param langCode 语言标识
     */
    fun changeLanguage(context: Context, langCode: String? = null) {
        // Switching is refused off the main thread, with only a warning logged; the call then does
        // nothing.
        if (!isMainThread()) {
            WCommonUtil.wLogW("禁止在子线程切换语言")
            return
        }
        // An unknown or null code falls back to the first system locale rather than leaving the
        // language unchanged.
        val locale = getLocale(langCode) ?: getSystemLocale()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            // On N_MR1 and later the locale list is set on the passed context's configuration and
            // its resources are updated with it.
            createConfigurationContext(context, locale)
        } else {
            val resources = context.resources
            val configuration = resources.configuration
            val displayMetrics = resources.displayMetrics
            configuration.setLocale(locale)
            resources.updateConfiguration(configuration, displayMetrics)
        }
    }

    /**
     * 切换应用内语言
     *
     * @param context 上下文
     * @param locale 语言信息
     */
    fun changeLanguage(context: Context, locale: Locale? = null) {
        if (!isMainThread()) {
            WCommonUtil.wLogW("禁止在子线程切换语言")
            return
        }
        // A null locale makes this overload do nothing, unlike the String overload, which falls
        // back to the system locale.
        locale?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                createConfigurationContext(context, it)
            } else {
                val resources = context.resources
                val configuration = resources.configuration
                val displayMetrics = resources.displayMetrics
                configuration.setLocale(it)
                resources.updateConfiguration(configuration, displayMetrics)
            }
        }
    }

    /**
     * 获取语言
     *
     * @param langCode 语言标识
     * @return Locale?
     */
    fun getLocale(langCode: String? = null): Locale? {
        // Matching is exact and case-sensitive, so "zh-TW" or "en-US" return null.
        langCode?.let {
            return when (it) {
                "ar" -> Locale("ar", "EG")
                "de" -> Locale.GERMANY

                "en" -> Locale.ENGLISH
                "fr" -> Locale.FRANCE

                "zh-tw" -> Locale.TRADITIONAL_CHINESE

                "it" -> Locale.ITALY

                "ja" -> Locale.JAPAN
                "ko" -> Locale.KOREA

                "ru" -> Locale("ru", "RU")

                "es" -> Locale("es", "ES")

                "zh-cn" -> Locale.CHINA

                "tr" -> Locale("tr", "TR")

                "vi" -> Locale("vi", "VN")

                "id" -> Locale("in", "ID")

                "fa" -> Locale("fa", "IR")
                "pt" -> Locale("pt", "PT")
                "th" -> Locale("th", "TH")

                else -> null
            }
        }
        return null
    }

    /**
     * 获取系统当前语言标识
     *
     * @return 当前语言
     */
    fun getSystemLanguageToId(): String? {
        val locale: Locale = getSystemLocale()
        // Language and country are matched first (script and variant aside); a locale with no
        // entry, such as en_US or it_IT, maps by its language when that is a supported id.
        return when (Locale(locale.language, locale.country)) {
            Locale.CHINA -> "zh-cn"
            Locale.ENGLISH -> "en"
            Locale.TRADITIONAL_CHINESE -> "zh-tw"
            Locale.FRANCE -> "fr"
            Locale.GERMANY -> "de"
            Locale("ru", "RU") -> "ru"
            Locale("pt", "PT") -> "pt"
            Locale("in", "ID") -> "id"
            Locale.JAPAN -> "ja"
            Locale.KOREA -> "ko"
            Locale("th", "TH") -> "th"
            Locale("es", "ES") -> "es"
            Locale("fa", "IR") -> "fa"
            else -> locale.language.takeIf { getLocale(it) != null } ?: MConstant.LANGUAGE_CODE
        }
    }

    /**
     * 将语言配置应用到上下文的资源
     *
     * @param context 上下文
     * @param locale 语言信息
     */
    @RequiresApi(Build.VERSION_CODES.N_MR1)
    private fun createConfigurationContext(context: Context, locale: Locale) {
        val configuration = context.resources.configuration
        val localeList = LocaleList(locale)
        configuration.setLocales(localeList)
        context.resources.updateConfiguration(configuration, context.resources.displayMetrics)
    }

    /**
     * 获取基础上下文
     *
     * @param context 上下文
     * @param langCode 语言标识
     * @return 应用内语言变化后的上下文
     */
    fun getAttachBaseContext(context: Context, langCode: String?): Context {
        // Intended for attachBaseContext; the result must replace the base context for the
        // language to apply to that component.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            setAppLanguageApi24(context,  langCode)
        } else {
            setAppLanguage(context, langCode)
        }
    }

    /**
     * 获取应用当前系统语言
     *
     * @return 系统语言列表中的首个语言
     */
    private fun getSystemLocale(): Locale {
        // LocaleList.getDefault() needs API 24; older versions have only the default locale.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) android.os.LocaleList.getDefault()[0] else Locale.getDefault()
    }

    /**
     * 设置应用内语言 Api 24
     *
     * @param context 上下文
     * @param langCode 语言标识
     * @return 应用内语言变化后的上下文，出错时返回原上下文
     */
    @RequiresApi(Build.VERSION_CODES.N)
    private fun setAppLanguageApi24(context: Context, langCode: String?): Context {
        try {
            val locale: Locale = getLocale(langCode) ?: getSystemLocale()
            val configuration = context.resources.configuration
            configuration.setLocale(locale)
            // setLocales replaces the whole list, so the chosen locale is the only one and no
            // other system language is used for resource fallback.
            configuration.setLocales(LocaleList(locale))
            val ctx = context.createConfigurationContext(configuration)
            // 包装上下文，使其始终使用新的语言配置
            val wrappedContext = object : ContextThemeWrapper(ctx, 0) {
                // Any override configuration applied later gets the language configuration's
                // locales, so a theme or activity override cannot bring back the system locale,
                // while its other fields (night mode, font scale) stay.
                override fun applyOverrideConfiguration(overrideConfiguration: Configuration?) {
                    overrideConfiguration?.setLocales(configuration.locales)
                    super.applyOverrideConfiguration(overrideConfiguration)
                }
            }
            return wrappedContext
        } catch (e: Exception) {
        }
        // Any exception while building the context yields the original context, so the language
        // silently stays unchanged.
        return context
    }

    /**
     * 设置应用内语言
     *
     * @param context 上下文
     * @param langCode 语言标识
     * @return 应用内语言变化后的上下文
     */
    private fun setAppLanguage(context: Context, langCode: String?): Context {
        // 获取应用的当前资源和配置
        val resources = context.resources
        // 用于存储资源的度量信息，例如屏幕密度和像素大小
        val dm = resources.displayMetrics
        val config = resources.configuration
        val locale: Locale? = getLocale(langCode)
        config.setLocale(locale ?: getSystemLocale())
        // Unlike the API 24 path, this also mutates the shared Resources of the passed context
        // before the new context is created.
        resources.updateConfiguration(config, dm)
        val ctx = context.createConfigurationContext(config)
        // 包装上下文，使其始终使用新的语言配置
        val wrappedContext = object : ContextThemeWrapper(ctx, 0) {
            override fun applyOverrideConfiguration(overrideConfiguration: Configuration?) {
                overrideConfiguration?.setLocale(config.locale)
                super.applyOverrideConfiguration(overrideConfiguration)
            }
        }
        return wrappedContext
    }
}
