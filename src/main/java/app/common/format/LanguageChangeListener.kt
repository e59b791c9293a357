/*
 * Swaps AmountFormatter's unit formatter on each language change: ordinals 0 and 1 get
 * ChineseUnitFormat, and others get ShortUnitFormat, both with 4 as maxDecimals.
 */
package app.common.format

import ct4.common.language.Language
import ct4.common.language.LanguageHelper

class LanguageChangeListener : LanguageHelper.LanguageChangeListener {
    override fun onLanguageChanged(oldLanguage: Language?, newLanguage: Language?) {
        // re-bind the formatter to the new language's unit scale
        val ordinal = LanguageHelper.currentLanguage.ordinal
        AmountFormatter.format = if (ordinal != 0 && ordinal != 1) ShortUnitFormat(4) else ChineseUnitFormat(4)
    }
}
