package ct4.module.market.search.symbol

import android.view.View
import com.chad.library.adapter4.BaseQuickAdapter
import ct4.common.entity.market.StockDataBean

/**
 * The watch mark of a search result: adds it to, or removes it from, the group.
 */
class SearchResultSelectClickListener(private val activity: SymbolSearchActivity) :
    BaseQuickAdapter.OnItemChildClickListener<StockDataBean> {
    override fun onItemClick(adapter: BaseQuickAdapter<StockDataBean, *>, view: View, position: Int) {
        val item = adapter.getItem(position) ?: return
        activity.toggleWatchlist(item)
    }
}
