package com.evretra.bls.news.calendartab.dividend

/**
 * A row of the dividend calendar, grouped by its ex-dividend date [releaseDate] (ms).
 */
data class DividendBean(
    val id: String? = null,
    val company: String? = null,
    val symbol: String? = null,
    val stockId: String? = null,
    val marketType: String? = null,
    override val mainType: String? = null,
    val countryImg: String? = null,
    /** Cash paid per share. */
    val cashAmount: Double? = null,
    /** Dividend yield in percent. */
    val dividendYield: Double? = null,
    val currency: String? = null,
    val recordDate: Long? = null,
    val paymentDate: Long? = null,
    override val releaseDate: Long? = null,
) : DateBean
