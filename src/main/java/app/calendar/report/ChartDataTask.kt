/*
 * Turns the presenter's chart beans into scaled chart points away from the main thread. It picks
 * the published and forecast values for one report type and finds their bounds. It then divides
 * every value and both bounds by a ratio that CalendarCalculator derives from the report. Finally
 * it hands the points, a value range and the unit text to ChartDataUpdateTask on the UI thread.
 * The bounds are stored on the presenter, which also serves as the lock.
 */
package app.calendar.report

import calendar.CalendarCalculator
import com.evretra.bls.news.calendarreport.model.CalendarReportDateBean
import com.evretra.bls.news.calendarreport.view.ChartDataUpdateTask
import com.evretra.bls.uilib.utils.NumberFormatUtils
import logging.Logger
import java.math.BigDecimal

/**
 * Made on the main thread by onChartData, with the tab selected at that moment passed as
 * reportType.
 */
class ChartDataTask(
    private val presenter: CalendarReportPresenter,
    private val reportType: Int
) : Runnable {

    /**
     * The beans as they stand when the task is made on the main thread, which alone changes them.
     */
    private val chartBeans = ArrayList(presenter.chartBeans)

    // Tasks of quick tab switches run one at a time, as each writes the presenter's bounds.
    override fun run() = synchronized(presenter) {
        val list = arrayListOf<CalendarReportDateBean>()

        // reportType: 0 = revenue, 1 = EPS, anything else = EBIT
        if (chartBeans.isNotEmpty()) {
            chartBeans.forEach {
                when (reportType) {
                    0 -> {
                        list.add(
                            CalendarReportDateBean(
                                it.revenue,
                                it.revenueForecast,
                                it.releaseDate,
                                reportType
                            )
                        )
                    }
                    1 -> {
                        list.add(
                            CalendarReportDateBean(
                                it.eps,
                                it.epsForecast,
                                it.releaseDate,
                                reportType
                            )
                        )
                    }
                    else -> {
                        list.add(
                            CalendarReportDateBean(
                                it.ebit,
                                it.ebitForecast,
                                it.releaseDate,
                                reportType
                            )
                        )
                    }
                }
            }
        }

        // Bounds start at zero and at the largest double, so the top never goes below 0. Values -5
        // and 3 give max 3 and min -5, while values -5 and -2 alone give max 0 and min -5. An
        // empty list leaves min at the largest double.
        presenter.maxValue = BigDecimal.ZERO
        presenter.minValue = BigDecimal(Double.MAX_VALUE)

        list.forEach {
            it.publishValue?.also { p ->
                if (presenter.maxValue < p) presenter.maxValue = p
                if (presenter.minValue > p) presenter.minValue = p
            }

            it.estimateValue?.also { e ->
                if (presenter.maxValue < e) presenter.maxValue = e
                if (presenter.minValue > e) presenter.minValue = e
            }
        }

        Logger.d("AAAA", "max = ${presenter.maxValue} ;; min = ${presenter.minValue}")

        // Divisor that brings all values of the chart into one display unit
        val ratio: Double = when (reportType) {
            0 -> {
                val info = presenter.report
                CalendarCalculator.ratio(info?.revenueForecast?.toDouble(), info?.revenue?.toDouble())
            }
            1 -> {
                val info = presenter.report
                CalendarCalculator.ratio(info?.epsForecast?.toDouble(), info?.eps?.toDouble())
            }
            else -> {
                val report = presenter.report
                // With no EBIT figures in the report, a case that includes a null report, the
                // first chart point's estimate and published values set the ratio.
                if (report?.ebit == null && report?.ebitForecast == null) {
                    CalendarCalculator.ratio(list.firstOrNull()?.estimateValue?.toDouble(), list.firstOrNull()?.publishValue?.toDouble())
                } else if (report != null) {
                    CalendarCalculator.ratio(report.ebitForecast, report.ebit)
                } else {
                    1.0
                }
            }
        }

        // Bounds and values are divided by way of doubles, so a ratio of 1000 turns 25000 into 25.
        presenter.maxValue = BigDecimal(presenter.maxValue.toDouble() / ratio)
        presenter.minValue = BigDecimal(presenter.minValue.toDouble() / ratio)

        val unit = NumberFormatUtils.formatValueText(ratio)
        list.forEach {
            it.publishValue = it.publishValue?.run {
                BigDecimal(toDouble() / ratio)
            }

            it.estimateValue = it.estimateValue?.run {
                BigDecimal(toDouble() / ratio)
            }

            // Every point carries the same unit text, derived from the ratio used to scale it.
            it.unit = unit
        }

        val min = presenter.minValue.toFloat()
        // The lower end is padded by 20% away from zero, so a min of 50 gives 40 and a min of -10
        // gives -12; the top is the scaled max as it is.
        val rangeFrom: Float = min * if (min < 0) 1.2f else 0.8f
        val rangeTo: Float = presenter.maxValue.toFloat()
        // Only the posted task touches views; all the work above stays on this task's thread.
        presenter.activity.runOnUiThread(ChartDataUpdateTask(presenter.activity, list, rangeFrom, rangeTo, unit))
    }

}
