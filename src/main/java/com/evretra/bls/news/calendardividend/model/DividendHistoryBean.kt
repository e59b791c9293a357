package com.evretra.bls.news.calendardividend.model

/**
 * A past dividend of a US stock, its dates as display text and [payTimestamp] in ms.
 */
data class DividendHistoryBean(
    val payTimestamp: Long = 0,
    val cashAmount: Double? = null,
    val currency: String = "",
    val declarationDate: String = "",
    val recordDate: String = "",
    val exDividendDate: String = "",
    val payDate: String = "",
    val frequency: String = "",
)
