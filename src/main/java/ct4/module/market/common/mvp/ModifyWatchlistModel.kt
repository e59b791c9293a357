/*
 * Implements the watchlist contract by building a MarketQuoteApi service on every call against the
 * current environment's base URL, so a changed environment applies to the next request.
 */
package ct4.module.market.common.mvp

import api.MarketQuoteApi
import ct4.common.net.ReturnModel
import ct4.module.market.common.bean.ModifyOptionalParam
import ct4.module.market.common.bean.WatchlistGroup
import ct4.module.market.common.bean.WatchlistGroupModifyParam
import env.EnvHolder
import network.ServiceManager

class ModifyWatchlistModel : ModifyWatchlistContract.IModel {
    override suspend fun modifyOptional(param: ModifyOptionalParam): ReturnModel<Any> {
        return ServiceManager.create(MarketQuoteApi::class.java, EnvHolder.currentEnvData.baseUrl)
            .modifyOptional(param)
    }

    override suspend fun createGroup(groupName: String): ReturnModel<WatchlistGroup> {
        // Group creation goes through modifyOptionalGroup with only the leading 0 and newGroupName
        // set.
        val param = WatchlistGroupModifyParam(0, newGroupName = groupName)
        val model = ServiceManager.create(MarketQuoteApi::class.java, EnvHolder.currentEnvData.baseUrl)
            .modifyOptionalGroup(param)
        return model
    }
}
