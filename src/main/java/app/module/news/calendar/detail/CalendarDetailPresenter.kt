/*
 * Loads one calendar event's detail, its release history and a K-line chart for a related hot
 * stock, and passes each result to the view. loadCalendarDetails drives the whole chain: the
 * detail fills the shared calendar bean, then the history is posted to historyLiveData and its
 * release dates are kept newest first. After that the hot-stock list is fetched and a kline range
 * request starts at the newest release date. klineJob and currentStock are shared by all kline
 * methods, and they let the code reject a second range load and drop responses for a stock that is
 * no longer selected.
 */
package app.module.news.calendar.detail

import androidx.lifecycle.MutableLiveData
import ct4.common.entity.news.CalendarBean
import ct4.lib.ui.mvp.CT4BasePresenter
import ct4.module.news.common.bean.calendar.CalendarDetailBean
import ct4.module.news.common.bean.calendar.CalendarHistoryWrapperBean
import ct4.module.news.common.bean.calendar.MarketKlineByBothWayReqBean
import ct4.module.news.common.bean.calendar.MarketStockBaseBean
import ct4.module.news.common.helper.CalmeRixHelper
import java.util.Calendar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import format.padTwoDigits

class CalendarDetailPresenter : CT4BasePresenter<CalendarDetailView>() {
    /**
     * The model is built on first use with no locking, so it should first be touched from a single
     * thread.
     */
    private val modelLazy = lazy(LazyThreadSafetyMode.NONE) { CalendarDetailModel() }
    private val model by modelLazy
    /**
     * Must be set before loadCalendarDetails, because a successful detail response writes its
     * fields into this same object and later steps read unscrambleId, website, unitRefValue and
     * calendarId from it.
     */
    var calendar: CalendarBean? = null

    /**
     * Holds the range request currently running; it is cleared only by the job it still points to,
     * so a newer job is never dropped by an older one finishing.
     */
    var klineJob: Job? = null
    val hotStocks = arrayListOf<MarketStockBaseBean>()

    //历史数据
    private val historyLiveData = MutableLiveData<CalendarHistoryWrapperBean>()
    /**
     * Points to the same LiveData object, so observers get every value posted by both
     * loadCalendarDetails and getHistoryData.
     */
    val historyView = historyLiveData

    /**
     * Volatile because it is written when a load starts and read after the network call returns,
     * to tell whether that response is still wanted.
     */
    @Volatile
    var currentStock: MarketStockBaseBean? = null


    /**
     * 上次选择时间
     */
    var klineTime: Long = 0


