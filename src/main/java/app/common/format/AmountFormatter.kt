package app.common.format

import java.util.Locale

/** Amounts as the trading-analysis charts show them. */
object AmountFormatter {

    /** Two decimals, rounded half up: 1234.5 gives "1234.50". */
    fun formatTwoDecimals(value: Double): String =
        java.math.BigDecimal.valueOf(value).setScale(2, java.math.RoundingMode.HALF_UP).toPlainString()
}
