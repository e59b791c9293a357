package com.evretra.bls.news.calendartab.ipo

import com.evretra.bls.news.calendartab.dividend.DateBean
import java.math.BigDecimal

/**
 * A row of the IPO calendar. Rows are grouped by [predictTime], the expected listing time (ms).
 */
data class CalendarIPOBean(
    val id: String? = null,
    val company: String? = null,
    val symbol: String? = null,
    val stockId: String? = null,
    val marketType: String? = null,
    override val mainType: String? = null,
    val countryImg: String? = null,
    val exchange: String? = null,
    val ipoPrice: String? = null,
    val marketCap: BigDecimal? = null,
    val issueMarketValue: BigDecimal? = null,
    val currency: String? = null,
    val predictTime: Long? = null,
) : DateBean {
    override val releaseDate: Long?
        get() = predictTime
}
