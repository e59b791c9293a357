package ct4.common.cache

import ct4.common.entity.market.StockDataBean

/**
 * The symbols viewed in this session, most recent first; a symbol viewed again moves to the front.
 */
object RecentStockCache {

    private const val MAX_SIZE = 20

    /** Whether viewed symbols are recorded. */
    @JvmStatic
    var enabled: Boolean = true

    @JvmField
    val stocks: MutableList<StockDataBean> = ArrayList()

    @JvmStatic
    @Synchronized
    fun add(stock: StockDataBean) {
        if (!enabled) return
        stocks.removeAll { it.symbolId == stock.symbolId }
        stocks.add(0, stock)
        while (stocks.size > MAX_SIZE) stocks.removeAt(stocks.size - 1)
    }

    @JvmStatic
    fun save(stock: StockDataBean) = add(stock)
}
