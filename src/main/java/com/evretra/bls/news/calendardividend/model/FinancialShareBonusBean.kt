package com.evretra.bls.news.calendardividend.model

/**
 * Dividend statistics of a US stock per year: cash per share, yield and payout ratio.
 */
data class FinancialShareBonusBean(
    val currency: String? = null,
    val statHistory: List<Stat> = emptyList(),
) {
    data class Stat(
        val date: String = "",
        val cashTotal: Double? = null,
        val dividendYield: Double? = null,
        val payoutRatio: Double? = null,
    )
}
