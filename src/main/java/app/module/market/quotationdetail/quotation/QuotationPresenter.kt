/*
 * Drives a market quotation tab. It loads K-line bars, the order book, ticks and constituent
 * snapshots through QuotationModel inside launchWithCatch, then pushes the results to the view,
 * which may be null. Every loader reads stockBean, so stockBean must be assigned before any of
 * them runs. Loaders also keep state that later calls read: loadKline sets period and kLineBean,
 * getTick sets endTickOffset, loadHandicap sets handicapCount, and getConstituents fills
 * snapshots, which sortSnapshots needs.
 */
package app.module.market.quotationdetail.quotation

import ct4.common.entity.chart.KLineRequestParams
import ct4.common.entity.chart.StockKLineBean
import ct4.common.entity.market.QuoteBean
import ct4.common.entity.market.SnapshotBean
import ct4.common.entity.market.StockBean
import ct4.common.entity.market.StockParam
import ct4.lib.ui.mvp.CT4BasePresenter
import ct4.module.market.quotationdetail.quotation.bean.HandicapBean
import ct4.module.market.quotationdetail.quotation.bean.SymbolArrBean
import ct4.module.market.quotationdetail.quotation.bean.TransactionBean
import market.zmq.MarketZmqManager
import market.quote.SnapshotArray
import kotlin.math.max

/**
 * QuotationPresenter（行情Tab的Presenter）
 */
class QuotationPresenter : CT4BasePresenter<QuotationView>() {

    /** 行情Tab的Model */
    private val quotationModel = QuotationModel()

    /** 用户选择的股票信息 */
    lateinit var stockBean: StockBean

    /** K 线的时间周期 */
    var period = 15

    /**
     * This just reads period, which loadKline overwrites with the kTime of each request.
     */
    val currentPeriod: Int
        get() = period
    /** K 线业务 bean */
    var kLineBean: StockKLineBean? = null
    /** 上次获取的 Tick 截止偏移 */
    var endTickOffset: Long = -1
    /** 盘口所需展示的档数 */
    var handicapCount = 5
    /** 成分股分数组 */
    var snapshots: List<SnapshotBean>? = null
    /** 排序依据（成分股） */
    var sortByPriceFlag: Boolean? = null
    /** 升序降序（成分股） */
    var sortAscendingFlag: Boolean? = null

    /**
     * 按照价格/涨跌幅对成分股排序
     * picked 为 false 时升序排列，返回 true
     * picked 为 true 时不排序，返回 null
     * picked 为 null 时降序排列，返回 false
     */
    fun sortSnapshots(picked: Boolean?, isSortByPrice: Boolean): Pair<Boolean?, List<SnapshotBean>>? {
        // Returns null until getConstituents has stored a snapshot list.
        val old = snapshots ?: return null
        // Passing the returned flag back in steps through three states: false sorts ascending,
        // true keeps the stored order and null sorts descending. sortedWith returns a new list, so
        // the stored snapshots stay unsorted.
        return when (picked) {
            false -> Pair(true, old.sortedWith(AscendingComparator(isSortByPrice)))
            null -> Pair(false, old.sortedWith(DescendingComparator(isSortByPrice)))
            else -> Pair(null, old) //picked == true 不需要排序
        }
    }

    private class AscendingComparator(private val isSortByPrice: Boolean) : Comparator<SnapshotBean> {
        override fun compare(o1: SnapshotBean, o2: SnapshotBean): Int {
            // Only the sign of the difference matters: close 12 against 10 gives c = 2, so o1
            // sorts after o2.
            val c =
                    if (isSortByPrice) {
                        // 最新成交价
                        o1.close - o2.close
                    } else {
                        // 涨跌幅
                        o1.changeRate - o2.changeRate
                    }

            if (c > 0) {
                return +1
            } else if (c < 0) {
                return -1
            }
            return 0
        }
    }

    /**
     * This mirrors AscendingComparator with the operands swapped, so close 12 against 10 gives c =
     * -2 and o1 sorts first.
     */
    private class DescendingComparator(private val isSortByPrice: Boolean) : Comparator<SnapshotBean> {
        override fun compare(o1: SnapshotBean, o2: SnapshotBean): Int {
            val c =
                    if (isSortByPrice) {
                        // 最新成交价
                        o2.close - o1.close
                    } else {
                        // 涨跌幅
                        o2.changeRate - o1.changeRate
                    }

            if (c > 0) {
                return +1
            } else if (c < 0) {
                return -1
            }
            return 0
        }
    }

    /**
     * 加载 K线
     * @param refresh 请求的截止时间，为 null 时取当前时间并视为刷新
     */
    fun loadKline(kTime: Int, refresh: Long?) {
        // Period is stored before the request starts, so currentPeriod shows the requested period
        // even if loading fails.
        this.period = kTime
        launchWithCatch({
            val indexTime = refresh
                    ?: System.currentTimeMillis()
            // Asks for 100 bars of period kTime that end at indexTime.
            val klineParams = KLineRequestParams(stockBean.marketId, stockBean.symbol, kTime, 100, indexTime)
            val resultKLine = quotationModel.p2mGetKline(klineParams)
            if (resultKLine.completeSuccess) {
                // calcOHLC runs before the bean is cached in kLineBean and shown. The flag is true
                // only when refresh was null, that is, for a fresh load.
                view?.updateKLineData((resultKLine.bodyMessage as StockKLineBean).apply { this.calcOHLC() }.also {
                    kLineBean = it
                }, refresh == null)
            }
        }, {
            // 失败时不做处理
        })
    }

