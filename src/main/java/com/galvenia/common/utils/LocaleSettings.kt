package com.galvenia.common.utils

import android.content.Context
import ct4.common.language.Language
import java.util.Locale

/**
 * Applies the app language (by its language type, see Language) to a context's resources.
 */
object LocaleSettings {

    /** The language type of locale; simplified Chinese for Chinese other than Taiwan and Hong Kong. */
    @JvmStatic
    fun toLanguageType(locale: Locale): Int {
        val language = locale.language
        if (language == "zh") {
            val traditional = locale.country == "TW" || locale.country == "HK" || locale.script == "Hant"
            return if (traditional) Language.ZH_HANT.type() else Language.ZH_HANS.type()
        }
        val normalized = if (language == "in") "id" else language
        return Language.values().firstOrNull { it.locale.language == normalized }?.type() ?: Language.EN.type()
    }

    /** The language type of the context's current locale. */
    @JvmStatic
    fun getLocaleType(context: Context): Int = toLanguageType(context.resources.configuration.locales[0])

    /** Sets the context's resources (and the default locale) to the language of type. */
    @JvmStatic
    fun setLocale(context: Context, type: Int) {
        val locale = Language.values().firstOrNull { it.type() == type }?.locale ?: Language.EN.locale
        Locale.setDefault(locale)
        val resources = context.resources
        val configuration = resources.configuration
        configuration.setLocale(locale)
        @Suppress("DEPRECATION")
        resources.updateConfiguration(configuration, resources.displayMetrics)
    }

    @JvmStatic
    fun setLocaleType(context: Context, type: Int) = setLocale(context, type)
}
