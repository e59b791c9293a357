/*
 * These are the callbacks HoldingPendingPresenter drives: showOrders replaces the list,
 * appendOrders adds a page, and temp_isListEmpty decides whether the cache is shown.
 */
package ct4.module.market.watchlist.holding.pending

import ct4.base.mvp.BaseView
import ct4.common.entity.trading.TradeOrderInfoBean

/**
 * The pending orders page.
 */
interface IHoldingPendingView : BaseView {
    fun setRefreshing(refreshing: Boolean)
    fun temp_isListEmpty(): Boolean
    fun showLoading()
    fun finishLoading(needMoreData: Boolean)
    fun appendOrders(data: List<TradeOrderInfoBean>)
    fun showOrders(data: List<TradeOrderInfoBean>)
}
