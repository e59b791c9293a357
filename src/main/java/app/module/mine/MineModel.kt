/*
 * Implements the mine model by forwarding each call to a network service interface. Every call
 * fetches its service from ServiceManager with the current environment's base URL at call time, so
 * a switched environment takes effect on the next request. The authorization list, account list
 * and user info go through MessageApi, while reconnect and account detail go through AccountApi.
 * queryUserInfo first makes sure a current user is cached in UserSession.
 */
package app.module.mine

import ct4.common.base.PageBean
import ct4.common.entity.UserBean
import ct4.common.entity.account.TradeAccountInfoBean
import ct4.common.entity.account.TradeAccountReconnectParam
import ct4.common.entity.user.UserAuthInfoBean
import ct4.common.entity.user.UserInfo
import ct4.common.net.ReturnModel
import ct4.common.user.UserSession
import ct4.module.mine.trade.bean.TradeAccountListParam
import env.EnvHolder
import json.JsonHelper
import api.MessageApi
import network.ServiceManager
import prefs.PreferenceStore
import api.AccountApi

class MineModel : MineContract.Model {
    override suspend fun getAuthList(userId: Long): ReturnModel<List<UserAuthInfoBean>> {
        return ServiceManager.getService(MessageApi::class.java, EnvHolder.currentEnvData.baseUrl)
            .getAuthList(userId)
    }

    override suspend fun accountReconnect(param: TradeAccountReconnectParam): ReturnModel<Any> {
        return ServiceManager.getService(AccountApi::class.java, EnvHolder.currentEnvData.baseUrl)
            .accountReconnect(param)
    }

    override suspend fun getAccountList(param: TradeAccountListParam): ReturnModel<PageBean<TradeAccountInfoBean>> {
        return ServiceManager.getService(MessageApi::class.java, EnvHolder.currentEnvData.baseUrl)
            .getAccountList(param)
    }

    override suspend fun getAccountDetail(
        userId: Long, acctId: String
    ): ReturnModel<TradeAccountInfoBean> {
        return ServiceManager.getService(AccountApi::class.java, EnvHolder.currentEnvData.baseUrl)
            .getAccountDetail(userId, acctId)
    }

    override suspend fun queryUserInfo(): ReturnModel<UserInfo> {
        val messageApi = ServiceManager.getService(MessageApi::class.java, EnvHolder.currentEnvData.baseUrl)
        // Load the stored user of the current environment when it is not cached yet
        if (UserSession.currentUser == null) {
            // The key carries the environment name, so with an environment named uat it reads
            // key_user_info_uat, and each environment keeps its own stored user.
            val key = "key_user_info_" + EnvHolder.getEnvName()
            val store = PreferenceStore.Holder.instance
            val json = store.getString(store.prefs, key)
            // Gson returns null for a null JSON string, so when nothing is stored the cached user
            // stays null.
            UserSession.currentUser = JsonHelper.gson.fromJson(json, UserBean::class.java)
        }
        val userId = UserSession.currentUser?.userId
        // The !! throws a NullPointerException when no user id is available, before any request is
        // made.
        return messageApi.queryUserInfo(userId!!)
    }
}
