package com.evretra.bls.uilib.entity.calendar

import androidx.annotation.Keep
import java.math.BigDecimal
import java.text.DecimalFormat

/**
 * One financial statement as a table: a row per item in [names] (indented by [levels]) and a
 * column per report date in [dates]; [values] holds one list per date, in row order.
 */
@Keep
data class StatementDetailBean(
    val dates: List<String> = emptyList(),
    val names: List<String> = emptyList(),
    val levels: List<Int?> = emptyList(),
    val values: List<List<StatementValue?>> = emptyList()
) {
    /** One cell as the server sends it. */
    @Keep
    data class StatementValue(
        val rawValue: String? = null,
        /** Whether the value is a plain number to be shown with digit grouping. */
        val needFormat: Boolean = true
    ) {
        /** Numbers with thousands separators and at most two decimals; other text as it is. */
        fun rawValueIfNeedFormat(): String {
            val raw = rawValue.orEmpty()
            if (!needFormat) return raw
            val number = raw.trim().toBigDecimalOrNull() ?: return raw
            return DecimalFormat("#,##0.##").format(number.setScale(2, BigDecimal.ROUND_HALF_UP))
        }
    }
}
