/*
 * Loads the current trade account's pending orders page by page through HoldingPendingModel, and
 * cancels single orders. loadPage drops calls while a request runs, and only the finally block
 * clears the loading flag. Page 1 replaces the list and becomes the cache, later pages are
 * appended, and the page counter moves only on success. changeOrder leaves the list to others: it
 * reports the cancel outcome as a notice on the PUSH_TRADE_ORDER bus.
 */
package ct4.module.market.watchlist.holding.pending

import com.jeremyliao.liveeventbus.LiveEventBus
import ct4.common.entity.trading.TradeOrderChangeParam
import ct4.common.entity.trading.TradeOrderListParam
import ct4.common.push.trade.OrderInfoBean
import ct4.common.user.TradeAccountHelper
import ct4.common.user.UserSession
import ct4.lib.ui.mvp.CT4BasePresenter
import ct4.module.trading.positions.positionslist.PositionListModel

/**
 * Pages through the pending orders of the current trade account; the first page is cached and
 * shown from the cache when the request fails on an empty list.
 */
class HoldingPendingPresenter : CT4BasePresenter<IHoldingPendingView>() {

    private val model: HoldingPendingContract.IModel = HoldingPendingModel()


    /**
     * pageIndex and currentPage both read and write the same inherited page counter. Setting
     * either changes which page the next loadMore asks for.
     */
    var pageIndex: Int
        get() = page
        set(value) {
            page = value
        }

    var currentPage: Int
        get() = page
        set(value) {
            page = value
        }

    private var loading = false

    fun loadPage(page: Int) {
        // A call made while a load is running is dropped, not queued.
        if (loading) return
        val account = TradeAccountHelper.loadLastAccount()
        // With no account the list is cleared and loading ends, and the flag is never set.
        if (account == null) {
            view?.showOrders(emptyList())
            view?.finishLoading(true)
            return
        }
        loading = true
        if (page == 1) view?.showLoading()
        launchWithFinally({
            val result = model.getOrderPendingList(
                TradeOrderListParam(platformAccountCode = account.platformAccountCode ?: "", pageIndex = page, pageSize = PAGE_SIZE)
            )
            val data = result.bodyMessage
            if (result.completeSuccess && data != null) {
                // The counter moves only when the server confirms the page.
                this@HoldingPendingPresenter.page = page
                val list = data.pageDatas ?: emptyList()
                if (page == 1) {
                    view?.showOrders(list)
                    model.saveFirstPageData(list)
                } else {
                    view?.appendOrders(list)
                }
                // setRefreshing receives the response's hasMore flag.
                view?.setRefreshing(data.hasMore())
            } else {
                showCacheOrError(page, result.message)
            }
        }, { e ->
            showCacheOrError(page, e.message)
        }, {
            loading = false
            // finishLoading gets true whatever the outcome.
            view?.finishLoading(true)
        })
    }

    /**
     * Cancels the pending order of [param]; the outcome goes out on PUSH_TRADE_ORDER (6 cancelled,
     * which takes it off the list, 13 failed).
     */
    fun changeOrder(param: TradeOrderChangeParam) {
        val account = TradeAccountHelper.loadLastAccount() ?: return
        // The account code is parsed as a number, and a non-numeric code leaves accountId null.
        param.accountId = account.platformAccountCode?.toLongOrNull()
        launchWithCatch({
            // A new PositionListModel is made for each cancel. The user id and the account's
            // token, empty when absent, go with the request.
            val result = PositionListModel().tradeOrderDelete(UserSession.getUserId(), account.ct4Token.orEmpty(), param)
            // The notice mimics a server push: feedbackType is 6 on complete success and 13
            // otherwise, and the server message is attached either way.
            val notice = OrderInfoBean(orderId = param.orderId?.toString(), feedbackType = if (result.completeSuccess) 6 else 13)
            notice.feedbackMessage = result.message
            LiveEventBus.get<Any?>("PUSH_TRADE_ORDER").post(notice)
        }, { e -> view?.showToast(e.message) })
    }

    fun loadMore() {
        // A failed page leaves page unchanged, so the same index is asked for again.
        loadPage(page + 1)
    }

    private suspend fun showCacheOrError(page: Int, message: String?) {
        // The cache is shown only for page 1 while the list is empty. Otherwise, or with an empty
        // cache, the message is only logged.
        if (page == 1 && view?.temp_isListEmpty() == true) {
            val cache = model.getFirstPageData()
            if (cache.isNotEmpty()) {
                view?.showOrders(cache)
                return
            }
        }
        view?.logMessage(message)
    }

    companion object {
        const val PAGE_SIZE = 20
    }
}
