/*
 * Loads the current account's balance operations a page at a time, and their totals, through
 * DepositContract.Model. Both calls return early when no account is stored, and the totals call
 * also returns early when the account code is not numeric.
 */
package ct4.module.trading.history.deposite

import ct4.common.entity.account.TradeAccountInfoBean
import ct4.common.entity.trading.TradeOrderListParam
import ct4.common.user.TradeAccountHelper
import ct4.common.user.UserSession
import ct4.lib.ui.mvp.CT4BasePresenter
import ct4.module.trading.history.bean.TradeOrderHistoryAttachBean

/**
 * Deposit and withdrawal history of the current trading account, 20 rows a page, and its totals.
 */
class DepositPresenter : CT4BasePresenter<AuthenticationOpenView>() {

    private val model: DepositContract.Model = DepositModel()

    fun loadDeposits(refresh: Boolean) {
        val account = TradeAccountHelper.loadLastAccount() ?: return
        // Refresh resets page to 1, while load-more moves it forward first. A failure below steps
        // it back, so the next attempt asks for the same page; for example, page 3 failing leaves
        // page at 2.
        if (refresh) page = 1 else page += 1
        val param = TradeOrderListParam(platformAccountCode = account.platformAccountCode.orEmpty(), pageIndex = page, pageSize = PAGE_SIZE)
        if (refresh) view?.showLoading()
        launchDef({
            val result = model.getDeposit(param)
            val data = result.data
            if (result.completeSuccess && data != null) {
                view?.showOrderList(
                    data.pageDatas.orEmpty().toMutableList(),
                    TradeOrderHistoryAttachBean(data.pageIndex, data.totalCount, data.totalPage)
                )
            } else {
                // On failure the view still gets an empty list and the page that was tried.
                view?.showOrderList(mutableListOf(), TradeOrderHistoryAttachBean(page))
                view?.showToast(result.message)
                if (!refresh) page -= 1
            }
        }, { e ->
            if (!refresh) page -= 1
            view?.showToast(e.message)
        })
    }

    /**
     * Totals of completed (status 1) balance operations (type 6).
     */
    fun getTradeOrderHistorySummary(account: TradeAccountInfoBean) {
        val accountId = account.platformAccountCode?.toLongOrNull() ?: return
        // The head is reset before the request, so old totals are cleared even if the summary then
        // fails, and the view is not told of that failure.
        view?.resetSummaryHead()
        launchDef({
            val result = model.getTradeOrderHistorySummary(UserSession.getUserId(), account.ct4Token.orEmpty(), accountId, 1, 6)
            val data = result.data
            if (result.completeSuccess && data != null) view?.showSummary(data)
        }, null)
    }

    private companion object {
        const val PAGE_SIZE = 20
    }
}
