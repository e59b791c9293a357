/*
 * Long-press style handler that opens a watchlist bottom menu for the item. The second argument is
 * true when selected is 0, and GroupSelectAction is the callback for the group result.
 */
package ct4.module.market.market.list

import ct4.common.entity.market.StockDataBean
import ct4.module.market.common.dialog.WatchlistBottomMenuDialog

class WatchlistMenuAction(private val fragment: SymbolListFragment): (StockDataBean, Int) -> Unit {
    override fun invoke(item: StockDataBean, position: Int) {
        WatchlistBottomMenuDialog(
            item, item.selected == 0, 2,
            GroupSelectAction(fragment, item)
        ).show(fragment.childFragmentManager, "ws")
    }
}
