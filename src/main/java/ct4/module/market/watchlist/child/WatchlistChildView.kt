/*
 * Contract the watchlist presenter drives: replacing the whole list with a setting flag, appending
 * pages, merging snapshots and toggling refresh or load-more state.
 */
package ct4.module.market.watchlist.child

import ct4.base.mvp.BaseView
import ct4.common.entity.market.StockDataBean

interface WatchlistChildView : BaseView {
    fun showStocks(stockDataList: List<StockDataBean>, showSetting: Boolean)
    fun appendStocks(stockDataList: List<StockDataBean>)
    fun updateSnapshots(snapshots: List<StockDataBean>)
    fun setRefreshing(refreshing: Boolean)
    fun setRefreshEnabled(enabled: Boolean)
}
