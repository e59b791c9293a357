package ct4.module.trading.history.historylist

import ct4.base.mvp.BaseView
import ct4.common.entity.trading.TradeOrderInfoBean

interface HistoryListView : BaseView {
    /** A page of closed orders; [firstPage] replaces the list, later pages are appended. */
    fun showHistory(list: List<TradeOrderInfoBean>, firstPage: Boolean)

    fun showLoadError()
}
