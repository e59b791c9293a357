/*
 * Fetches one watchlist page by getting the MarketQuoteApi service for the current environment's
 * HTTP host and calling getOptionalList, which takes pageSize before the sort fields rather than
 * last.
 */
package ct4.module.market.watchlist.child

import api.MarketQuoteApi
import ct4.common.net.ReturnModel
import ct4.module.market.common.bean.WatchlistPageBean
import env.EnvHolder
import network.ServiceManager

class WatchlistChildModel : WatchlistChildContract.Model {
    override suspend fun p2mGetWatchlistData(
        groupId: Long,
        categoryId: String,
        pageIndex: Int,
        sortBy: Int?,
        sortOrder: Int?,
        pageSize: Int
    ): ReturnModel<WatchlistPageBean> {
        return ServiceManager.getServiceNotNull(
            MarketQuoteApi::class.java,
            EnvHolder.currentEnvData.httpHost
        ).getOptionalList(groupId, categoryId, pageIndex, pageSize, sortBy, sortOrder)
    }

}
