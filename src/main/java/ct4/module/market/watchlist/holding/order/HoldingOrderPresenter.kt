/*
 * Loads the current trade account's open positions page by page through HoldingOrderModel and
 * passes them to the view. The loading flag drops calls while a request runs, and only the finally
 * block clears it. A success on page 1 replaces the list and saves it as the cache, while a later
 * page is appended. The page counter moves only on success. If page 1 fails while the list is
 * still empty, the saved first page is shown; any other failure is only logged.
 */
package ct4.module.market.watchlist.holding.order

import ct4.common.entity.trading.TradeOrderListParam
import ct4.common.user.TradeAccountHelper
import ct4.lib.ui.mvp.CT4BasePresenter
import ct4.module.trading.positions.positionslist.PositionListContract
import ct4.module.trading.positions.positionslist.PositionListModel

/**
 * Pages through the open positions of the current trade account. The first page is cached, and
 * shown from the cache when the request fails on an empty list.
 */
class HoldingOrderPresenter : CT4BasePresenter<HoldingOrderContract.IView>() {

    private val model: HoldingOrderContract.IModel = HoldingOrderModel()

    /** Closes or cancels several orders at once (the holdings' "more" sheet). */
    val mModel: PositionListContract.Model? = PositionListModel()

    fun showMsg(message: String) {
        view?.showToast(message)
    }

    /**
     * loadFirstPage and loadMore pass this size of 20 as the page size.
     */
    val size = PAGE_SIZE

    /**
     * The list's sort: 0 none, 1 and 2 the two directions.
     */
    var sortType = 0

    private var loading = false

    fun loadFirstPage() {
        load(1, size)
    }

    fun reload() {
        loadFirstPage()
    }

    fun loadMore() {
        // Asks for the page after the last one that loaded. A failed load leaves page unchanged,
        // so if page 2 succeeds and page 3 fails, the next call asks for 3 again.
        load(page + 1, size)
    }

    fun load(page: Int, size: Int) {
        // While a request is in flight the call is dropped, not queued, so a refresh during a
        // load-more is lost.
        if (loading) return
        val account = TradeAccountHelper.loadLastAccount()
        // With no account the list is cleared and refreshing ends, and loading is never set.
        if (account == null) {
            view?.showOrderList(emptyList())
            view?.finishRefreshing(true)
            return
        }
        loading = true
        if (page == 1) view?.showLoading()
        launchWithFinally({
            val result = model.getOrderTakeList(
                TradeOrderListParam(platformAccountCode = account.platformAccountCode ?: "", pageIndex = page, pageSize = size, sortType = sortType)
            )
            val data = result.bodyMessage
            if (result.completeSuccess && data != null) {
                // The counter moves only once the server confirms this page.
                this@HoldingOrderPresenter.page = page
                val list = data.pageDatas ?: emptyList()
                if (page == 1) {
                    view?.showOrderList(list)
                    model.saveFirstPageData(list)
                } else {
                    view?.appendOrders(list)
                }
                // The view's refresh switch follows the response's hasMore.
                view?.setRefreshEnabled(data.hasMore())
            } else {
                showCacheOrError(page, result.message)
            }
        }, { e ->
            showCacheOrError(page, e.message)
        }, {
            loading = false
            view?.finishRefreshing(true)
        })
    }

    private suspend fun showCacheOrError(page: Int, message: String?) {
        // The cache is used only for page 1 with an empty list. An empty cache, a later page or a
        // list that already has rows just logs the message.
        if (page == 1 && view?.isListEmpty() == true) {
            val cache = model.getFirstPageData()
            if (cache.isNotEmpty()) {
                view?.showOrderList(cache)
                return
            }
        }
        view?.logMessage(message)
    }

    companion object {
        const val PAGE_SIZE = 20
    }
}
