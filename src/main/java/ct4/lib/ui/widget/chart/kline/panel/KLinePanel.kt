/*
 * Keeps a chart panel in step with bar data that arrives in three ways: history batches through
 * updateStockKLine, single bars that are appended or that replace the last bar, and live bars
 * merged by updateLatestBar. Each change goes into data first. It then reaches the indicator
 * series inside an UpdateSuspender block, and finally the visible range moves so the view follows
 * the newest bar or stays on the same bars. onRangeChanged tracks scrolling, sets autoScroll and
 * reports the time of a data edge through loadState's listener when that edge comes into view.
 * firstLoad marks the first batch, and reset sets it again.
 */
package ct4.lib.ui.widget.chart.kline.panel

import com.ixvevio.charting.themes.IThemeable
import com.ixvevio.charting.themes.ThemeManager
import com.ixvevio.charting.visuals.IxveVioSurface
import com.ixvevio.charting.visuals.axes.IAxisCore
import com.ixvevio.core.framework.UpdateSuspender
import com.ixvevio.data.model.IRange

import ct4.common.database.entry.ChartSettingEntity
import ct4.common.entity.chart.KLineBean
import ct4.common.entity.chart.StockKLineBean
import ct4.lib.ui.R
import ct4.lib.ui.widget.chart.kline.helper.IconResHolder
import ct4.lib.ui.widget.chart.kline.helper.KLineExtremaAnnotator
import ct4.lib.ui.widget.chart.kline.series.BaseIndicatorSeries
import ct4.lib.ui.widget.chart.kline.tickline.PlainTickLine
import ct4.lib.ui.widget.chart.kline.tickline.TickLine

import chart.kline.ChartTimeState
import chart.kline.KlineDataListener
import app.chart.providers.PrecisionLabelProvider
import chart.theme.ChartTheme
import app.format.TimeFrames

import kotlinx.coroutines.MainScope
import ct4.lib.ui.widget.chart.kline.panel.getKLine as requestKLine
import kotlinx.coroutines.launch

import java.util.ArrayList
import java.util.Date

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