    /**
     * 更新买卖盘比例图
     */
    fun updateBidAskRatio(askArr: List<QuoteBean>?, bidArr: List<QuoteBean>?) {
        // A null side counts as zero volume.
        val askVolSum = askArr?.sumOf { it.vol } ?: 0.0
        val bidVolSum = bidArr?.sumOf { it.vol } ?: 0.0
        val totalVolume = askVolSum + bidVolSum
        // 避免除以0
        if (totalVolume != 0.0) {
            // 需要更新买卖盘比例
            val percentage = askVolSum / totalVolume
            view?.showForexCompare(percentage)
        }
    }

    /**
     * 加载 盘口
     */
    fun loadHandicap(count: Int) {
        this.handicapCount = count
        launchWithCatch({
            // Requests this stock's snapshot with the field list 8 and 18.
            val resultHandicap = quotationModel.getSnapshot(StockParam(stockBean.marketId, stockBean.symbol), listOf(8, 18))
            if (resultHandicap.completeSuccess) {
                (resultHandicap.bodyMessage as SnapshotBean?)?.let {
                    val list = buildHandicapList(it.askArr, it.bidArr, count)
                    // 重新构建出买盘卖盘成交量比例图饼
                    updateBidAskRatio(it.askArr, it.bidArr)
                    // When priceUnit is null or not numeric, the unit falls back to 1.
                    view?.setHandicapListWithUnit(list, it.priceUnit?.toLongOrNull() ?: 1L, it.precision)
                }
            } else {
                view?.showToast(resultHandicap.message)
            }
        }, {
            view?.showToast(it.message)
        })
    }

    /**
     * 获取Tick列表
     */
    fun getTick(refresh: Long) {
        launchWithCatch({
            // Fetches 30 ticks starting from the offset in refresh.
            val resultData = quotationModel.p2mGetTick(stockBean.marketId.toLong(), stockBean.symbol, 30, refresh)
            if (resultData.completeSuccess) {
                (resultData.bodyMessage as TransactionBean?)?.apply {
                    // The end offset is saved so the caller can pass it as the next paging point.
                    this@QuotationPresenter.endTickOffset = this.endTickOffset
                    // The bean is rebuilt with the tick list reversed. The second argument is true
                    // only when refresh is -1, meaning a first load.
                    view?.updateTransactions(TransactionBean(this.endTickOffset, this.marketId, this.precision, this.priceUnit, this.symbol, this.tickArray.asReversed()), refresh == -1L)
                }
            } else {
                view?.showError(resultData.message)
            }
        }, {
            view?.showError(it.message)
        })
    }

    /**
     * 构建盘口（买卖十档）图
     */
    fun buildHandicapList(askArr: List<QuoteBean>?, bidArr: List<QuoteBean>?, count: Int): ArrayList<HandicapBean> {
        val result = java.util.ArrayList<HandicapBean>()
        val askSize = askArr?.size ?: 0
        val bidSize = bidArr?.size ?: 0
        // The row count is the longer side, capped at count: 10 asks, 3 bids and count 5 give 5
        // rows.
        val intadoSize = max(askSize, bidSize).coerceAtMost(count)

        // 买卖盘数据可能为空
        if (askSize == 0 && bidSize == 0) {
            return result
        }

        for (i in 0 until intadoSize) {
            // The shorter side fills with null, so in that example rows 3 and 4 carry an ask and
            // no bid.
            val ask = if (i < askSize) askArr?.get(i) else null
            val bid = if (i < bidSize) bidArr?.get(i) else null
            result.add(HandicapBean(ask, bid))
        }
        return result
    }

    /**
     * 获取成分股
     */
    fun getConstituents(){
        launchWithCatch({
            val resultData = quotationModel.p2mGetConstituentsSymbol(stockBean.marketId.toLong(), stockBean.symbol)
            if (resultData.completeSuccess && resultData.bodyMessage != null) {
                val symbols = (resultData.bodyMessage as SymbolArrBean).symbolList ?: listOf()
                // Each constituent is subscribed for live updates before its snapshot is fetched.
                symbols.forEach {
                    MarketZmqManager.subscribe(it.marketId.toInt(), it.symbol)
                }
                // 映射得到stockParam列表
                val stocks = symbols.map {
                    StockParam(it.marketId.toInt(), it.symbol)
                }
                // 同时为其获取快照数据
                val resultSnapData = quotationModel.getSnapshot(stocks, listOf(1, 5, 6, 42, 46))
                if (resultSnapData.completeSuccess) {
                    val snapshotbeans = (resultSnapData.bodyMessage as SnapshotArray?)?.snapshots
                    snapshots = snapshotbeans
                    // Snapshots are matched to symbols by index, which relies on the response
                    // keeping the request order.
                    snapshotbeans?.forEachIndexed { index, snapshotBean ->
                        snapshotBean.symbol = symbols[index].symbol
                        snapshotBean.name = symbols[index].name
                        // calcRealData runs after symbol and name are set on each snapshot.
                        snapshotBean.calcRealData()
                    }
                    view?.setConstituents(snapshots!!)
                }
            }
        }, {
            // 失败时不做处理
        })
    }

}
