/*
 * Presenter of the edit list. It loads one group's symbols, removes chosen symbols and saves a new
 * order. Each call runs in launchWithCatch, and failures reach the view as logMessage or
 * showToast. Successful removes and sorts post "WATCHLIST_CHANGE".
 */
package ct4.module.market.watchlist.edit

import com.jeremyliao.liveeventbus.LiveEventBus
import ct4.base.mvp.BaseView
import ct4.common.entity.market.StockDataBean
import ct4.lib.ui.mvp.CT4BasePresenter
import ct4.module.market.common.bean.ModifyOptionalParam
import ct4.module.market.common.bean.SortMyStockParam
import ct4.module.market.common.bean.UpdateWatchlistParam
import ct4.module.market.common.mvp.ModifyWatchlistPresenter

/**
 * The edit list of one group: loads its symbols, removes the chosen ones and saves the new order.
 */
class EditListPresenter : CT4BasePresenter<EditListPresenter.EditListView>() {

    interface EditListView : BaseView {
        fun showList(list: List<StockDataBean>)
        fun onRemoved(list: List<StockDataBean>)
        fun onSorted()
    }

    private val model: Contract.IModel = EditListModel()

    fun loadData(groupId: Long, pageIndex: Int) {
        launchWithCatch({
            // The category is always sent as "0".
            val result = model.getWatchlist(groupId, "0", pageIndex)
            if (result.completeSuccess) {
                // A success without a page body shows an empty list.
                view?.showList(result.bodyMessage?.pageModel?.pageDatas ?: emptyList())
            } else {
                view?.logMessage(result.message)
            }
        }, { e -> view?.logMessage(e.message) })
    }

    fun remove(groupId: Long, list: List<StockDataBean>) {
        launchWithCatch({
            // One entry per symbol, all with the same groupId; for example, two symbols with group
            // 0 give two entries with group 0.
            val params = list.map { UpdateWatchlistParam(groupId, it.symbolId) }
            val result = model.removeOptional(ModifyOptionalParam(ModifyWatchlistPresenter.TYPE_REMOVE, params))
            if (result.completeSuccess) {
                view?.onRemoved(list)
                // Posted after the view has updated its own rows.
                LiveEventBus.get<Any>("WATCHLIST_CHANGE").post(true)
            } else {
                view?.showToast(result.message)
            }
        }, { e -> view?.showToast(e.message) })
    }

    fun sort(groupId: Long, list: List<StockDataBean>) {
        launchWithCatch({
            // The ids go in list order; rows A, B, C give [A, B, C].
            val result = model.sortMyStock(SortMyStockParam(groupId, list.map { it.symbolId }))
            if (result.completeSuccess) {
                // Posted before onSorted, because onSorted finishes the activity.
                LiveEventBus.get<Any>("WATCHLIST_CHANGE").post(true)
                view?.onSorted()
            } else {
                view?.showToast(result.message)
            }
        }, { e -> view?.showToast(e.message) })
    }
}
