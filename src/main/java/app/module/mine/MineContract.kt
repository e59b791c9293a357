/*
 * Declares the suspend data calls a mine model supplies: the user's authorizations, reconnecting a
 * trade account, a paged trade account list, one account's details and the current user's info.
 * Each call returns a ReturnModel wrapper and, being suspend, must be called from a coroutine.
 */
package app.module.mine

import ct4.base.mvp.IBaseModel
import ct4.common.base.PageBean
import ct4.common.entity.account.TradeAccountInfoBean
import ct4.common.entity.account.TradeAccountReconnectParam
import ct4.common.entity.user.UserAuthInfoBean
import ct4.common.entity.user.UserInfo
import ct4.common.net.ReturnModel
import ct4.module.mine.trade.bean.TradeAccountListParam

interface MineContract {
    interface Model : IBaseModel {
        suspend fun getAuthList(userId: Long): ReturnModel<List<UserAuthInfoBean>>

        suspend fun accountReconnect(param: TradeAccountReconnectParam): ReturnModel<Any>

        suspend fun getAccountList(param: TradeAccountListParam): ReturnModel<PageBean<TradeAccountInfoBean>>

        suspend fun getAccountDetail(userId: Long, acctId: String): ReturnModel<TradeAccountInfoBean>

        suspend fun queryUserInfo(): ReturnModel<UserInfo>
    }
}
