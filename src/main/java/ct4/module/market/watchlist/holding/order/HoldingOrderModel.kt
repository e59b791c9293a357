/*
 * Supplies order pages from the network and keeps the first page in the app database, stored as
 * JSON under a key built from the last saved trade account's platform account code. Both cache
 * methods first restore the session user from preferences when none is in memory. They do nothing
 * when there is still no user or no saved trade account. Saving switches to the IO dispatcher,
 * while reading runs on the caller's dispatcher.
 */
package ct4.module.market.watchlist.holding.order

import api.MarketQuoteApi
import entity.CacheEntity
import com.evretra.bls.uilib.utils.toJson2
import ct4.common.base.PageBean
import ct4.common.entity.UserBean
import ct4.common.entity.trading.TradeOrderInfoBean
import ct4.common.entity.trading.TradeOrderListParam
import ct4.common.net.ReturnModel
import ct4.common.user.TradeAccountHelper
import ct4.common.user.UserSession
import data.db.AppDatabaseHolder
import env.EnvHolder
import json.JsonHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import network.ServiceManager
import prefs.PreferenceStore

class HoldingOrderModel : HoldingOrderContract.IModel {

    /**
     * 获取订单列表
     * @param param 请求参数
     * @return 返回包含订单信息列表的分页结果
     */
    override suspend fun getOrderTakeList(param: TradeOrderListParam): ReturnModel<PageBean<TradeOrderInfoBean>> {
        // A service is built against the current environment's base URL on every call, so an
        // environment switch applies to the next page request.
        return ServiceManager.create(MarketQuoteApi::class.java, EnvHolder.currentEnvData.baseUrl)
            .getOrderTakeList(param)
    }

    /**
     * 保存订单列表的第一页数据到缓存
     * @param data 要保存的订单数据列表
     */
    override suspend fun saveFirstPageData(data: List<TradeOrderInfoBean>) {
        // The user JSON is stored per environment name; a parsed user is written back into the
        // session for later callers.
        if (UserSession.currentUser == null) {
            val userKey = "key_user_info_${EnvHolder.envName()}"
            val store = PreferenceStore.instance
            val userJson = store.getString(store.storage, userKey)
            UserSession.currentUser = JsonHelper.instance.fromJson(userJson, UserBean::class.java)
        }
        if (UserSession.currentUser == null || TradeAccountHelper.loadLastAccount() == null) return

        // An empty page is never written, so whatever was cached before for this account stays in
        // place.
        if (data.isNotEmpty()) {
            withContext(Dispatchers.IO) {
                val lastAccount = TradeAccountHelper.loadLastAccount()
                // An account with no code shares the key "holding_order_list_0".
                val accountId = lastAccount?.platformAccountCode ?: "0"
                val cacheKey = "holding_order_list_${accountId}"
                CacheEntity(cacheKey, data.toJson2()).let {
                    AppDatabaseHolder.database.cacheDao().insertCacheAsync(it)
                }
            }
        }
    }

    /**
     * 从缓存获取订单列表的第一页数据
     * @return 返回缓存的订单数据列表
     */
    override suspend fun getFirstPageData(): List<TradeOrderInfoBean> {
        if (UserSession.currentUser == null) {
            val userKey = "key_user_info_${EnvHolder.envName()}"
            val store = PreferenceStore.instance
            val userJson = store.getString(store.storage, userKey)
            UserSession.currentUser = JsonHelper.instance.fromJson(userJson, UserBean::class.java)
        }
        if (UserSession.currentUser == null || TradeAccountHelper.loadLastAccount() == null) return emptyList()

        val lastAccount = TradeAccountHelper.loadLastAccount()
        val accountId = lastAccount?.platformAccountCode ?: "0"
        val cacheKey = "holding_order_list_${accountId}"
        // A missing row, a blank JSON string or a parse that returns null all give an empty list.
        val json = AppDatabaseHolder.database.cacheDao().getCacheById(cacheKey)?.json
        if (!json.isNullOrBlank()) {
            return JsonHelper.instance.fromJsonToList(json, TradeOrderInfoBean::class.java) ?: emptyList()
        }
        return emptyList()
    }

}
