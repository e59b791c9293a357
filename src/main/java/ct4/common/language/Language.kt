package ct4.common.language

import java.util.Locale

/**
 * The app's languages. type is the language code kept in "sp_language"/"language_type" and used
 * by the settings (1 simplified Chinese .. 17 Turkish); index is the id the servers know the
 * language by (the same ids as LanguageUtils.getLanguageId).
 */
enum class Language(private val typeValue: Int, private val indexValue: Int, val locale: Locale) {
    ZH_HANS(1, 1, Locale.SIMPLIFIED_CHINESE),
    ZH_HANT(2, 2, Locale.TRADITIONAL_CHINESE),
    EN(3, 0, Locale.ENGLISH),
    ES(14, 11, Locale("es")),
    MS(11, 14, Locale("ms")),
    TH(5, 7, Locale("th")),
    VI(4, 10, Locale("vi")),
    AR(6, 8, Locale("ar")),
    ID(9, 13, Locale("id")),
    JP(13, 6, Locale.JAPANESE),
    KO(12, 5, Locale.KOREAN),
    PT(15, 15, Locale("pt")),
    RU(16, 3, Locale("ru")),
    FR(7, 4, Locale.FRENCH),
    IT(8, 9, Locale.ITALIAN),
    TR(17, 16, Locale("tr"));

    fun type(): Int = typeValue

    fun index(): Int = indexValue

    fun locale(): Locale = locale

    /** The stored language code, the same as type(). */
    val code: Int get() = typeValue

    val languageType: Int get() = typeValue

    /** The BCP 47 tag of the language, e.g. "zh-CN". */
    val languageTag: String get() = locale.toLanguageTag()
}
