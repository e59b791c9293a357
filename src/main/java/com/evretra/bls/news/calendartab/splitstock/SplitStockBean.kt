package com.evretra.bls.news.calendartab.splitstock

import com.evretra.bls.news.calendartab.dividend.DateBean

/**
 * A row of the stock split calendar, grouped by its split date [splitTime] (ms).
 */
data class SplitStockBean(
    val id: String? = null,
    val company: String? = null,
    val symbol: String? = null,
    val stockId: String? = null,
    val marketType: String? = null,
    override val mainType: String? = null,
    val countryImg: String? = null,
    /** For example "2:1". */
    val splitRatio: String? = null,
    val splitTime: Long? = null,
) : DateBean {
    override val releaseDate: Long?
        get() = splitTime
}
