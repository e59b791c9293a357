package com.evretra.bls.news.calendarreport.model

import java.math.BigDecimal

/**
 * One past earnings report of a company, a point of its earnings charts.
 */
data class CalendarReportChartBean(
    val releaseDate: Long = 0,
    val revenue: BigDecimal? = null,
    val revenueForecast: BigDecimal? = null,
    val eps: BigDecimal? = null,
    val epsForecast: BigDecimal? = null,
    val ebit: BigDecimal? = null,
    val ebitForecast: BigDecimal? = null,
)
