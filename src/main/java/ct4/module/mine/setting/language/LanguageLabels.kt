package ct4.module.mine.setting.language

import android.content.Context
import ct4.common.language.Language
import ct4.common.language.LanguageHelper

/**
 * Names of the app's languages as shown in the settings: each language in its own language, e.g.
 * "English", "français".
 */
object LanguageLabels {

    fun label(language: Language, context: Context): String {
        val locale = language.locale
        return locale.getDisplayName(locale).replaceFirstChar { it.titlecase(locale) }
    }

    /**
     * The language with the label [text], or with the locale code [text]; else the app's current
     * language.
     */
    fun fromLabel(context: Context, text: String): Language {
        return LanguageHelper.SUPPORTED_LANGUAGES.firstOrNull {
            label(it, context) == text || LanguageHelper.localeToCode(it.locale) == text
        } ?: LanguageHelper.currentLanguage
    }
}