    fun loadCalendarDetails(calendarBean: CalendarBean) {
        view?.onPause2()
        launchWithFinally({
            val responseDetails = model.p2mGetExplain(calendarBean)
            val calendarDetail: CalendarDetailBean? = responseDetails.bodyMessage
            // Local copy so the null check below smart-casts; the nested coroutines read the
            // property again instead.
            val calendar = calendar
            // 判断并显示详情
            if (responseDetails.completeSuccess && calendarDetail != null && calendar != null) {

                // 赋值部分数据
                val detailModel = calendarDetail.calenderDetailModel
                calendar.title = detailModel?.title ?: ""
                calendar.actual = detailModel?.actual
                calendar.previous = detailModel?.previous
                calendar.revised = detailModel?.revised
                calendar.consensus = detailModel?.consensus
                // An existing unscrambleId is kept; the detail only fills it when blank.
                if (calendar.unscrambleId.isBlank()) {
                    calendar.unscrambleId = calendarDetail.unscrambleId
                }
                // 显示页面
                view?.showCalendarDetail(calendarDetail)
                // 查询显示其他数据
                launchWithCatch({
                    val historyResponse = model.getNewsCalendarChart(this@CalendarDetailPresenter.calendar!!.unscrambleId, 0, 0, this@CalendarDetailPresenter.calendar!!.website)
                    // A null body becomes an empty list, so the wrapper and the time range below
                    // still run with no entries.
                    val tempMapBean = historyResponse.bodyMessage ?: mutableListOf()
                    tempMapBean.forEach {
                        it.formatValue(this@CalendarDetailPresenter.calendar!!.unitRefValue)
                    }
                    val historyWrapper = CalendarHistoryWrapperBean(tempMapBean)
                    historyWrapper.calculateMaxAndMin()
                    // Release dates and the stock load depend on full success, while the time
                    // range below is set even for a failed response that carried a body.
                    if (historyResponse.completeSuccess) {
                        historyLiveData.postValue(historyWrapper)
                        // 记录发布时间并倒序排列
                        releaseDates.clear()
                        for (wrapper in historyWrapper.historyBeans) {
                            releaseDates.add(wrapper.releasedDate)
                        }
                        // Newest first, so releaseDates.first() below and chartList start with the
                        // latest release.
                        releaseDates.sortDescending()

                        // 加载其他股票
                        launchWithCatch({
                            //查找热门股票
                            val responseHot = model.getHotStocksCalendar()
                            hotStocks.clear()
                            hotStocks.addAll(responseHot.bodyMessage ?: mutableListOf())

                            // Cleared before a stock is picked, so a kline response still in
                            // flight for the old stock is dropped by its stockId check.
                            currentStock = null
                            // 取与日历id对应的股票，否则默认第一个
                            val de = if (hotStocks.isNotEmpty() && this@CalendarDetailPresenter.calendar != null) {
                                hotStocks.firstOrNull { stock ->
                                    val calendarId = this@CalendarDetailPresenter.calendar!!.calendarId
                                    // 没有设置的默认为黄金
                                    stock.symbol == (CalmeRixHelper.calendarSymbolMap[calendarId].run {
                                        if (this.isNullOrBlank()) {
                                            CalmeRixHelper.calendarSymbolMap[calendarId] = "XAUUSD"
                                            "XAUUSD"
                                        } else {
                                            this
                                        }
                                    })
                                }
                                        ?: hotStocks.first()
                            } else {
                                null
                            }
                            if (de != null) {
                                view?.setStockName(de.stockName)
                                if (releaseDates.isNotEmpty()) {
                                    // The newest release date, because the list was sorted
                                    // descending.
                                    val newTime = releaseDates.first()
                                    // 启动kline
                                    view?.selectOption(newTime)
                                    loadKlineByRange(newTime, de)
                                }

                            }
                        }, onCountErrorCanceled = null)
                    }
                    // 计算时间条的起止时间
                    if (tempMapBean.isNotEmpty()) {
                        var timeStart = 0L
                        var timeEnd = 0L
                        // The loop always stops at the first bean, so timeStart is the first
                        // bean's releasedDate in response order, e.g. for dates [t1, t2] it is t1.
                        for (bean in tempMapBean) {
                            if (timeStart == 0L) {
                                timeStart = bean.releasedDate
                                break
                            }
                        }
                        // timeEnd starts at 0, so this always runs and the range ends at the
                        // current time.
                        if (timeEnd == 0L) {
                            timeEnd = System.currentTimeMillis()
                        }
                        // 设置时间条
                        view?.updateTimeRange(timeStart, timeEnd)
                    }
                }, onCountErrorCanceled = null)
            } else {
                view?.hideLoading()

            }
        }, onCountErrorCanceled = { countError ->
            view?.logMessage(countError.message)

        }, onFinally = {
            view?.onAttach()
        })
    }


    /**
     * 在软件内已选择股票的情况下，选择对应的时间
     */
    fun loadKlineByRange(time: Long, stockBaseBean: MarketStockBaseBean) {
        // A second call is ignored while a range request is still active; refreshKline cancels the
        // job first so its call gets through.
        if (klineJob != null && klineJob?.isActive == true) return

        // 记录时间
        klineTime = time


        // 标记当前的对象
        currentStock = stockBaseBean


        view?.onPause2()
        val bean = MarketKlineByBothWayReqBean()
        // Asks for 60 entries on each side of the begin time.
        bean.backwardSize = 60
        bean.forwardSize = 60
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = time
        // Builds a number of year, month and day digits; Calendar.MONTH is zero-based, hence the
        // +1.
        bean.beginDate = (calendar[Calendar.YEAR].toString() + (calendar[Calendar.MONTH] + 1).padTwoDigits + calendar[Calendar.DAY_OF_MONTH].padTwoDigits).toLong()
        bean.beginTime = (calendar[Calendar.HOUR_OF_DAY].padTwoDigits + calendar[Calendar.MINUTE].padTwoDigits + calendar[Calendar.SECOND].padTwoDigits).toLong()

        bean.marketType = stockBaseBean.marketType
        bean.symbol = stockBaseBean.symbol
        // The local job lets onFinally compare identity with klineJob, so it only clears the field
        // if no newer request has replaced it.
        var job: Job? = null
        job = launchWithFinally({
            val responseGoodsKline = model.p2mGetKlineByRange(bean)

            view?.onAttach()
            // A response for a stock other than the one now selected is discarded after the view
            // is restored.
            if (stockBaseBean.stockId != currentStock?.stockId) return@launchWithFinally

            val de = responseGoodsKline.bodyMessage
            if (responseGoodsKline.completeSuccess && de != null && de.isNotEmpty()) {
                view?.showStockKLineInfo(de)
            } else {
                // A failed or empty response shows the server message and the empty view.
                view?.showToast(responseGoodsKline.message)
                view?.showEmptyView()
            }

        }, onCountErrorCanceled = { countError ->
            view?.showToast(countError.message)
            view?.showLoading()
        }, onFinally = {
            view?.onAttach()
            if (klineJob === job) clearKlineJob()
        })
        // Assigned after launch returns, so until then klineJob still holds the previous value.
        klineJob = job

    }

