package ct4.module.market.market.stocklist

import ct4.common.entity.market.StockDataBean
import ct4.lib.ui.mvp.CT4BasePresenter

/**
 * Pages through the symbols of one market (marketId), then fills their prices from the snapshot
 * service.
 */
class SecondaryMarketPresenter : CT4BasePresenter<SecondaryMarketContract.View>() {

    private val model: SecondaryMarketContract.Model = SecondaryMarketModel()

    var marketId: Long = 0L

    /** The last page loaded; a page that fails to load leaves it as it was. */
    var pageNum: Int = 1

    val pageSize = 20

    /** The symbols loaded so far, page after page. */
    val stockList = ArrayList<StockDataBean>()

    fun getStockInfo(marketId: Long, pageNum: Int) {
        launchWithFinally({
            val result = model.p2mGetStockInfo(marketId, pageNum, pageSize)
            val page = result.bodyMessage?.pageModel
            if (result.completeSuccess && page != null) {
                this@SecondaryMarketPresenter.pageNum = pageNum
                if (pageNum == 1) stockList.clear()
                val stocks = page.pageDatas ?: emptyList()
                stockList.addAll(stocks)
                refreshSnapshots(stocks)
            } else {
                view?.showToast(result.message)
            }
        }, { view?.showToast(it.message) }, { view?.onLoadFinished() })
    }

    private suspend fun refreshSnapshots(stocks: List<StockDataBean>) {
        if (stocks.isEmpty()) return
        val result = model.getSnapshot(stocks.map { it.symbolId })
        val snapshots = result.bodyMessage ?: return
        stocks.forEach { stock ->
            snapshots.firstOrNull { it.symbolId == stock.symbolId }?.let { stock.copyFromPush(it) }
        }
        view?.refreshSnapshotData()
    }
}
