/*
 * Declares the model side of the watchlist group screen: suspend calls that load groups, create,
 * rename and delete a group, and save the order of groups, each returning the server's ReturnModel
 * wrapper.
 */
package ct4.module.market.watchlist.create

import ct4.base.mvp.IBaseModel
import ct4.common.net.ReturnModel
import ct4.module.market.common.bean.WatchlistGroup
import ct4.module.market.common.bean.WatchlistGroupArrBean

interface Contract {

    interface IModel : IBaseModel {

        /**
         * 获取自选分组列表
         */
        suspend fun getOptionalGroup(): ReturnModel<WatchlistGroupArrBean>

        /**
         * 新建自选分组
         */
        suspend fun createGroup(groupName: String): ReturnModel<WatchlistGroup>

        /**
         * oldName is passed next to the new name so the request carries both names of the group.
         */
        suspend fun updateGroupName(
            groupId: Long,
            groupName: String,
            oldName: String
        ): ReturnModel<WatchlistGroup>

        /**
         * Only the id is needed to delete; the response is typed as a WatchlistGroup.
         */
        suspend fun deleteGroup(groupId: Long): ReturnModel<WatchlistGroup>

        /**
         * 修改自选分组的顺序
         * */
        suspend fun modifyOptionalGroupOrder(ids: List<Long>): ReturnModel<Any>


    }
}
