/*
 * Declares the model contract for the watchlist child list: one suspending call that fetches one
 * optionally sorted page of a group's watchlist for a category.
 */
package ct4.module.market.watchlist.child

import ct4.base.mvp.IBaseModel
import ct4.common.net.ReturnModel
import ct4.module.market.common.bean.WatchlistPageBean

interface WatchlistChildContract {

    interface Model : IBaseModel {
        suspend fun p2mGetWatchlistData(
            groupId: Long,//自选股分组id
            categoryId: String,
            pageIndex: Int,
            sortBy: Int?,
            sortOrder: Int?,
            pageSize: Int = 20//分页大小
        ): ReturnModel<WatchlistPageBean>
    }
}
