package com.evretra.bls.news.calendardate.model

import android.os.Parcelable
import com.evretra.bls.news.R
import com.galvenia.common.utils.ResourceUtils
import kotlinx.parcelize.Parcelize

/**
 * A time span of the price reaction charts: [periodNum] units of [period] (0 minutes, 1 hours,
 * 2 days), sent as the K-line period of the requests.
 */
@Parcelize
data class CalendarPeriodBean(val period: Int, val periodNum: Int) : Parcelable {

    /** The span as the period picker shows it, e.g. "30 min", "4 h", "5 days". */
    val text: String
        get() = ResourceUtils.getFormattedString(
            when (period) {
                0 -> R.string.news_period_minutes
                1 -> R.string.news_period_hours
                else -> R.string.news_period_days
            },
            periodNum
        )

    /** The span in milliseconds. */
    val durationMillis: Long
        get() = periodNum * when (period) {
            0 -> 60_000L
            1 -> 3_600_000L
            else -> 86_400_000L
        }
}
