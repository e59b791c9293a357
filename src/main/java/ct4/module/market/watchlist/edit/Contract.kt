/*
 * Declares the suspending model calls of the watchlist edit screen: loading one page of a group's
 * watchlist by category, removing items and saving a new order, each wrapped in a ReturnModel.
 */
package ct4.module.market.watchlist.edit

import ct4.base.mvp.IBaseModel
import ct4.common.net.ReturnModel
import ct4.module.market.common.bean.ModifyOptionalParam
import ct4.module.market.common.bean.SortMyStockParam
import ct4.module.market.common.bean.WatchlistPageBean

internal interface Contract {
    interface IModel : IBaseModel {
        suspend fun getWatchlist(groupId: Long, categoryId: String, pageIndex: Int): ReturnModel<WatchlistPageBean>
        suspend fun removeOptional(param: ModifyOptionalParam): ReturnModel<Any?>

        suspend fun sortMyStock(param: SortMyStockParam): ReturnModel<Any?>
    }
}
