package app.common.format

import app.news.NewsUtils
import ct4.common.language.LanguageHelper
import numbers.NumberFormatter2
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * formats raw amounts into abbreviated units with their unit suffix;
 * the unit scale (万/亿 or K/M/B) follows the current language.
 */
object AmountFormatter {

    // active unit formatter • switches when the user changes language
    lateinit var format: UnitFormat

    /**
     * picks the unit formatter for the current language, re-bound by [LanguageChangeListener] on language switch
     */
    init {
        // Same ordinal rule as LanguageChangeListener, so both places pick the same formatter.
        val ordinal = LanguageHelper.currentLanguage.ordinal
        format = if (ordinal != 0 && ordinal != 1) ShortUnitFormat(4) else ChineseUnitFormat(4)
        // The object initialises once, so this listener is registered only once.
        LanguageHelper.addListener(LanguageChangeListener())
    }

    /**
     * divide [sizeStrOriginal] by the unit implied by [price], append unit when [isSizeUnitFlag]
     */
    @JvmStatic
    fun formatAmount(
        price: String,
        sizeStrOriginal: String,
        isSizeUnitFlag: Boolean,
    ): String {
        val priceD = NewsUtils.parseDoubleOrNaN(3, price)
        if (priceD.isNaN()) {
            return NumberFormatter2.format(BigDecimal(sizeStrOriginal), 3, false)
        }
        // The divisor comes from price, not size: with ShortUnitFormat, price 12345 gives 1000.
        val oneQuoteUnit = format.d(priceD)
        val unitFormat = format
        // A size string that is not a number throws NumberFormatException.
        val sizeStrOrigJBD = BigDecimal(sizeStrOriginal)
        val oneQuoteUnitBD = BigDecimal(oneQuoteUnit)
        // The quotient keeps the scale of sizeStrOriginal and rounds up, so "12345" / 1000 gives
        // 13, shown as "13K".
        val sizeStr = NumberFormatter2.format(sizeStrOrigJBD.divide(oneQuoteUnitBD, RoundingMode.CEILING), 3, false)
        if (isSizeUnitFlag) {
            return sizeStr + unitFormat.c(oneQuoteUnit)
        }
        return sizeStr
    }

    /**
     * rounds [value] to 2 decimal places (HALF_UP), returned as a plain string
     */
    @JvmStatic
    fun formatTwoDecimals(value: Double): String {
        // toString() gives the short decimal form: 2.675 becomes "2.68", where BigDecimal(2.675)
        // would give 2.67.
        return BigDecimal(value.toString()).setScale(2, RoundingMode.HALF_UP).toPlainString()
    }
}