open class KLinePanel(surface: IxveVioSurface) : ChartPanel(surface),
    KlineDataListener{

    /**
     * Bars in index order. Batches go in at index 0, single bars are appended at the end, and
     * updateLatestBar inserts missed bars just before the last bar.
     */
    val data = StockKLineBean()
    /**
     * True until the first batch arrives and again after reset. It controls the label precision
     * setup, the initial range and whether onRangeChanged reports edges.
     */
    var firstLoad: Boolean = true

    /**
     * Set by onRangeChanged. While true, appended bars move the range so the last visibleSpan bars
     * stay in view.
     */
    var autoScroll = true
    val helperLazy = lazy<IconResHolder?> { null }

    val axisHelper = KLineExtremaAnnotator(surface)

    /**
     * Width of the range shown on first load.
     */
    val visibleBarCount = 45
    /**
     * Last width of the visible range that was not zero or NaN. It is reused when the range is
     * moved, so the zoom level is kept.
     */
    var visibleSpan: Double = 0.0

    @Volatile
    var tickLineEnabled: Boolean = false
    @JvmField
    var tickLine: TickLine? = null
    /**
     * Creates the tick line on the first call while tickLineEnabled is set. When disabled it
     * returns null but keeps any line already made.
     */
    fun getTickLine(): TickLine? {
        if (tickLineEnabled) {
            if (tickLine == null) {
                tickLine = createTickLine()
            }
            return tickLine
        } else {
            return null
        }
    }
    /**
     * Builds an unstyled line and styles it from the placeholder theme. If that theme is missing,
     * it is registered through ThemeManager and then read back.
     */
    open fun createTickLine(): TickLine {
        val line = PlainTickLine(surface, null, null, null)
        val themeProvider = ThemeManager.getThemeProvider(R.style.chart_placeholder_style)
        val theme: ChartTheme
        if (themeProvider == null) {
            // Register the placeholder theme from the default chart settings on first use
            val style = ChartSettingEntity.buildDefault().style
            ThemeManager.applyTheme(IThemeable { baseProvider ->
                ThemeManager.addTheme(R.style.chart_placeholder_style, ChartTheme(context, style, baseProvider))
            }, R.style.IxveVio_Bright_Spark, context)
            theme = ThemeManager.getThemeProvider(R.style.chart_placeholder_style) as ChartTheme
        } else {
            theme = themeProvider as ChartTheme
        }
        line.applyStyle(theme)
        return line
    }

    val loadState = ChartTimeState()
    /**
     * Inserts a batch at index 0, ahead of the bars already held.
     */
    override fun updateStockKLine(insertIndex: Int, newData: StockKLineBean) {
        if (firstLoad){
            val precision = newData.precision
            ((surface.yAxes.first().labelProvider as? PrecisionLabelProvider))?.also {
                it.precision = precision
                val sb = StringBuilder()
                for (i in 0 until precision ){
                    sb.append("0")
                }
                val decimalPatten = sb.toString()
                // Precision 2 gives "#0.00" and precision 0 gives "#0".
                it.formatter.applyPattern(if (precision > 0) "#0.$decimalPatten" else "#0")
            }
        }

        val oldSize = data.size
        data.insertRange(0, newData)
        // Series get the batch at index 0, the same place it went into data.
        UpdateSuspender.using(surface,SeriesRefreshTask(this,0, newData) )
        val newSize = data.size
        if (firstLoad) {
            firstLoad = false
            // First load shows the last visibleBarCount bars: 100 bars gives 55 to 100, and 30
            // bars gives 0 to 30.
            setYRange(max(0.0, newSize - visibleBarCount.toDouble()), newSize - 0.0)
            axisHelper.updateForVisibleRange(data, xAxis)

        } else {
            // Shifts the view by the number of inserted bars so the same bars stay on screen: 100
            // old bars, 50 added and a span of 45 give 50 to 95.
            val max = (newSize - oldSize).toDouble()
            val min = max + visibleSpan
            setYRange(max, min)
        }

        // Clearing the edge times lets the next edge reached after this batch be reported at once
        // instead of waiting out the 2 second throttle.
        loadState.startTime = 0L
        loadState.endTime = 0L
        loadState.interval = 0L
    }


    /**
     * Adds a bar after the last one and moves the tick line to its close.
     */
    override fun appendKLine(kLine: KLineBean) {
        data.append(kLine)
        val line = getTickLine()
        if (line != null){
            line.setLineY(kLine.c)
            line.addToSurface()
        }
        val r = {
            indicatorSeries.forEach {
                it.appendKLine(kLine)
            }
        }
        UpdateSuspender.using(surface, r)
        // While scrolled back or while the placeholder is shown, the range is left alone.
        if (!isPlaceholderEnabled) {
            if (autoScroll) {
                val max = data.size - visibleSpan
                val min = data.size.toDouble()
                setYRange(max, min)
            }
        }
    }

    /**
     * Replaces the last bar, so data must already hold at least one bar.
     */
    override fun updateKLine(newKLine: KLineBean) {
        data.update(data.size -1, newKLine)
        val line = getTickLine()
        if (line != null){
            line.setLineY(newKLine.c)
            line.addToSurface()
        }
        val r = {
            indicatorSeries.forEach {
                it.updateKLine(newKLine)
            }
        }
        UpdateSuspender.using(surface, r)
    }

    /**
     * Gives the batch to every indicator series at index 0 but does not store it in data.
     */
    override fun appendStockKLine(kLines: StockKLineBean) {

        val r = {
            indicatorSeries.forEach {
                it.updateStockKLine(0, kLines)
            }
        }
        UpdateSuspender.using(surface, r)
    }

    /**
     * Restyles the tick line only when it is enabled, creating it if needed.
     */
    override fun applyTheme(theme: ChartTheme) {
        super.applyTheme(theme)
        getTickLine()?.apply {
            applyStyle(theme)
        }

        helperLazy.value?.also {
            if (it.resId != theme.toggleIcon){
                it.resId = theme.toggleIcon
                it.toggleIconFill(!autoScroll)
            }

        }
    }

    override fun onRangeChanged(source: IAxisCore, source1: IRange<*>?, newVisibleRange: IRange<*>?) {
        // A zero or NaN width, such as before any data, leaves visibleSpan unchanged.
        val i = source.getVisibleRange().getMaxAsDouble() - source.getVisibleRange().getMinAsDouble()
        if (!i.isNaN() && i != 0.0) {
            visibleSpan = i
        }

        val idx = source.getVisibleRange().getMaxAsDouble()
        val oldIndex = source.dataRange?.maxAsDouble ?: 0.0

        val minVisible = source.getVisibleRange().getMinAsDouble()
        val start = source.dataRange?.minAsDouble?:0.0
        val currentEnd = if (idx.isNaN()){0.0 } else idx
        val currentStart = if (minVisible.isNaN()) 0.0 else minVisible
        val oldEnd = if (oldIndex.isNaN()) 0.0 else oldIndex

        // Keep following new bars while the visible end is within one bar of the data end
        val newSlide = currentEnd.roundToInt() >= oldEnd.roundToInt() - 1
        // Example: with the data end at 99, a visible end of 98.4 rounds to 98 >= 98, so
        // autoScroll stays on. A visible end of 97.4 turns it off.
        helperLazy.value?.also {
            it.toggleIconFill(!newSlide)
        }
        autoScroll = newSlide

        // At most one edge is reported per call, and the start edge is checked first.
        // loadState.interval is shared by both edges, so a report at one edge restarts the 2
        // second wait for a repeated time at the other.
        if (data.size > 0 && !firstLoad) {
            // Repeated requests for the same edge are throttled to one every 2 seconds
            if (currentStart <= start) {
                val s = data.dates.first().time
                if (s != loadState.startTime || System.currentTimeMillis() - loadState.interval >= 2000) {
                    loadState.startTime = s
                    loadState.interval = System.currentTimeMillis()

                    this.loadState.listener?.onStartTime(s)
                }
            } else if (currentEnd >= oldEnd) {
                val timestamp = data.dates.last().time
                if (timestamp != loadState.endTime || System.currentTimeMillis() - loadState.interval >= 2000) {
                    loadState.endTime = timestamp
                    loadState.interval = System.currentTimeMillis()

                    this.loadState.listener?.onEndTime(timestamp)
                }
            }
        }

        // Runs on every range change so the extrema annotations follow the visible bars.
        axisHelper.updateForVisibleRange(data, xAxis)
    }

    /**
     * Only the first series whose seriesType matches id is shown, and only if it supports the
     * current period. It is then filled with the bars already loaded.
     */
    override fun showSeriesById(id: Long) {
        val series = indicatorSeries.firstOrNull { it.seriesType == id }
        if (series != null && series.isPeriodSupported(config.period)) {
            showSeries(series)
            val data = data
            if (data.isNotEmpty()) {
                series.updateStockKLine(0, data)
            }
        }
    }

    /**
     * A series is filled only when super reports that it was added or shown.
     */
    override fun addOrShowSeries(newSeries: BaseIndicatorSeries): Boolean {
        val b = super.addOrShowSeries(newSeries)
        if (b){
            val data = data
            if (data.isNotEmpty()) {
                newSeries.updateStockKLine(0, data)
            }
        }

        return b
    }

    /**
     * After this, the next updateStockKLine is handled as a first load again.
     */
    override fun reset() {
        firstLoad = true
        data.clear()
        if (isPlaceholderEnabled){
            isPlaceholderEnabled = false
            UpdateSuspender.using(surface) {
                indicatorSeries.forEach {
                    it.reset()
                }
            }

        }
        crosshair.visible = false
        crosshair.hide()
       UpdateSuspender.using(surface){
            indicatorSeries.forEach {
                it.reset()
            }
        }

    }

    /**
     * Starts the imported requestKLine in a new MainScope coroutine, which begins on the main
     * dispatcher.
     */
    private fun getKLine(offset: Int, endTime: Long, onLoaded: (StockKLineBean) -> Unit) {
        // onLoaded is not called when the request fails or brings no bars.
        MainScope().launch {
            requestKLine(offset, endTime, onLoaded)
        }
    }

    companion object{
        /**
         * Merges a live bar into the panel. Within one period of the last bar it widens that bar;
         * otherwise it opens a new bar and fetches the bars missed in between. It returns at once
         * when the panel has no bars.
         */
        @JvmStatic
        fun updateLatestBar(panel: KLinePanel, newKLine: KLineBean){
            val latest = panel.data.dates.lastOrNull() ?: return
            var lastDate: Date = latest
            val period = panel.config.period
            val latestTime = latest.time
            val newTime = newKLine.date.time
            // With a 60 s period, a new bar 40 s after the last bar gives 40 < 60 and updates it,
            // while one 60 s after starts a new bar.
            val reachInterval = (abs(latestTime - newTime) / 1000 >= TimeFrames.getPeriodSeconds(period))
            if (!reachInterval){
                //更新最后一根K线
                val lastOpen = panel.data.opens.lastOrNull() ?:return
                val lastHigh = panel.data.highs.lastOrNull()?: 0.0
                val lastLow = panel.data.lows.lastOrNull()?: 0.0
                // Keeps the last open. A high of 10.5, a low of 10.0 and a new close of 10.7 give
                // a high of 10.7 and a low of 10.0.
                val newH = max(newKLine.c, lastHigh)
                val newL = min(newKLine.c, lastLow)
                panel.updateKLine(newKLine.copy(lastOpen, newH, newL))
            }else{

                val lastClose = panel.data.closes.lastOrNull() ?:return
                val lastH = lastClose
                val lastL = lastClose
                // The new bar opens at the last close, with a high and low that span that close
                // and the new one.
                val newK = newKLine.copy(lastClose, max(newKLine.c, lastH), min(newKLine.c, lastL))
                panel.appendKLine(newK)
                if (!panel.isPlaceholderEnabled && panel.autoScroll) {
                    panel.setYRange(panel.data.size - panel.visibleSpan, panel.data.size.toDouble())
                }
                val endTime = newKLine.date.time
                // Whole periods since the last bar: 180 s with a 60 s period gives 3.
                val offset = ((endTime - latestTime) / 1000 / TimeFrames.getPeriodSeconds(period)).toInt()
                val curTime = newKLine.date.time
                // In the callback, lastDate becomes the appended bar's date and previousDate holds
                // the bar before it.
                panel.getKLine(offset, curTime) {
                    val size = it.klineArray.size
                    val previousDate = lastDate
                    lastDate = panel.data.dates.lastOrNull()!!
                    val newList = ArrayList<KLineBean>()
                    // Walks from newest to oldest. Bars within a period of the current last bar
                    // update it. Older bars after previousDate are collected, and adding at 0
                    // keeps them oldest first.
                    for (i in size - 1 downTo 0){
                        val curr = it.klineArray[i]

                        val reachInterval: Boolean = (abs(lastDate.time - curr.date.time) / 1000 >= TimeFrames.getPeriodSeconds(period))
                        if (!reachInterval){
                            panel.updateKLine(curr)
                        } else {
                            if (curr.date.time > previousDate.time){
                                newList.add(0, curr)
                            }
                        }
                    }
                    if (!newList.isEmpty()){
                        val newBars = StockKLineBean(it.marketId,it.symbol,it.precision,it.priceUnit,it.period, klineArray = newList)
                        newBars.calcOHLC()
                        // Index size - 1 puts the missed bars just before the appended bar, after
                        // previousDate's bar. The series refresh from the same index.
                        val offset = panel.data.dates.size - 1
                        panel.data.insertRange(offset, newBars)
                        UpdateSuspender.using(panel.surface, SeriesRefreshTask(panel, offset, newBars))
                    }
                }


            }
        }
    }
}
