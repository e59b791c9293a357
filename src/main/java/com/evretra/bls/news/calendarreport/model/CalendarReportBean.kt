package com.evretra.bls.news.calendarreport.model

/**
 * An earnings report of a company: its time (with the market's UTC offset in hours) and the
 * revenue, EPS and EBIT reported against their forecasts and the previous report.
 */
data class CalendarReportBean(
    val id: String? = null,
    val title: String? = null,
    val releaseDate: Long = 0,
    val utc: Float? = null,
    val revenue: Double? = null,
    val revenueForecast: Double? = null,
    val revenuePrevious: Double? = null,
    val eps: Double? = null,
    val epsForecast: Double? = null,
    val epsPrevious: Double? = null,
    val ebit: Double? = null,
    val ebitForecast: Double? = null,
    /** The path of the report's web page, and the stock's ids, for sharing. */
    val path: String? = null,
    val stockId: String? = null,
    val mainType: String? = null,
    val marketType: String? = null,
)
