package com.evretra.bls.news.calendartab.splitstock

import java.util.Calendar
import java.util.TimeZone

/**
 * The calendar tabs pick their ranges in the device's time zone, while the server files each row
 * under its market's local date. A range bound is therefore sent as the same wall-clock time in
 * the market's zone: Monday 00:00 here becomes Monday 00:00 in New York for a US list.
 */
object SplitStockTimeConverter {

    /**
     * Converts [time] (ms) for a request of market [mainType]. [model] is the requesting model.
     */
    @JvmStatic
    fun toRequestTime(model: Any?, mainType: String?, time: Long): Long {
        if (time <= 0L) return time
        val local = Calendar.getInstance().apply { timeInMillis = time }
        val market = Calendar.getInstance(marketZone(mainType))
        market.clear()
        market.set(
            local.get(Calendar.YEAR),
            local.get(Calendar.MONTH),
            local.get(Calendar.DAY_OF_MONTH),
            local.get(Calendar.HOUR_OF_DAY),
            local.get(Calendar.MINUTE),
            local.get(Calendar.SECOND)
        )
        market.set(Calendar.MILLISECOND, local.get(Calendar.MILLISECOND))
        return market.timeInMillis
    }

    /**
     * The zone a market's dates are kept in: "108" Vietnam, "110" Taiwan, others the US.
     */
    @JvmStatic
    fun marketZone(mainType: String?): TimeZone = TimeZone.getTimeZone(
        when (mainType) {
            "108" -> "Asia/Ho_Chi_Minh"
            "110" -> "Asia/Taipei"
            else -> "America/New_York"
        }
    )
}
