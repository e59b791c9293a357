package ct4.module.market.search

import android.view.View
import com.chad.library.adapter4.BaseQuickAdapter
import ct4.common.entity.market.StockDataBean
import ct4.lib.ui.dialog.CT4AlertDialog
import ct4.module.market.R
import ct4.module.market.common.bean.UpdateWatchlistParam

/**
 * The watch mark of a quote search result: a watched symbol is removed after confirmation
 * (RemoveWatchItem), any other is added to the "all" group (0) at once.
 */
class BreakLotsCallback(private val fragment: QuotesSearchFragment) :
    BaseQuickAdapter.OnItemChildClickListener<StockDataBean> {
    override fun onItemClick(adapter: BaseQuickAdapter<StockDataBean, *>, view: View, position: Int) {
        val item = adapter.getItem(position) ?: return
        if (item.isSelected()) {
            val builder = CT4AlertDialog.Builder(fragment.requireContext())
            builder.title = fragment.getString(R.string.market_del_all_watch_title)
            builder.message = fragment.getString(R.string.market_del_all_watch_message)
            builder.setConfirmAction(null, RemoveWatchItem(fragment, item))
            CT4AlertDialog(builder).showDialog()
        } else {
            fragment.watchlistPresenterLazy.value.addOptional(UpdateWatchlistParam(0L, item.symbolId), true)
        }
    }
}
