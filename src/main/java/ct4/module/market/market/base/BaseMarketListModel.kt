/*
 * Fetches market list pages from the network with a fixed page size of 20, and caches each
 * category's first page in the local cache table as JSON. The cache key is built from the last
 * trade account and the category, and saveFirstPageData and getLocalFirstPageData use the same
 * key. This lets the presenter show the stored first page when a fresh request fails.
 */
package ct4.module.market.market.base

import ct4.common.base.PageBean
import ct4.common.entity.market.StockDataBean
import ct4.common.net.ReturnModel
import ct4.common.user.TradeAccountHelper
import data.db.AppDatabaseHolder
import entity.CacheEntity
import env.EnvHolder
import api.MarketQuoteApi
import com.evretra.bls.uilib.utils.toJson2
import json.JsonHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import network.ServiceManager

class BaseMarketListModel: BaseMarketListContact.IModel {

    /**
     * With no last account the prefix is "0"; an account code "A1" with category "5" gives the key
     * market_first_page_A1_5.
     */
    private fun getMarketFirstPageId():String{
        val last = TradeAccountHelper.loadLastAccount()
        val prefix = last?.platformAccountCode?:"0"
        return "market_first_page_$prefix"
    }

    override suspend fun getLocalFirstPageData(categoryId: String): List<StockDataBean> {
        val id = "${getMarketFirstPageId()}_$categoryId"
        // 获取缓存数据
        val cache = AppDatabaseHolder.database.cacheDao().getCacheById(id)?.value
        // A missing or blank cached value, or a parse that returns null, gives an empty list.
        if (!cache.isNullOrBlank()){
            return JsonHelper.fromJsonToList(cache, StockDataBean::class.java) ?: emptyList()
        }
        return emptyList()
    }

    override suspend fun getMarketList(
        categoryId: String,
        pageIndex: Int,
        sortBy: Int?,
        sortOrder: Int?
    ): ReturnModel<PageBean<StockDataBean>> {
        return ServiceManager.createService(MarketQuoteApi::class.java, EnvHolder.currentEnvData.baseUrl)
            .getMarketList(categoryId = categoryId, pageIndex = pageIndex, pageSize = 20, sortBy = sortBy, sortOrder = sortOrder)
    }

    suspend fun saveFirstPageData(categoryId: String, dataList: List<StockDataBean>){
        // Empty lists and blank categories are not written, so an earlier cached first page is
        // kept.
        if (dataList.isEmpty() || categoryId.isBlank()) return
        withContext(Dispatchers.IO){
            val id = "${getMarketFirstPageId()}_$categoryId"
            // 1.保存第一页数据
            AppDatabaseHolder.database.cacheDao().insertCacheAsync(CacheEntity(id, dataList.toJson2()))
        }
    }
}
