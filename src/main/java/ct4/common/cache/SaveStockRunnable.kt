package ct4.common.cache

import ct4.common.entity.market.StockDataBean

/** Keeps the symbol as the last one shown on the chart (kind 0); run off the main thread. */
class SaveStockRunnable(private val stock: StockDataBean, private val kind: Int) : Runnable {
    override fun run() {
        if (kind == 0) {
            StockCacheRepository.saveLocalStock(stock)
        }
    }
}
