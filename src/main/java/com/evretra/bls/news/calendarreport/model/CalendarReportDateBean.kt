package com.evretra.bls.news.calendarreport.model

import java.math.BigDecimal

/**
 * A point of an earnings chart for one report type (0 revenue, 1 EPS, 2 EBIT): the published and
 * the estimated value, scaled to the chart's [unit].
 */
class CalendarReportDateBean(
    var publishValue: BigDecimal?,
    var estimateValue: BigDecimal?,
    val releaseDate: Long,
    val reportType: Int,
) {
    /** Display unit of the scaled values, e.g. "K" or "M"; "" when unscaled. */
    var unit: String = ""
}
