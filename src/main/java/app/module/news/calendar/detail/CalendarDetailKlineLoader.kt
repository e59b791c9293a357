/*
 * Turns chart edge timestamps into two-way kline requests for the presenter's current stock. The
 * start edge fills forwardSize and loads through v2pLoadPreKline. The end edge fills backwardSize
 * and loads through loadNextKline. Both paths share the presenter's klineJob, so a new load starts
 * only while no stored job is active. Nothing is requested when currentStock is null or maxRange
 * is not positive.
 */
package app.module.news.calendar.detail

import ct4.module.news.common.bean.calendar.MarketKlineByBothWayReqBean
import format.padTwoDigits
import chart.kline.TimeRangeListener
import java.util.Calendar

internal class CalendarDetailKlineLoader(
    private val activity: CalendarDetailActivity
) : TimeRangeListener {

    override fun onStartTime(timestamp: Long) {
        activity.presenter.also {
            // A null or finished job lets the request through. While a job is active, this edge
            // event is dropped rather than queued.
            if (it.klineJob?.isActive != true) {
                it.currentStock?.run {
                    if (it.maxRange > 0) {
                        val req = MarketKlineByBothWayReqBean().apply {
                            // Page size is the smaller of minRange and maxRange. For example,
                            // minRange 200 and maxRange 100 gives 100, and minRange 50 gives 50.
                            forwardSize = if (it.minRange >= it.maxRange) it.maxRange else it.minRange
                            // The timestamp is read in the device's default time zone, so
                            // beginDate and beginTime are local wall-clock values. Calendar months
                            // are zero-based, hence the +1. Padded fields are joined and parsed as
                            // Long, so an hour below 10 loses its leading zero in beginTime, e.g.
                            // 09:07:03 becomes 90703.
                            val calendar = Calendar.getInstance().apply { timeInMillis = timestamp }
                            // yyyyMMdd
                            beginDate = "${calendar.get(Calendar.YEAR)}${padTwoDigits(calendar.get(Calendar.MONTH) + 1)}${padTwoDigits(calendar.get(Calendar.DAY_OF_MONTH))}".toLong()
                            // HHmmss
                            beginTime = "${padTwoDigits(calendar.get(Calendar.HOUR_OF_DAY))}${padTwoDigits(calendar.get(Calendar.MINUTE))}${padTwoDigits(calendar.get(Calendar.SECOND))}".toLong()
                            marketType = this@run.marketType
                            symbol = this@run.symbol
                        }
                        // Keeping the job lets the guard above see it while it runs.
                        // v2pLoadPreKline clears it when the job ends.
                        it.klineJob = it.launchWithFinally({ it.v2pLoadPreKline(req, this@run) })
                    }
                }
            }
        }
    }

    /**
     * This mirrors onStartTime, using the same guard, size rule and date encoding, but fills
     * backwardSize instead of forwardSize.
     */
    override fun onEndTime(timestamp: Long) {
        activity.presenter.also {
            if (it.klineJob?.isActive != true) {
                it.currentStock?.run {
                    if (it.maxRange > 0) {
                        val req = MarketKlineByBothWayReqBean().apply {
                            backwardSize = if (it.minRange >= it.maxRange) it.maxRange else it.minRange
                            val calendar = Calendar.getInstance().apply { timeInMillis = timestamp }
                            // yyyyMMdd
                            beginDate = "${calendar.get(Calendar.YEAR)}${padTwoDigits(calendar.get(Calendar.MONTH) + 1)}${padTwoDigits(calendar.get(Calendar.DAY_OF_MONTH))}".toLong()
                            // HHmmss
                            beginTime = "${padTwoDigits(calendar.get(Calendar.HOUR_OF_DAY))}${padTwoDigits(calendar.get(Calendar.MINUTE))}${padTwoDigits(calendar.get(Calendar.SECOND))}".toLong()
                            marketType = this@run.marketType
                            symbol = this@run.symbol
                        }
                        // The job is stored for the same guard, and loadNextKline clears it when
                        // it ends.
                        it.klineJob = it.launchWithFinally({ it.loadNextKline(req, this@run) })
                    }
                }
            }
        }
    }
}
