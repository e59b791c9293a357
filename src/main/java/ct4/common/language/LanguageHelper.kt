/*
 * Holds the app's current language and maps it to the codes, ids and indexes that other code sends
 * or stores. The language type is persisted under a preference key and seeded from the system
 * locale the first time it is read. fromLanguageType turns a type into a Language, with English as
 * the fallback, and the other getters derive their values from currentLanguage. Listeners are
 * added under a lock on their list.
 */
package ct4.common.language

import android.content.res.Resources
import androidx.core.os.ConfigurationCompat
import com.galvenia.common.utils.LocaleSettings
import prefs.PreferenceStore
import java.util.Locale

object LanguageHelper {

    val DEFAULT_LANGUAGE = Language.EN

    // 支持的语言
    val SUPPORTED_LANGUAGES = listOf(
        DEFAULT_LANGUAGE,
        Language.ES,
        Language.AR,
        Language.ID,
        Language.MS,
        Language.VI,
        Language.TH,
        Language.FR,
        Language.IT,
        Language.TR,
        Language.PT,
        Language.RU,
        Language.KO,
        Language.JP,
        Language.ZH_HANS,
        Language.ZH_HANT
    )

    var currentLanguage: Language = DEFAULT_LANGUAGE

    val listeners = ArrayList<LanguageChangeListener>()

    @get:JvmName("languageTypeValue")
    val languageType: Int
        get() {
            val store = PreferenceStore.Holder.instance
            // A value of 0 means nothing is saved yet, which sends the read to the system locale.
            var languageType: Int = PreferenceStore.getInt(0, "sp_language", "language_type")
            if (languageType == 0) {
                val defaultLocale = ConfigurationCompat.getLocales(Resources.getSystem().configuration).get(0) ?: java.util.Locale.getDefault()
                // Passing through fromLanguageType turns an unsupported locale into the English
                // type before it is saved, so later reads find a known value.
                languageType = fromLanguageType(LocaleSettings.toLanguageType(defaultLocale)).type()
                store.putInt("sp_language", "language_type", languageType)
            }
            return languageType
        }

    /** The stored language type; see [languageType]. */
    @JvmStatic
    fun getLanguageType(): Int = languageType

    /**
     * Scans the enum in order; an unknown type such as 99 matches nothing and yields
     * DEFAULT_LANGUAGE.
     */
    fun fromLanguageType(languageType: Int): Language {
        var language: Language? = null
        for (lang in Language.values()) {
            if (lang.type() == languageType) {
                language = lang
                break
            }
        }
        return language ?: DEFAULT_LANGUAGE
    }

    fun getLanguageCode(): String {
        // Types not listed, such as 10, also fall through to "en".
        return when (currentLanguage.type()) {
            1 -> "cn"
            2 -> "tw"
            3 -> "en"
            4 -> "vi"
            5 -> "th"
            6 -> "ar"
            7 -> "fr"
            8 -> "it"
            9 -> "id"
            11 -> "ms"
            12 -> "ko"
            13 -> "jp"
            14 -> "es"
            15 -> "pt"
            16 -> "ru"
            17 -> "tr"
            else -> "en"
        }
    }

    /**
     * Lowercased with Locale.ENGLISH so the result doesn't change with the device locale's case
     * rules.
     */
    val languageTag: String
        get() = currentLanguage.locale().toLanguageTag().lowercase(Locale.ENGLISH)

    /** This helper, as some callers reach it. */
    val instance: LanguageHelper
        get() = this

    /** The id of the current language, its type (1 cn, 2 tw, 3 en, ...). */
    fun getLanguageId(): Int = currentLanguage.type()

    fun isArabic(): Boolean {
        return currentLanguage === Language.AR
    }

    fun interface LanguageChangeListener {
        fun onLanguageChanged(previous: Language?, current: Language?)
    }

    fun addListener(listener: LanguageChangeListener) {
        synchronized(listeners) {
            listeners.add(listener)
        }
    }

    fun localeToCode(locale: Locale): String {
        // For example, zh_TW gives "tw", any other Chinese region gives "cn", both "in" and "id"
        // give "id", and de_DE gives "de".
        return if ("zh" == locale.language) {
            if ("TW" == locale.country) "tw" else "cn"
        } else if ("id" == locale.language || "in" == locale.language) {
            "id"
        } else {
            locale.language
        }
    }

    // 按语言枚举序号取索引，未列出的语言使用其 index()
    fun getLanguageIndex(): Int {
        val language = currentLanguage
        // Keys on the enum ordinal, so reordering Language changes the result; ordinals 3 and 13
        // both return 4, and ordinal 0 falls to index().
        return when (language.ordinal) {
            2 -> 0
            3, 13 -> 4
            4 -> 14
            5 -> 7
            6 -> 10
            9 -> 6
            10 -> 5
            11 -> 15
            12 -> 3
            14 -> 9
            15 -> 16
            else -> language.index()
        }
    }
}
