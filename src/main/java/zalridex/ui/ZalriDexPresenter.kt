/*
 * Drives a price chart for one symbol around a chosen moment. requestKline either replays a cached
 * history or asks the model for bars on both sides of the timestamp. The model answers through the
 * ZalriDexLoadListener callbacks. onLoadResult stores a first load in historyCache, or splices
 * earlier or later pages into the cached history, and then schedules a delayed update task.
 * renderHistory turns a history into chart series and picks the visible index range. curTimeStamp
 * and baseBean hold the latest request, and every callback drops results that no longer match
 * them, so a stale response cannot change the loading state of a newer one.
 */
package zalridex.ui

import app.chart.ScaledLabelProvider
import app.kline.KlinePeriod
import app.mvp.EventBusPresenter
import app.support2.AppHelper
import app.thread.ThreadUtils
import com.evretra.bls.market.zalriDexEvent.ZalriDexEventFragment
import com.evretra.bls.market.zalriDexEvent.model.ImpZalriDexEventModel
import com.evretra.bls.market.zalridex.entity.TempZalriDexBean
import com.evretra.bls.uilib.R
import ct4.module.news.common.bean.news.HistoryReturnBean
import com.evretra.bls.uilib.entity.market.MarketKDataBean
import ct4.module.news.common.bean.calendar.MarketKlineByBothWayReqBean
import com.evretra.bls.uilib.entity.market.MarketStockBaseBean
import com.evretra.bls.uilib.module.market.event.CaledarDateSelectEvent
import com.evretra.bls.uilib.utils.DateUtils
import com.galvenia.common.utils.CollectionUtils
import com.galvenia.common.utils.ResourceUtils
import org.greenrobot.eventbus.Subscribe
import zalridex.listener.ZalriDexLoadListener
import org.greenrobot.eventbus.ThreadMode
import java.util.Calendar
import java.util.Date

/***********************************************************************
 * @Description : K线界面
 ***********************************************************************/
