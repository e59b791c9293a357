/*
 * Fetches the user's watchlist groups through MarketQuoteApi.
 */
package ct4.module.market.watchlist

import api.MarketQuoteApi
import ct4.common.net.ReturnModel
import ct4.module.market.common.bean.WatchlistGroupArrBean
import env.EnvHolder
import network.ServiceManager

/**
 * Loads the user's watchlist groups.
 */
class WatchlistModel {
    suspend fun getOptionalGroup(): ReturnModel<WatchlistGroupArrBean> {
        // The service is made on each call with the base URL current at that moment.
        return ServiceManager.create(MarketQuoteApi::class.java, EnvHolder.currentEnvData.baseUrl)
            .getOptionalGroup()
    }
}
