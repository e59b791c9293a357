/*
 * Declares the calls the deposit and withdrawal history screen receives: a loading state, a page
 * of order rows with its paging facts, the balance totals, and a reset of the totals header.
 */
package ct4.module.trading.history.deposite

import ct4.base.mvp.BaseView
import ct4.common.entity.trading.TradeOrderInfoBean
import ct4.module.trading.history.bean.TradeOrderHistoryAttachBean
import ct4.module.trading.history.bean.TradeOrderHistorySummaryBean

/**
 * View of the deposit and withdrawal history page.
 */
interface AuthenticationOpenView : BaseView {
    fun showLoading()

    fun showOrderList(list: MutableList<TradeOrderInfoBean>, bean: TradeOrderHistoryAttachBean)

    fun showSummary(bean: TradeOrderHistorySummaryBean)

    fun resetSummaryHead()
}
