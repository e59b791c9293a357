package app.format

import period.periodLabel

/**
 * K-line period codes: minutes up to 240, then 1000 day, 2000 week, 3000 month and 4000 year.
 */
object TimeFrames {

    @JvmStatic
    fun periodLabel(period: Int): String = period.periodLabel()

    /** The length of one bar of the period in seconds; a month counts 30 days, a year 365. */
    @JvmStatic
    fun getPeriodSeconds(period: Int): Long = when (period) {
        1000 -> 24L * 60 * 60
        2000 -> 7L * 24 * 60 * 60
        3000 -> 30L * 24 * 60 * 60
        4000 -> 365L * 24 * 60 * 60
        else -> period.coerceAtLeast(1) * 60L
    }
}
