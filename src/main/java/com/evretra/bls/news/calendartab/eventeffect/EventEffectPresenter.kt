/*
 * Draws the event-effect candlestick chart. onKlineLoaded receives two candle lists and appends
 * the backward list onto the forward one. It then draws the merged series on the fragment's chart
 * surface. After a delay on the fragment's UI handler it posts a KlineRangeTask, which measures
 * and marks the window that starts at the event time. The fragment passed to the constructor
 * supplies the views, chart state and handler used throughout.
 */
package com.evretra.bls.news.calendartab.eventeffect

import android.view.View
import app.theme.color.TrendColors
import com.evretra.bls.news.calendardetail.calendardetaildata.view.CalendarDetailDataFragment
import com.evretra.bls.uilib.base.BaseFragment
import com.evretra.bls.uilib.widget.statelayout.StateLayout
import ct4.module.news.common.bean.news.HistoryReturnBean
import com.evretra.bls.uilib.entity.market.MarketKlineByBothWayReturnBean
import com.ixvevio.charting.model.dataSeries.OhlcDataSeries
import com.ixvevio.data.model.DoubleRange
import app.mvp.BasePresenter2
import java.util.Date
import kotlin.math.pow

/**
 * 公告影响--logic层
 */
class EventEffectPresenter : BasePresenter2,EventEffectDataListener{
    val fragment: BaseFragment?
    lateinit var chartModel: NewsEventEffectChartModel

    /** The history rows of the data table (CalendarDetailDataFragment), as handed in its arguments. */
    @JvmField
    var tableEvents: List<*>? = null

    /**
     * Used by the chart fragment; creates chartModel and hands it this presenter.
     */
    constructor(fragment: NewsEventEffectFragment?) : super(fragment, 0) {
        this.fragment = fragment
        chartModel = NewsEventEffectChartModel(this)
    }

    constructor(fragment: CalendarDetailDataFragment?) : super(fragment, 0) {
        this.fragment = fragment
    }

    /**
     * Precondition: fragment must be a NewsEventEffectFragment, or the cast throws; calls
     * showError(false) on its state layout.
     */
    override fun onZoneChanged(zone: String?) {
        (fragment as NewsEventEffectFragment).stateLayout?.showError(false)
    }

    override fun onKlineLoaded(
        sourceTimeMs: Long,
        bean: MarketKlineByBothWayReturnBean?
    ) {
        val nl = (fragment as NewsEventEffectFragment)
        // Only the backward list decides failure: a null bean or no backward timestamps shows the
        // error state and hides the range text, the direction text and the chart.
        if (bean == null || bean.backwardNKline.t == null || bean.backwardNKline.t.isEmpty()) {
            nl.stateLayout?.showState(StateLayout.STATE_ERROR)
            nl.binding.tvRange.visibility = View.GONE
            nl.binding.tvDirection.visibility = View.GONE
            nl.binding.chart.visibility = View.GONE
            return
        }

        nl.stateLayout?.showState(StateLayout.STATE_CONTENT)
        nl.binding.tvRange.visibility = View.VISIBLE
        nl.binding.tvDirection.visibility = View.VISIBLE
        nl.binding.chart.visibility = View.VISIBLE

        // chartData is the same object as bean.forwardNKline, so the appends below change the bean
        // that KlineRangeTask later reads.
        val chartData: HistoryReturnBean = bean.forwardNKline

        // If forward has no timestamps, all five lists are created so that the appends have
        // somewhere to go; any exception while merging is printed and drawing continues.
        try {
            if (bean.forwardNKline.t == null) {
                bean.forwardNKline.t = ArrayList()
                bean.forwardNKline.h = ArrayList()
                bean.forwardNKline.o = ArrayList()
                bean.forwardNKline.l = ArrayList()
                bean.forwardNKline.c = ArrayList()
            }

            // 把后向K线追加到前向K线之后，跳过与最后一根时间相同的蜡烛
            if (bean.backwardNKline.t != null) {
                for (i in bean.backwardNKline.t.indices) {
                    // Compares only with the current last timestamp: if forward ends at 100 and
                    // backward starts at 100, that backward candle is dropped; an equal time
                    // further back would still be added.
                    if (bean.backwardNKline.t[i] != chartData.t.lastOrNull()) {
                        chartData.t.add(bean.backwardNKline.t[i])
                        chartData.h.add(bean.backwardNKline.h[i])
                        chartData.o.add(bean.backwardNKline.o[i])
                        chartData.l.add(bean.backwardNKline.l[i])
                        chartData.c.add(bean.backwardNKline.c[i])
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // 1. 寻找事件发生时间
        val targetSec = sourceTimeMs / 1000
        // Example: sourceTimeMs 1_700_000_000_500 gives targetSec 1_700_000_000, with the
        // milliseconds truncated; the first candle at or after it becomes the start, and if there
        // is none, index 0 is used.
        var tempIndex = chartData.t.indexOfFirst { it >= targetSec }
        if (tempIndex == -1) tempIndex = 0

        val start = tempIndex
        val numInt = nl.backwardBase

        val chartState = nl.chartState
        val surface = chartState.chartSurface
        // Clearing existing series keeps repeated loads from stacking candle series on the
        // surface.
        surface?.renderableSeries?.clear()

        val builder = chartState.chartBuilder
        val dataSeries = builder.newOhlcDataSeries(Date::class.java, Double::class.javaObjectType)
            .withAcceptsUnsortedData()
            .withSeriesName("")
            .build() as OhlcDataSeries<Date, Double>

        // j walks o, h, l and c in step with t, so those lists must be at least as long as t;
        // timestamps are seconds and are turned into Date milliseconds.
        var j = 0
        for (sss in chartData.t) {
            dataSeries.append(
                Date((sss * 1000)),
                chartData.o.get(j),
                chartData.h.get(j),
                chartData.l.get(j),
                chartData.c.get(j)
            )
            j++
        }

        chartState.candleSeries = builder.newCandlestickSeries()
            .withDataSeries(dataSeries)
            .withStrokeUp(TrendColors.getInstance().upColor)
            .withStrokeDown(TrendColors.getInstance().downColor)
            .withFillUpColor(TrendColors.getInstance().upColor)
            .withFillDownColor(TrendColors.getInstance().downColor)
            .build()

        surface?.renderableSeries?.add(chartState.candleSeries)
        // With precision 5 the y-axis cannot zoom below 0.00001, one price point, and the labels
        // use the same number of decimals.
        surface?.yAxes?.firstOrNull()?.setMinimalZoomConstrain(1 / 10.0.pow(bean.forwardNKline.precision))
        surface?.yAxes?.firstOrNull()?.setLabelProvider(DecimalLabelProvider(bean.forwardNKline.precision))
        // Sets the x range in candle-index units, from half a slot before index 0 up to the candle
        // count.
        surface?.xAxes?.firstOrNull()?.setVisibleRange(DoubleRange(-0.5, chartData.t.size.toDouble()))

        // 2. 延迟执行标记，确保图表已渲染
        val handler = nl.uiHandler
        // Dropping everything pending on the handler means only the newest load's range task runs.
        handler.removeCallbacksAndMessages(null)

        // The 500 ms delay lets the chart render before the range is marked; count comes from the
        // fragment's backwardBase.
        handler.postDelayed(
            KlineRangeTask(nl, start, numInt, chartData, bean,bean),
            500.0.toLong()
        )
    }
}
