package com.evretra.bls.news.calendartab.financialreport

import com.evretra.bls.news.calendartab.dividend.DateBean
import com.evretra.bls.uilib.entity.calendar.CalendarReportJumpInfo

/**
 * A row of the earnings calendar: the company's reported figures against their forecasts.
 * [preAfter] tells whether the report comes before or after the session.
 */
data class FinancialReportBean(
    val id: String? = null,
    val company: String? = null,
    val symbol: String? = null,
    val stockId: String? = null,
    val marketType: String? = null,
    override val mainType: String? = null,
    val countryImg: String? = null,
    val preAfter: String? = null,
    val marketCap: Double? = null,
    val eps: Double? = null,
    val epsForecast: Double? = null,
    val revenue: Double? = null,
    val revenueForecast: Double? = null,
    val currency: String? = null,
    override val releaseDate: Long? = null,
) : DateBean {

    /**
     * What the earnings detail screen needs to open this report.
     */
    fun toJumpInfo(): CalendarReportJumpInfo = CalendarReportJumpInfo(
        id = id,
        symbol = symbol,
        marketType = marketType,
        stockId = stockId,
        mainType = mainType,
        releasedDate = releaseDate,
    )
}
