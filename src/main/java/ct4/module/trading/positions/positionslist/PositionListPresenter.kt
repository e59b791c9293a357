package ct4.module.trading.positions.positionslist

import ct4.common.entity.trading.TradeOrderChangeParam
import ct4.common.entity.trading.TradeOrderListParam
import ct4.common.user.TradeAccountHelper
import ct4.common.user.UserSession
import ct4.lib.ui.mvp.CT4BasePresenter

/**
 * Open positions ([takeList] true) or pending orders of the current trading account, 20 a page,
 * and cancelling a pending order.
 */
class PositionListPresenter : CT4BasePresenter<PositionListView>() {

    private val model: PositionListContract.Model = PositionListModel()

    /** True for the open positions, false for the pending orders. */
    var takeList = false

    /** Sort order sent with the list query. */
    var sortType = 0

    fun loadPage(pageIndex: Int, refresh: Boolean) {
        val account = TradeAccountHelper.loadLastAccount() ?: return
        val requestedPage = if (refresh || pageIndex < 1) 1 else pageIndex
        val param = TradeOrderListParam(
            platformAccountCode = account.platformAccountCode.orEmpty(),
            pageIndex = requestedPage,
            pageSize = PAGE_SIZE,
            sortType = sortType
        )
        launchDef({
            val result = if (takeList) model.getOrderTakeList(param) else model.getOrderPendingList(param)
            val data = result.data
            if (result.completeSuccess && data != null) {
                page = requestedPage
                view?.showOrderList(data.pageDatas.orEmpty())
            } else {
                view?.showEmpty()
            }
        }, { view?.showEmpty() })
    }

    /** Reloads from the first page, or loads the next page, in [sort] order. */
    fun loadOrders(sort: Int, refresh: Boolean) {
        sortType = sort
        loadPage(if (refresh) 1 else page + 1, refresh)
    }

    /** Cancels the pending order of [param]. */
    fun changeOrder(param: TradeOrderChangeParam) {
        val account = TradeAccountHelper.loadLastAccount() ?: return
        param.accountId = account.platformAccountCode?.toLongOrNull()
        view?.onPause2()
        launchDef({
            val result = model.tradeOrderDelete(UserSession.getUserId(), account.ct4Token.orEmpty(), param)
            view?.onAttach()
            if (result.completeSuccess) {
                view?.removeOrder(param.orderId ?: 0L)
            } else {
                view?.showCloseResult(result.message.orEmpty(), false)
            }
        }, { e ->
            view?.onAttach()
            view?.showCloseResult(e.message.orEmpty(), false)
        })
    }

    private companion object {
        const val PAGE_SIZE = 20
    }
}
