/*
 * Implements the pending-orders model: the page fetch calls MarketQuoteApi directly, while the
 * first page is read from and written to the app database cache as JSON under one key per trading
 * account. Both cache methods first restore the user from preferences when none is in memory.
 * Without a user or a trading account, reads return an empty list and saves write nothing.
 */
package ct4.module.market.watchlist.holding.pending

import api.MarketQuoteApi
import entity.CacheEntity
import com.evretra.bls.uilib.utils.toJson
import ct4.common.base.PageBean
import ct4.common.entity.UserBean
import ct4.common.entity.trading.TradeOrderInfoBean
import ct4.common.entity.trading.TradeOrderListParam
import ct4.common.net.ReturnModel
import ct4.common.user.TradeAccountHelper
import ct4.common.user.UserSession
import ct4.common.database.AppDatabase
import env.EnvHolder
import json.JsonHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import network.ServiceManager
import prefs.PreferenceStore
class HoldingPendingModel : HoldingPendingContract.IModel {

  /**
   * 获取列表的第一页数据
   */
  override suspend fun getFirstPageData(): List<TradeOrderInfoBean> {
    // The user is restored from JSON stored under an environment-specific preference key before
    // the checks below.
    if (UserSession.currentUser == null) {
      val storage = PreferenceStore.Holder.instance
      val userJson = storage.getString(storage.kv, "key_user_info_${EnvHolder.getEnvKey()}")
      UserSession.currentUser = JsonHelper.Gson2.fromJson(userJson, UserBean::class.java)
    }
    if (UserSession.currentUser == null) {
      // 未登录
      return emptyList()
    }
    if (TradeAccountHelper.getCurrentAccount() == null) {
      // 未开通交易
      return emptyList()
    }

    // The key uses the account code, or "0" when that is null; for example code ABC gives
    // holding_pending_list_ABC.
    val accountId = TradeAccountHelper.getCurrentAccount()?.platformAccountCode ?: "0"
    val key = "holding_pending_list_$accountId"
    val json = AppDatabase.Holder.database.cacheDao().getCacheById(key)?.value
    // A missing entry, a blank value or JSON that does not parse to a list all yield an empty
    // list.
    return if (json.isNullOrBlank()) {
      emptyList()
    } else {
      JsonHelper.Gson2.fromJsonToList(json, TradeOrderInfoBean::class.java) ?: emptyList()
    }
  }

  override suspend fun getOrderPendingList(param: TradeOrderListParam): ReturnModel<PageBean<TradeOrderInfoBean>> {
    // A service for the current environment's base URL is created on each call.
    return ServiceManager.createService(MarketQuoteApi::class.java, EnvHolder.currentEnvData.baseUrl)
      .getOrderPendingList(param)
  }

  /**
   * 缓存列表的第一页数据
   */
  override suspend fun saveFirstPageData(data: List<TradeOrderInfoBean>) {
    if (UserSession.currentUser == null) {
      val storage = PreferenceStore.Holder.instance
      val userJson = storage.getString(storage.kv, "key_user_info_${EnvHolder.getEnvKey()}")
      UserSession.currentUser = JsonHelper.Gson2.fromJson(userJson, UserBean::class.java)
    }
    if (UserSession.currentUser == null) {
      return
    }
    if (TradeAccountHelper.getCurrentAccount() == null) {
      // 未开通交易
      return
    }

    // An empty list is never written, so an empty result leaves the previously cached page in
    // place.
    if (data.isNotEmpty()) {
      // The key and JSON are built on the IO dispatcher under the same key that getFirstPageData
      // reads.
      withContext(Dispatchers.IO) {
        val accountId = TradeAccountHelper.getCurrentAccount()?.platformAccountCode ?: "0"
        val key = "holding_pending_list_$accountId"
        val json = data.toJson()
        AppDatabase.Holder.database.cacheDao().insertCacheAsync(CacheEntity(key, json))
      }
    }
  }
}
