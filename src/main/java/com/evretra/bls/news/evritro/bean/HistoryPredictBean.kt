package com.evretra.bls.news.evritro.bean

import java.math.BigDecimal

/**
 * A past release marked on the price chart: its time and, by chart kind, the forecast and actual
 * figure, the split ratio or the dividend paid per share ([amount]).
 */
class HistoryPredictBean(
    val releasedDate: Long,
    val consensus: BigDecimal? = null,
    val actual: BigDecimal? = null,
    val splitRatio: String = "",
    amount: Double? = null,
) {
    /** Dividend paid per share. */
    val cashAmount: Double? = amount
}
