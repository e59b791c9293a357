package ct4.module.market.search

import ct4.base.mvp.BaseView
import ct4.common.entity.market.StockDataBean

/**
 * A symbol search page.
 */
interface QuotesSearchView : BaseView {
    /**
     * The first page of results (an empty list when nothing matched).
     */
    fun showSearchStocks(items: List<StockDataBean>)

    /**
     * A further page of results.
     */
    fun showSearchResults(results: List<StockDataBean>)

    /**
     * Whether more pages can be loaded.
     */
    fun setRefreshing(refreshing: Boolean)

    fun onRefreshComplete()
}
