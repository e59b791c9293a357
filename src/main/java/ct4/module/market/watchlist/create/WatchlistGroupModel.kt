/*
 * Implements the group model with network calls to MarketQuoteApi. Each method builds the service
 * anew with the current environment's baseUrl, so a change of environment is used by the next
 * call. Creating, deleting and renaming all go through one modifyOptionalGroup endpoint and differ
 * only in the type field and the fields they fill. Saving the order uses a separate endpoint that
 * takes the list of group ids. Every method returns the server's ReturnModel unchanged and adds no
 * error handling of its own, so any failure reaches the caller.
 */
package ct4.module.market.watchlist.create

import ct4.common.net.ReturnModel
import ct4.module.market.common.bean.WatchlistGroup
import ct4.module.market.common.bean.WatchlistGroupArrBean
import ct4.module.market.common.bean.WatchlistGroupModifyParam
import ct4.module.market.common.bean.WatchlistGroupOrderParam
import api.MarketQuoteApi
import env.EnvHolder
import network.ServiceManager

class WatchlistGroupModel : Contract.IModel {

    override suspend fun getOptionalGroup(): ReturnModel<WatchlistGroupArrBean> {
        // The list is fetched with no parameters; the server decides which groups come back.
        return ServiceManager.create(MarketQuoteApi::class.java, EnvHolder.currentEnvData.baseUrl)
            .getOptionalGroup()
    }

    override suspend fun createGroup(groupName: String): ReturnModel<WatchlistGroup> {
        // Type 0 means create; only the new name is sent, because the server assigns the id.
        return ServiceManager.create(MarketQuoteApi::class.java, EnvHolder.currentEnvData.baseUrl)
            .modifyOptionalGroup(
                WatchlistGroupModifyParam(
                    type = 0,
                    newGroupName = groupName
                )
            )
    }

    override suspend fun updateGroupName(
        groupId: Long,
        groupName: String,
        oldName: String
    ): ReturnModel<WatchlistGroup> {
        // Type 2 means rename; the id, the new name and the old name are all sent.
        return ServiceManager.create(MarketQuoteApi::class.java, EnvHolder.currentEnvData.baseUrl)
            .modifyOptionalGroup(
                WatchlistGroupModifyParam(
                    type = 2,
                    groupId = groupId,
                    newGroupName = groupName,
                    oldGroupName = oldName
                )
            )
    }

    override suspend fun deleteGroup(groupId: Long): ReturnModel<WatchlistGroup> {
        // Type 1 means delete; only the group id is sent, with no names.
        return ServiceManager.create(MarketQuoteApi::class.java, EnvHolder.currentEnvData.baseUrl)
            .modifyOptionalGroup(
                WatchlistGroupModifyParam(
                    type = 1,
                    groupId = groupId
                )
            )
    }

    /**
     * The ids are sent in the given order; the activity puts 0 first and 1 last around the custom
     * ids.
     */
    override suspend fun modifyOptionalGroupOrder(ids: List<Long>): ReturnModel<Any> {
        return ServiceManager.create(MarketQuoteApi::class.java, EnvHolder.currentEnvData.baseUrl)
            .modifyOptionalGroupOrder(
                WatchlistGroupOrderParam(
                    sortGroupIds = ids
                )
            )
    }
}
