/*
 * Declares the suspend calls a watchlist-editing model must supply: changing optional entries and
 * creating a named group, each returning a ReturnModel.
 */
package ct4.module.market.common.mvp

import ct4.base.mvp.IBaseModel
import ct4.common.net.ReturnModel
import ct4.module.market.common.bean.ModifyOptionalParam
import ct4.module.market.common.bean.WatchlistGroup

interface ModifyWatchlistContract {
    interface IModel : IBaseModel {
        suspend fun modifyOptional(param: ModifyOptionalParam): ReturnModel<Any>
        suspend fun createGroup(groupName: String): ReturnModel<WatchlistGroup>
    }
}
