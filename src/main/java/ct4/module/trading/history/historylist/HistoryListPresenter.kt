/*
 * Builds the paged closed-order query from the stored account and calls TradeApi directly. It
 * reports a page to the view, or, on an unsuccessful answer or an exception, a toast and a load
 * error.
 */
package ct4.module.trading.history.historylist

import ct4.common.entity.trading.TradeOrderListParam
import ct4.common.user.TradeAccountHelper
import ct4.lib.ui.mvp.CT4BasePresenter
import env.EnvHolder
import network.ServiceManager
import trading.api.TradeApi

/**
 * Closed orders of the current trading account, 20 a page, sorted by [load]'s type.
 */
class HistoryListPresenter : CT4BasePresenter<HistoryListView>() {

    fun load(type: Int, refresh: Boolean) {
        val account = TradeAccountHelper.loadLastAccount() ?: return
        // Load-more advances page before the request and the failure paths step it back, so a
        // retry asks for the same page.
        if (refresh) page = 1 else page += 1
        val param = TradeOrderListParam(
            platformAccountCode = account.platformAccountCode.orEmpty(),
            pageIndex = page,
            pageSize = PAGE_SIZE,
            sortType = type
        )
        // This is captured before launch: a refresh gives page 1 and true, so the view replaces
        // its list instead of appending to it.
        val firstPage = page == 1
        launchDef({
            val result = ServiceManager.getService(TradeApi::class.java, EnvHolder.currentEnvData.baseUrl)
                .getHistoryOrder(param)
            val data = result.data
            if (result.completeSuccess && data != null) {
                view?.showHistory(data.pageDatas.orEmpty(), firstPage)
            } else {
                if (!refresh) page -= 1
                view?.showToast(result.message)
                view?.showLoadError()
            }
        }, { e ->
            if (!refresh) page -= 1
            view?.showToast(e.message)
            view?.showLoadError()
        })
    }

    private companion object {
        const val PAGE_SIZE = 20
    }
}