    private fun clearKlineJob() {
        klineJob = null
    }

    /**
     * 在软件内已选择股票，重新执行过去的请求
     */
    fun refreshKline(time: Long) {
        // Uses the last selected stock; with none selected nothing is loaded.
        val currentStock = currentStock ?: return
        if (klineJob?.isActive == true) {
            klineJob?.cancel()
            klineJob = null
        }
        loadKlineByRange(time, currentStock)
    }

    /**
     * 请求下一次的数据
     */
    suspend fun loadNextKline(bean: MarketKlineByBothWayReqBean, curBean: MarketStockBaseBean) {
        // Runs in the caller's coroutine; the result is drawn as markers with showKLineMarker, and
        // only while curBean is still the selected stock.
        try {
            val responseGoodsKline = model.p2mGetKlineByRange(bean)

            if (curBean.stockId != currentStock?.stockId) return

            if (responseGoodsKline.completeSuccess && responseGoodsKline.bodyMessage != null) {
                val de = responseGoodsKline.bodyMessage
                view?.showKLineMarker(de!!)
            }
        } finally {
            // Clearing the job in finally keeps a failed or cancelled request from blocking later
            // range requests. A job that replaced this one stays.
            if (klineJob === currentCoroutineContext()[Job]) klineJob = null
        }
    }


    /**
     * Same flow as loadNextKline, but the data is handed to showStockKLine, and the same klineJob
     * identity rule applies in finally.
     */
    suspend fun v2pLoadPreKline(bean: MarketKlineByBothWayReqBean, curBean: MarketStockBaseBean) {
        try {
            val responseGoodsKline = model.p2mGetKlineByRange(bean)
            if (curBean.stockId != currentStock?.stockId) return
            if (responseGoodsKline.completeSuccess && responseGoodsKline.bodyMessage != null) {
                val de = responseGoodsKline.bodyMessage
                view?.showStockKLine(de!!)
            }
        } finally {
            if (klineJob === currentCoroutineContext()[Job]) klineJob = null
        }
    }

    /**
     * 已有的发布时间节点，倒序排列
     */
    private val releaseDates = mutableListOf<Long>()
    /**
     * Plain values with no use elsewhere in this class.
     */
    val maxRange = 720
    val minRange = 120

    /** The release times of the history, newest first: the times the chart can start at. */
    val chartList: ArrayList<Long>
        get() = ArrayList(releaseDates)

    /** The time the chart shows now. */
    val chartKey: Long
        get() = klineTime

    /**
     * Loads the history between two dates (epoch millis) and hands it to the charts and the table.
     */
    fun getHistoryData(startDate: Long, endDate: Long): suspend CoroutineScope.() -> Unit = {
        val bean = calendar
        if (bean != null) {
            val response = model.getNewsCalendarChart(bean.unscrambleId, startDate, endDate, bean.website)
            val list = response.bodyMessage ?: mutableListOf()
            list.forEach { it.formatValue(bean.unitRefValue) }
            val wrapper = CalendarHistoryWrapperBean(list)
            wrapper.calculateMaxAndMin()
            // The wrapper is built even on failure, but it is only posted on full success.
            if (response.completeSuccess) {
                historyLiveData.postValue(wrapper)
            }
        }
    }
}