class ZalriDexPresenter(val fragment: ZalriDexEventFragment) : EventBusPresenter(fragment, 0),
    ZalriDexLoadListener {

    /**
     * Built with this presenter; requestKline sends its range requests through it.
     */
    val model : ImpZalriDexEventModel = ImpZalriDexEventModel(this)
    /**
     * Keyed by symbol plus timestamp in milliseconds, so symbol "X" at 5000 gives "X5000".
     * Load-more results are merged into the cached bean in place.
     */
    @JvmField val historyCache : HashMap<String, HistoryReturnBean> = HashMap()
    /**
     * Per-key counters: onLoadResult starts them at 60 on a first load, then adds the number of
     * bars it prepends.
     */
    val preOffsets : HashMap<String, Int> = HashMap()
    /**
     * Like preOffsets, but grows by the number of bars appended after the cached history.
     */
    val nextOffsets : HashMap<String, Int> = HashMap()

    /**
     * Timestamp of the latest request; callbacks compare against it to drop stale responses.
     */
    var curTimeStamp: Long = 0

    /**
     * Must be assigned before renderHistory handles a plain render (neither load-more flag set),
     * or the lateinit read throws.
     */
    lateinit var timestamps : List<Long>
    lateinit var symbol:String
    /**
     * Set by requestKline; renderHistory and onLoadResult read it, so neither may run before the
     * first request.
     */
    lateinit var baseBean: MarketStockBaseBean
    var pendingEvents: ArrayList<MarketStockBaseBean>? = null

    /**
     * Records the request as current before anything else, so responses to older requests fail the
     * callbacks' match checks.
     */
    fun requestKline(timeStamp: Long, baseBean: MarketStockBaseBean) {
        this.curTimeStamp = timeStamp
        this.baseBean = baseBean

        val url : String = baseBean.getSymbol() + timeStamp
        // A cache hit renders at once with both load-more flags false, so the window comes from
        // the timestamp search; the model and the loading callbacks are skipped.
        if (historyCache.containsKey(url)) {
            renderHistory(historyCache[url]!!, false, false, 0, 0)
            return
        }

        var openData = MarketKlineByBothWayReqBean()

        // Asks for 720 bars before and 720 after the begin point.
        openData.setBackwardSize(720)
        openData.setForwardSize(720)

        val calendar: Calendar = Calendar.getInstance()
        calendar.timeInMillis = timeStamp

        // Stripping the underscores leaves 14 digits: the first 8 become the begin date and the
        // other 6 the begin time. As numbers, a time part "093005" becomes 93005.
        var dateTim = DateUtils.formatDate(calendar.getTime(), "yyyy_MM_dd_HH_mm_ss")
        dateTim = dateTim.replace("_", "")

        openData.setBeginDate(dateTim.substring(0, 8).toLong())
        openData.setBeginTime(dateTim.substring(8).toLong())

        openData.setMarketType(baseBean.getMarketType())
        openData.setSymbol(baseBean.getSymbol())

        var klinePeriod = KlinePeriod.MARKET_M1
        openData.setPeriod(klinePeriod.period())
        openData.setPeriodNum(klinePeriod.periodNum())

        // The bean carries baseBean and timeStamp, which the callbacks compare against the current
        // request.
        model.p2mGetKlineByRange(TempZalriDexBean(baseBean, timeStamp, false, false, 0), openData)
    }

    /**
     * The flags and counts choose the visible window: preNum and loadMoreValidSize only matter
     * when one load-more flag is set.
     */
    fun renderHistory(h: HistoryReturnBean, isLoadPre: Boolean, isLoadNext: Boolean, preNum: Int, loadMoreValidSize: Int) {
        if (AppHelper.instance == null) {
            AppHelper.instance = AppHelper(11)
        }
        var helper = AppHelper.instance!!
        helper.javaClass

        var date = java.util.ArrayList<Date>()
        var open = java.util.ArrayList<Double>()
        var low = java.util.ArrayList<Double>()
        var high = java.util.ArrayList<Double>()
        var close = java.util.ArrayList<Double>()
        var volume = java.util.ArrayList<Double>()
        var to = java.util.ArrayList<Double>()
        var chg = java.util.ArrayList<Double>()
        var chgRate = java.util.ArrayList<Double>()

        if (h != null && h.getC() != null) {
            // Iterates by the close list's length, so the time, open, low, high and volume lists
            // must be at least as long.
            for (i in 0..h.getC().size - 1) {
                // Times arrive in seconds and are turned into milliseconds.
                date.add(Date(h.getT().get(i) * 1000L))

                // Prices are scaled by 100, so 12.34 becomes 1234.0.
                open.add(h.getO().get(i) * 100L)
                low.add(h.getL().get(i) * 100L)
                high.add(h.getH().get(i) * 100L)
                close.add(h.getC().get(i) * 100L)

                volume.add(h.getV().get(i))

                // An optional column is copied only when its length equals the close column's;
                // otherwise it stays empty for the whole chart.
                if (h.getTo() != null && h.getTo().size == h.getC().size)
                    to.add(h.getTo().get(i))
                if (h.getChg() != null && h.getChg().size == h.getC().size)
                    chg.add(h.getChg().get(i))
                if (h.getChgRate() != null && h.getChgRate().size == h.getC().size)
                    chgRate.add(h.getChgRate().get(i))
            }
        }

        var p = MarketKDataBean(date, open, low, high, close, volume, to, chg, chgRate, h.getCalcScale())

        var minVisibleRangeIndex = 0
        var maxVisibleRangeIndex = 0
        // With preNum 60 and loadMoreValidSize 50 this gives 58..108. For isLoadNext with 500 bars
        // it gives max 442 and min 392.
        if (isLoadPre) {
            minVisibleRangeIndex = preNum - 2
            maxVisibleRangeIndex = minVisibleRangeIndex + loadMoreValidSize
        } else if (isLoadNext) {
            maxVisibleRangeIndex = h.getC().size - preNum + 2
            minVisibleRangeIndex = maxVisibleRangeIndex - loadMoreValidSize
        } else {
            // Finds the first bar at or after curTimeStamp and centres a window of 60 around it,
            // clamped to the data. Index 100 of 500 gives 70..130, and index 10 gives 0..60. Index
            // 0 leaves the window at 0..0.
            if (timestamps.contains(curTimeStamp)) {
                var index = 0
                for (i in 0..p.getDate().size - 1) {
                    if (p.getDate().get(i).getTime() >= curTimeStamp) {
                        index = i
                        break
                    }
                }
                if (timestamps.contains(curTimeStamp) && index != 0) {
                    minVisibleRangeIndex = Math.max(index - 30, 0)
                    maxVisibleRangeIndex = Math.min(minVisibleRangeIndex + 2 * 30, p.getDate().size - 1)
                }
            }
        }

        val precision = baseBean.getPrecision()

        fragment.getStateLayout().setState(0)

        // chartHelper must be non-null here, and the first y axis's label provider must be a
        // ScaledLabelProvider, or these lines throw.
        var chart = fragment.chartHelper!!
        chart.decimals = precision

        var leftAxis = chart.chartSurface.yAxes.get(0)
        var priceDecimals : ScaledLabelProvider = leftAxis!!.labelProvider as ScaledLabelProvider
        priceDecimals.decimals = precision

        var seriesSet = chart.seriesSet

        // Clearing first makes a re-render replace the series instead of adding to them.
        seriesSet.priceSeries.clear()
        seriesSet.markerSeries.clear()

        seriesSet.priceSeries.appendWithExtras(p.getDate(), p.getOpen(), p.getHigh(), p.getLow(), p.getClose(), p.getVolume(), p.getTo(), p.getChg(), p.getChgRate())
        seriesSet.markerSeries.append(p.getDate(), p.getClose())

        seriesSet.handler.postDelayed(androidx.room.d(seriesSet, 6), 200)

        //初始化高亮线、刻度线
        if (p.getClose().size != 0) {
            // The highlight line follows the newest close unless the user has locked it.
            val close = p.getClose().get(p.getClose().size - 1)
            if (!seriesSet.highlightLocked) {
                seriesSet.highlightLine.setY1(close)
            }
            chart.setCrosshairVisible(false)

            chart.formatCandleAt(chart.seriesSet.priceSeries.count - 1, false)
        }

        // Equal bounds, including the 0..0 default, fall back to the last 50 bars: with 200 bars
        // the range is 150..200.
        if (minVisibleRangeIndex == maxVisibleRangeIndex) {
            chart.visibleRange.setMinMaxDouble((chart.seriesSet.priceSeries.count - 50).toDouble(), chart.seriesSet.priceSeries.count.toDouble()) //显示最近50条数据
        } else {
            chart.visibleRange.setMinMaxDouble(minVisibleRangeIndex.toDouble(), maxVisibleRangeIndex.toDouble())
        }
    }

    /**
     * Only an initial load changes the state layout; load-more completions are ignored, as are
     * stale or detached callbacks.
     */
    override fun onLoadFinished(params: TempZalriDexBean) {
        if (!isAttached()) {
            return
        }

        if (params.getCurTimeStamp() != this.curTimeStamp || params.getCurBaseBean() != baseBean) {
            return
        }

        if (!params.isLoadNext() && !params.isLoadPre()) {
            fragment.getStateLayout().setState(1)
        }
    }

    /**
     * finishLoading gets true on success and false on error, again only for initial, current
     * loads.
     */
    override fun onLoadStateChanged(params: TempZalriDexBean, error: Boolean) {
        if (!isAttached()) {
            return
        }

        if (params.getCurTimeStamp() != this.curTimeStamp || params.getCurBaseBean() != baseBean) {
            return
        }

        if (!params.isLoadNext() && !params.isLoadPre()) {
            fragment.getStateLayout().finishLoading(!error)
        }
    }

    /**
     * Caching happens before the staleness check, so a response that is no longer current still
     * fills the cache under its own key.
     */
    override fun onLoadResult(params: TempZalriDexBean, historyReturnBean: HistoryReturnBean?) {
        if (!isAttached()) {
            return
        }

        var t = params.getCurTimeStamp()
        var id = params.getCurBaseBean().getSymbol() + t

        // A null result throws here even though the parameter is nullable.
        if (CollectionUtils.isNotEmpty(historyReturnBean!!.getC())) {
            var curHistory = historyCache[id]
            if (params.isLoadPre()) {
                var offset = preOffsets[id]
                if (curHistory != null && curHistory.getT() != null && offset != null) {
                    var postStartTime = curHistory.getT().get(0)
                    // Scans the page from newest to oldest for the last bar strictly older than
                    // the cached first bar, and prepends bars 0..i. If the cache starts at 1000
                    // and the page holds 940, 960, 980, 1000, 1020, then i is 2: three bars are
                    // prepended and the offset grows by 3. If no bar is older, nothing changes.
                    for (i in historyReturnBean.getT().size - 1 downTo 0) {
                        if (postStartTime > historyReturnBean.getT().get(i)) {
                            preOffsets[id] = offset + i + 1

                            // Only the close, time, high, low, open and volume columns are merged;
                            // the other columns keep their first-load contents.
                            curHistory.getC().addAll(0, historyReturnBean.getC().subList(0, i + 1))
                            curHistory.getT().addAll(0, historyReturnBean.getT().subList(0, i + 1))
                            curHistory.getH().addAll(0, historyReturnBean.getH().subList(0, i + 1))
                            curHistory.getL().addAll(0, historyReturnBean.getL().subList(0, i + 1))
                            curHistory.getO().addAll(0, historyReturnBean.getO().subList(0, i + 1))

                            if (historyReturnBean.getV() != null) {
                                curHistory.getV().addAll(0, historyReturnBean.getV().subList(0, i + 1))
                            }
                            break
                        }
                    }
                }
            } else if (params.isLoadNext()) {
                var offset = nextOffsets[id]
                if (curHistory != null && curHistory.getT() != null && offset != null) {
                    var preEndTime = curHistory.getT().get(curHistory.getT().size - 1)
                    var count = historyReturnBean.getT().size
                    // Finds the first bar strictly newer than the cached last bar and appends from
                    // there. If the cache ends at 1000 and the page holds 980, 1000, 1020, 1040,
                    // then i is 2: two bars are appended and the offset grows by 4 - 2 = 2.
                    for (i in 0..historyReturnBean.getT().size - 1) {
                        if (preEndTime < historyReturnBean.getT().get(i)) {
                            nextOffsets[id] = offset + count - i

                            curHistory.getC().addAll(historyReturnBean.getC().subList(i, count))
                            curHistory.getT().addAll(historyReturnBean.getT().subList(i, count))
                            curHistory.getH().addAll(historyReturnBean.getH().subList(i, count))
                            curHistory.getL().addAll(historyReturnBean.getL().subList(i, count))
                            curHistory.getO().addAll(historyReturnBean.getO().subList(i, count))

                            if (historyReturnBean.getV() != null) {
                                curHistory.getV().addAll(historyReturnBean.getV().subList(i, count))
                            }
                            break
                        }
                    }
                }
            } else {
                // first load: cache the history and start both load-more offsets at 60
                preOffsets[id] = 60
                nextOffsets[id] = 60

                historyCache[id] = historyReturnBean
            }
        }

        // From here on, only the current request affects the screen.
        if (params.getCurTimeStamp() != this.curTimeStamp || params.getCurBaseBean() != baseBean) {
            return
        }

        try {
            // An empty result ends an initial load as finished; an empty load-more page is
            // ignored.
            if (!CollectionUtils.isNotEmpty(historyReturnBean.getC())) {
                if (!params.isLoadPre() && !params.isLoadNext()) {
                    ResourceUtils.getString3(R.string.uilib_no_data)
                    onLoadFinished(params)
                }
            }else{
                // Rendering is deferred by 200 ms through ZalriDexUpdateTask.
                ThreadUtils.postDelayed2(ZalriDexUpdateTask(this, id, params, historyReturnBean), 200)
            }

        } catch (e: Exception) {
            // A failure while handling an initial load is reported as a loading error.
            if (!params.isLoadPre() && !params.isLoadNext()) {
                onLoadStateChanged(params, true)
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCalendarDateSelectEvent(event: CaledarDateSelectEvent) {
    }

}
