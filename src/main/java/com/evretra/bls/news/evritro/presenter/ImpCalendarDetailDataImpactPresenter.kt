/*
 * Plots a stock's price line with marker points on the days that have calendar history, such as
 * consensus and actual values, revenue forecasts or split ratios, and keeps the chart window and a
 * percent range selector in step. initData loads the history list chosen by dataType, plus the hot
 * symbol list for type 0, in parallel. It then requests K-line data from the earliest history date
 * to now, builds the chart data on the IO dispatcher, and finally requests up/down financial data
 * for the current period. Types 2 and 3 suspend until another caller completes
 * calendarChartDeferred or splitSharesDeferred. The seek bar, date range and zoom callbacks all
 * read the shared klineData and convert between candle indices and 0–100 percentages.
 */
package com.evretra.bls.news.evritro.presenter

import androidx.lifecycle.LifecycleCoroutineScope
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.evretra.bls.uilib.utils.ChartUtils
import com.evretra.bls.news.R
import com.evretra.bls.news.evritro.bean.FinancialDataDownUpBean
import com.evretra.bls.news.evritro.bean.HistoryPredictBean
import com.evretra.bls.news.evritro.bean.HotStockBean
import com.evretra.bls.news.evritro.model.ImpCalendarDetailDataImpactModel
import com.evretra.bls.news.evritro.view.CalendarDetailDataImpactFragment
import com.evretra.bls.news.calendardate.model.CalendarPeriodBean
import com.evretra.bls.news.calendarreport.model.CalendarReportChartBean
import com.evretra.bls.news.calmerix.model.CalmeRixDetail
import ct4.module.news.common.bean.calendar.CalendarHistoryBean
import com.evretra.bls.news.flashlist.view.ViewNumberUtils
import ct4.module.news.common.bean.news.HistoryReturnBean
import com.evretra.bls.uilib.utils.lifecycleScope
import com.evretra.bls.uilib.utils.isSuccess
import com.evretra.commonlib.net.ReturnModel
import com.github.mikephil.charting.data.Entry
import com.galvenia.common.utils.ResourceUtils
import com.evretra.bls.news.evritro.contract.ICalendarDetailDataImpact
import dateformat.DateRangeUtil
import json.JsonHelper
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.mvp.BasePresenter2
import java.math.BigDecimal

/**
 * Every result reaches the fragment through the ICalendarDetailDataImpact.IView cast below; when
 * that cast yields null, each presenter?. call is skipped.
 */
