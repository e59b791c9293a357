package com.evretra.bls.news.calendardividend.model

/**
 * A dividend of a company: its dates (ms) and amounts, [precision] being the decimals of the cash
 * amounts; [path] names its web page.
 */
data class DividendDetailBean(
    val id: String? = null,
    val symbol: String? = null,
    val company: String? = null,
    val currency: String? = null,
    val precision: Int = 2,
    val cashAmount: Double? = null,
    val annualDividend: Double? = null,
    /** Yield in percent, as text. */
    val dividendYield: String? = null,
    val declarationTime: Long = 0,
    val exEFFTime: Long = 0,
    val recordTime: Long = 0,
    val paymentTime: Long = 0,
    /** The path of the dividend's web page, and the stock's ids, for sharing. */
    val path: String? = null,
    val stockId: String? = null,
    val mainType: String? = null,
    val marketType: String? = null,
)
