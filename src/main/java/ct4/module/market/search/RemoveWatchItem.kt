/*
 * When called, this removes one stock from the watchlist through the fragment's
 * ModifyWatchlistPresenter, using a param built from 0L and the stock's symbolId.
 */
package ct4.module.market.search

import ct4.common.entity.market.StockDataBean
import ct4.module.market.common.bean.UpdateWatchlistParam

class RemoveWatchItem(private val fragment: QuotesSearchFragment, private val item: StockDataBean) : () -> Unit {
    override fun invoke() {
        fragment.watchlistPresenterLazy.value.removeOptional(UpdateWatchlistParam(0L, item.symbolId), true, true)
    }

}