class ImpCalendarDetailDataImpactPresenter(fragment: CalendarDetailDataImpactFragment) :
    BasePresenter2(fragment, 0) {

    /** The data impact part this presenter fills, while it is attached. */
    val presenter: ICalendarDetailDataImpact.IView?
        get() = (this as BasePresenter2).view as? ICalendarDetailDataImpact.IView

    /**
     * Returns the same object as presenter, under another name.
     */
    val view: ICalendarDetailDataImpact.IView?
        get() = presenter


    /** The scope of the view (the fragment), so the requests end with it. */
    private val lifeCycleScope: LifecycleCoroutineScope? get() = lifecycleScope

    /**
     * 数据类型
     * 0: 新闻日历
     * 1: 财报日历
     * 3: 拆合股日历
     */
    var dataType: Int? = null

    /**
     * All network requests go through this model, which is handed this presenter.
     */
    val model = ImpCalendarDetailDataImpactModel(this)

    /**
     * findPeriod fills this list. It is created lazily and is never null once read, even though it
     * is typed nullable.
     */
    val periodList: MutableList<CalendarPeriodBean>? by lazy { mutableListOf() }
    /**
     * Set by getHistoryPredict and used for two things: its two ends give the K-line start time,
     * and its items become chart markers. The list may be in ascending or descending date order.
     */
    var historyPredictList: List<HistoryPredictBean>? = null
    /**
     * Loaded only for dataType 0; getSelectedStock indexes into it with the view's displayType.
     */
    var hotStockList: List<HotStockBean>? = null
    var symbol: String? = null
    var marketType: String? = null
    var stockId: String? = null
    var mainType: String? = null
    /**
     * The last K-line response. Positions in its c list are the chart x values, and its t values
     * are multiplied by 1000 wherever they are compared with millisecond times.
     */
    var klineData: HistoryReturnBean? = null
    /**
     * Date sent with the type 0 news calendar chart request and with the type 0 financial data
     * request.
     */
    var newsDate: String = ""
    var lastTime: Long? = null

    // 当前周期索引
    var periodIndex = 0


    // 拆股异步任务
    var splitSharesDeferred: CompletableDeferred<CalmeRixDetail?>? = null

    // 类型2图表数据的异步结果
    var calendarChartDeferred: CompletableDeferred<List<HistoryPredictBean>?>? = null

    // K线数据请求Job，用于取消重复请求
    var klineJob: Job? = null

    /**
     * Set by initData; setDateRange waits on it before reading klineData.
     */
    var initJob: Job? = null

    /**
     * Picks the history source by dataType. Types 0 and 1 request it, types 2 and 3 wait on a
     * deferred, and any other type leaves the list null, so getKlineByRange later stops early.
     */
    private suspend fun getHistoryPredict() {
        val historyPredictList = when (dataType) {
            0 -> getNewsCalendarChart()
            1 -> getCalendarEarningChart()
            // Type 2 has no request of its own. It suspends until another caller completes
            // calendarChartDeferred, and each call replaces that field with a new deferred.
            2 -> CompletableDeferred<List<HistoryPredictBean>?>().also { calendarChartDeferred = it }.await()
            3 -> getSplitSharesDetail()
            else -> null
        }
        this.historyPredictList = historyPredictList
    }

    // 类型0：使用新闻日历图表接口
    private suspend fun getNewsCalendarChart(): List<HistoryPredictBean>? {
        // On failure this returns null, which leaves historyPredictList null.
        val result = model.p2mGetNewsCalendarChart(newsDate)

        return if (isSuccess(result)) {
            // Each news history row becomes a prediction bean whose consensus and actual values
            // are wrapped in BigDecimal, or left null when they are absent.
            val historyList = JsonHelper.fromJsonToList(result?.bodyMessage, CalendarHistoryBean::class.java)
            historyList?.map {
                HistoryPredictBean(
                    it.releasedDate,
                    it.consensus?.let { consensus -> BigDecimal(consensus) },
                    it.actual?.let { actual -> BigDecimal(actual) }
                )
            }
        } else null
    }

    // 类型1：使用财报日历图表接口
    private suspend fun getCalendarEarningChart(): List<HistoryPredictBean>? {
        // The earnings chart request needs both ids; if either is missing, no request is made.
        if (stockId.isNullOrEmpty() || mainType.isNullOrEmpty()) return null
        val result = model.p2mGetCalendarEarningChart(stockId!!, mainType!!)

        return if (isSuccess(result) && result?.bodyMessage != null) {
            val reportList = JsonHelper.fromJsonToList(result.bodyMessage, CalendarReportChartBean::class.java)
            reportList?.map {
                HistoryPredictBean(
                    it.releaseDate,
                    it.revenueForecast,
                    it.revenue
                )
            }
        } else null
    }

    /**
     * 上次匹配到的预测数据索引，作为下一次二分查找的起点
     */
    var lastMatchIndex: Int = 0

    /**
     * 根据 K 线日期范围获取数据
     */
    fun getKlineByRange(): Job? {
        // Cancels the previous K-line request. The new job is only returned here; initData is the
        // caller that stores it in klineJob.
        klineJob?.cancel()
        return lifeCycleScope?.launch {
            val start = historyPredictList?.firstOrNull()
            val end = historyPredictList?.lastOrNull()
            val selectedStock = getSelectedStock()
            if (start == null || end == null || selectedStock == null) return@launch

            // The history list may be in either order, so the earlier of its two end dates is used
            // as the start. The end of the range is always the current time.
            val startTime = if (start.releasedDate < end.releasedDate) start.releasedDate else end.releasedDate
            val endTime = System.currentTimeMillis()
            val modelResult = model.p2mPostKlineByRange(
                selectedStock.marketType,
                selectedStock.symbol,
                startTime,
                endTime
            )

            // A failed response tells the view there is nothing to show and builds no chart.
            if (!isSuccess(modelResult)) {
                presenter?.onNoData()
                return@launch
            }

            val bodyMessage = modelResult?.bodyMessage
            // Stored before the chart is built, so that getTimestamps, updateVisibleRange and
            // getEndDate read the same response the chart shows.
            klineData = JsonHelper.fromJson(bodyMessage, HistoryReturnBean::class.java)

            klineData?.also { historyReturnBean ->
                // 在 IO 线程构建图表数据
                val lineDataPack = withContext(Dispatchers.IO) {
                    buildLineData(
                        historyReturnBean,
                    )
                }

                // 返回主线程更新 UI
                withContext(Dispatchers.Main) {
                    presenter?.onChartDataLoaded(lineDataPack, dataType)
                }
            }
        }
    }

    /**
     * 在后台线程中构建图表数据
     */
    private fun buildLineData(
        klineData: HistoryReturnBean,
    ): LineData {


        // Each value becomes an Entry at x = its index, so x values line up with positions in
        // klineData.t.
        val values = klineData.c ?: emptyList()


        val lineDataSets = mutableListOf<com.github.mikephil.charting.interfaces.datasets.ILineDataSet>()
        val closePrice = mutableListOf<Entry>()

        // Reset on every build so that matching starts from the head of the history list. Candles
        // are visited in index order, so each match becomes the starting point for the next
        // search.
        lastMatchIndex = 0
        val priceEntries = values.mapIndexed { index, d ->
            val x = index.toFloat()
            val entry = Entry(x, d.toFloat())
            val predictData: List<HistoryPredictBean>? = historyPredictList?.let { local ->
                val entryTime = klineData.t?.get(entry.x.toInt())!! * 1000
                // Type 3 collects every split on the candle's day, which may be several or none.
                if (dataType == 3) {
                    // 类型3：筛选同一天的拆股数据
                    local.filter { DateRangeUtil.isSameDay(it.releasedDate, entryTime, null, null) }
                } else {
                    // 其他类型：单点匹配
                    val idx = binarySearchIndex(local, entryTime, lastMatchIndex) {
                        historyPredictList!![it].releasedDate
                    }
                    if (idx >= 0) {
                        lastMatchIndex = idx
                        listOf(local[idx])
                    } else null
                }
            }
            // Only candles with matching history get a marker point. It has the same x and y as
            // the price point and is built with the matched history list.
            if (!predictData.isNullOrEmpty()) {
                closePrice.add(Entry(predictData, x, d.toFloat()))
            }

            entry
        }


        // 设置价格线条
        val priceDataSet = LineDataSet(priceEntries, "DataSet 1").apply {
            setColor(ResourceUtils.getColor(R.color.theme_c0))
            setLineWidth(2f)
            axisDependency = YAxis.AxisDependency.LEFT
            mode = LineDataSet.Mode.HORIZONTAL_BEZIER
            highlightLineWidth = ChartUtils.dpToPx(0.5f)
            highLightColor = ResourceUtils.getColor(R.color.main_c4)
            setDrawCircles(false)
            setDrawValues(false)
            setDrawHorizontalHighlightIndicator(false)
        }



        // 添加预测数据点
        val pointDataSet = LineDataSet(closePrice, "DataSet 2").apply {
            // Color 0 is fully transparent, so this set draws only its circles and no connecting
            // line.
            setColor(0)
            axisDependency = YAxis.AxisDependency.LEFT
            highlightLineWidth = ChartUtils.dpToPx(0.5f)
            highLightColor = ResourceUtils.getColor(R.color.main_c4)
            setDrawCircles(true)
            resetCircleColors()
            circleRadius = ChartUtils.dpToPx(3.5f)
            circleHoleColor = ResourceUtils.getColor(R.color.color_chart_c2)
            setCircleColor(ResourceUtils.getColor(R.color.color_chart_c2))
            setDrawValues(false)
            setDrawHorizontalHighlightIndicator(false)
        }
        // The LineData holds two sets: the marker points first, then the price line.
        lineDataSets.add(pointDataSet)
        lineDataSets.add(priceDataSet)
        return LineData(lineDataSets)

    }


    /**
     * 获取拆股列表：等待拆股详情返回后转换为历史预测数据
     */
    private suspend fun getSplitSharesDetail(): List<HistoryPredictBean>? {
        // This deferred is published before awaiting, so the split detail can be delivered to it
        // at any time after this point.
        val deferred = CompletableDeferred<CalmeRixDetail?>()
        splitSharesDeferred = deferred
        val detail = deferred.await()
        return detail?.historyList?.map {
            // Splits carry only a time and a ratio; every other field keeps HistoryPredictBean's
            // default.
            HistoryPredictBean(it.splitTime, splitRatio = it.splitRatio)
        }
    }

    /**
     * 获取K线数据中的时间戳列表
     */
    fun getTimestamps(): List<Long>? {
        return klineData?.t
    }

    /**
     * 更新可见区域（只负责范围计算与刷新 UI）
     */
    fun updateVisibleRange(
        lowestVisibleX: Float,
        highestVisibleX: Float,
        totalCount: Float,
        zoomX: Float
    ) {
        // Without K-line data there is no count to turn into percentages, so the selector is left
        // unchanged.
        val values = klineData?.c ?: return
        val valueCount = values.size.toFloat()

        // Worked example: with 200 values, lowestVisibleX 50, totalCount 200 and zoomX 4, the
        // visible width is 50 candles, which gives (25, 50).
        val scope: Pair<Int, Int> =
            if (lowestVisibleX < valueCount) {
                Pair(
                    ViewNumberUtils.floatToInt(lowestVisibleX * 100 / valueCount),

                    ViewNumberUtils.floatToInt((totalCount / zoomX + lowestVisibleX) * 100 / valueCount),

                )


            } else {
                // When the left edge is past the data, the window is measured back from the right
                // edge by the same width, totalCount / zoomX.
                Pair(
                    ViewNumberUtils.floatToInt((highestVisibleX - totalCount / zoomX) * 100 / valueCount),
                    ViewNumberUtils.floatToInt(highestVisibleX * 100 / valueCount)
                )


            }

        // Both ends are clamped to 0..100, and the view is told only when the range is not
        // inverted.
        val startPercent = if (scope.first < 0) 0 else scope.first
        val endPercent = if (scope.second > 100) 100 else scope.second
        if (startPercent <= endPercent) {
            presenter?.onSelectorRangeChanged(startPercent, endPercent)
        }
    }

    // ----------------------- 财务数据接口 -----------------------
    fun requestFinancialData() {

        val c = getSelectedStock() ?: return
        val period = getCurrentPeriod() ?: return
        // Only types 1 and 0 send a financial request. The request's result is not handled here;
        // onFinancialDataDownUpLoaded is the method that parses such a response.
        if (dataType == 1) {
            model.p2mGetFinancialReportDownsUpsData(
                c.marketType,
                c.stockId,
                period
            )
        } else if (dataType == 0) {
            model.p2mGetFinancialDataDownsUpsData(
                newsDate,
                c.marketType,
                c.stockId,
                period
            )
        }
    }

    /**
     * On success the list is stored and passed to the view. On failure the previous list stays as
     * it was.
     */
    private suspend fun v2pGetHotSymbolList() {
        val result = model.p2mGetHotSymbolList()
        if (isSuccess(result)) {
            val bodyMessage = result!!.bodyMessage
            hotStockList = JsonHelper.fromJsonToList(bodyMessage, HotStockBean::class.java)
            hotStockList?.let {
                presenter?.onStockListChanged(it)
            }
        }
    }

    fun getSelectedStock(): HotStockBean? {
        return if (dataType == 0) {
            // For type 0, the stock is the hot list entry at the view's displayType, or index 0
            // when there is no view. If the list has not been loaded, this returns null.
            hotStockList?.get(presenter?.displayType ?: 0)

        } else HotStockBean().apply {
            symbol = this@ImpCalendarDetailDataImpactPresenter.symbol
            marketType = this@ImpCalendarDetailDataImpactPresenter.marketType
            stockId = this@ImpCalendarDetailDataImpactPresenter.stockId
            this.mainType = this@ImpCalendarDetailDataImpactPresenter.mainType
            this.utc = when (this@ImpCalendarDetailDataImpactPresenter.mainType) {
                "108" -> 7f
                "106" -> -4f
                "110" -> 8f
                else -> 0f
            }
        }

    }

    /**
     * Uses get, not getOrNull, so it needs periodIndex to be a valid index of a non-empty list.
     */
    fun getCurrentPeriod(): CalendarPeriodBean? = periodList?.get(periodIndex)

    /** The period the picker shows as selected; null before the periods are known. */
    fun getSelectedPeriod(): CalendarPeriodBean? = periodList?.getOrNull(periodIndex)

    /** Told when the visible window of the price chart changes. */
    val chartZoomListener: ICalendarDetailDataImpact.IView?
        get() = presenter

    /**
     * Takes the periods the host page offers, keeping the selection within them.
     */
    fun findPeriod() {
        // The periods come from the host activity, found through the view as a Fragment. This
        // returns early when the view is not a fragment or its activity does not offer periods.
        val options = (presenter as? androidx.fragment.app.Fragment)?.activity as? ICalendarDetailDataImpact.IActivityContact ?: return
        val list = periodList ?: return
        list.clear()
        list.addAll(options.getPeriodOptions())
        // The list is replaced in place. An index that no longer fits falls back to the first
        // period.
        if (periodIndex !in list.indices) periodIndex = 0
    }

    /** Time of the last candle shown, or now before any K-line arrived. */
    fun getEndDate(): Long = klineData?.t?.lastOrNull()?.let { it * 1000 } ?: System.currentTimeMillis()

    /**
     * The range seek bar moved: shows the candles between [left] and [right] percent.
     */
    fun onSeekBarChanged(left: Int, right: Int) {
        // Without data, or when the handles cross or touch, nothing zooms.
        val total = klineData?.c?.size ?: return
        if (total == 0 || right <= left) return
        val lowestVisibleX = total * left / 100f
        val highestVisibleX = total * right / 100f
        // Example: with 200 candles, left 25 and right 50 give lowestVisibleX 50 and
        // highestVisibleX 100, so zoomX = 200 / 50 = 4.
        val zoomX = total / (highestVisibleX - lowestVisibleX)
        presenter?.onChartZoom(lowestVisibleX, highestVisibleX, zoomX)
    }

    /**
     * Loads the K-line of the selected symbol between [startTime] and [endTime] and shows it.
     */
    fun loadKLineData(startTime: Long, endTime: Long) {
        // Unlike getKlineByRange, this stores its own job in klineJob and passes null as the type
        // to onChartDataLoaded. A body that cannot be parsed ends the job quietly.
        klineJob?.cancel()
        klineJob = lifeCycleScope?.launch {
            val stock = getSelectedStock() ?: return@launch
            val result = model.p2mPostKlineByRange(stock.marketType, stock.symbol, startTime, endTime)
            if (!isSuccess(result)) {
                presenter?.onNoData()
                return@launch
            }
            val kline = JsonHelper.fromJson(result?.bodyMessage, HistoryReturnBean::class.java) ?: return@launch
            klineData = kline
            val lineDataPack = withContext(Dispatchers.IO) { buildLineData(kline) }
            withContext(Dispatchers.Main) { presenter?.onChartDataLoaded(lineDataPack, null) }
        }
    }


    /**
     * Only a successful response that parses into FinancialDataDownUpBean reaches the view;
     * anything else is dropped.
     */
    fun onFinancialDataDownUpLoaded(model: ReturnModel?) {
        if (isSuccess(model)) {
            val bodyMessage = model?.bodyMessage
            val bean = JsonHelper.fromJson(bodyMessage, FinancialDataDownUpBean::class.java)
            bean?.let {
                presenter?.showFinancialData(it)
            }
        }
    }

    /**
     * 初始化数据
     */
    fun initData() {
        // Stored so that setDateRange can wait until the chart data exists.
        initJob = lifeCycleScope?.launch {
            // The hot list is fetched only for type 0, because getSelectedStock reads it only for
            // that type.
            val j1 = if (dataType == 0) async {
                v2pGetHotSymbolList()
            } else null
            val j2 = async {
                getHistoryPredict()

            }
            // Both loads must finish before the K-line request, since its stock and date range
            // depend on them. For types 2 and 3, the method stays here until their deferred is
            // completed.
            j1?.await()
            j2.await()

            presenter?.showLoading()

            // 获取K线数据
            klineJob = getKlineByRange()
            // Waits for the chart, so the financial request goes out after the K-line has been
            // handled.
            klineJob?.join()

            requestFinancialData()
        }
    }

    /**
     * 设置日期范围并刷新图表缩放
     */
    fun setDateRange(startTime: Long, endTime: Long) {
        // Runs on IO and switches to Main only to call the view.
        lifeCycleScope?.launch(Dispatchers.IO) {
            initJob?.join()
            // Continues only when initJob exists and has finished; a null initJob skips the join
            // and then returns here.
            if (initJob?.isCompleted != true) return@launch

            // 获取时间戳列表
            val timestamps = getTimestamps()
            if (timestamps.isNullOrEmpty()) return@launch
            // 二分查找找到 startTime 和 endTime 对应的索引
            val targetStartIndex = binarySearchIndex(timestamps, startTime, 0) { timestamps[it] * 1000 }
            val targetEndIndex = binarySearchIndex(timestamps, endTime, 0) { timestamps[it] * 1000 }

            if (targetStartIndex == -1) return@launch
            // An unmatched end falls back to the last candle, but an unmatched start cancels the
            // zoom.
            val endIndex = if (targetEndIndex == -1) timestamps.size - 1 else targetEndIndex
            val range = endIndex - targetStartIndex
            // A window of zero or fewer candles is not applied.
            if (range <= 0) return@launch

            withContext(Dispatchers.Main) {

                // 计算 zoom 值
                val totalCount = timestamps.size.toFloat()
                // Example: with 100 timestamps, start index 20 and end index 70, the range is 50
                // and zoomX = 2.
                val zoomX = totalCount / range
                val lowestVisibleX = targetStartIndex.toFloat()
                val highestVisibleX = endIndex.toFloat()

                presenter?.onChartZoom(lowestVisibleX, highestVisibleX, zoomX)
                // Keeps the percent selector in step with the zoom that was just applied.
                updateVisibleRange(
                    lowestVisibleX = lowestVisibleX,
                    highestVisibleX = highestVisibleX,
                    totalCount = totalCount,
                    zoomX = zoomX
                )

            }
        }
    }

    private companion object {

        /**
         * 二分查找与目标时间同一天的索引，列表可升序或降序排列。
         * parentCachePosition 用于根据目标时间缩小查找范围；未找到返回 -1。
         */
        fun binarySearchIndex(
            list: List<*>,
            targetTime: Long,
            parentCachePosition: Int,
            getTime: (Int) -> Long,
        ): Int {
            // The sort direction is read from the two ends, so list must not be empty and getTime
            // must accept every index in 0..size-1.
            val isAscending = getTime(0) < getTime(list.size - 1)
            var startIndex: Int
            var endIndex: Int

            // The cached position splits the list, and only the half that can hold targetTime is
            // searched; that half includes the cached item itself.
            val parentLastTime = getTime(parentCachePosition)
            val last = targetTime > parentLastTime
            if (!last) {
                if (isAscending) {
                    startIndex = 0
                    endIndex = parentCachePosition
                } else {
                    startIndex = parentCachePosition
                    endIndex = list.size - 1
                }
            } else {
                if (isAscending) {
                    startIndex = parentCachePosition
                    endIndex = list.size - 1
                } else {
                    startIndex = 0
                    endIndex = parentCachePosition
                }
            }

            // A match means the same calendar day, not an equal time, so any candle time falls on
            // its history date.
            while (startIndex <= endIndex) {
                val mid = (startIndex + endIndex) ushr 1
                val midTime = getTime(mid)
                if (DateRangeUtil.isSameDay(targetTime, midTime, null, null)) {
                    return mid
                }
                // Both comparisons can fail only when the times are equal, and equal times are the
                // same day, which has already returned.
                if (isAscending) {
                    if (targetTime < midTime) { endIndex = mid - 1 }
                    else if (targetTime > midTime) { startIndex = mid + 1 }
                } else {
                    if (targetTime > midTime) { endIndex = mid - 1 }
                    else if (targetTime < midTime) { startIndex = mid + 1 }
                }
            }
            // -1 means no item in the searched half falls on the target day.
            return -1
        }
    }
}
