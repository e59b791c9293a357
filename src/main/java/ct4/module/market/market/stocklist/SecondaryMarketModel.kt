/*
 * Fetches one page of a market's stock info through the quote API service, which is looked up for
 * the current environment's base URL on every call. Snapshot behaviour is inherited from
 * SnapshotModelImpl.
 */
package ct4.module.market.market.stocklist

import api.MarketQuoteApi
import ct4.common.model.SnapshotModelImpl
import ct4.common.net.ReturnModel
import ct4.module.market.common.bean.StockInfoBean
import env.EnvHolder
import network.ServiceManager

class SecondaryMarketModel : SecondaryMarketContract.Model, SnapshotModelImpl() {

    override suspend fun p2mGetStockInfo(marketId: Long, pageIndex: Int, pageSize: Int): ReturnModel<StockInfoBean> {
        val api = ServiceManager.getService<MarketQuoteApi>(EnvHolder.currentEnvData.baseUrl)
        return api.getStockInfo(marketId, pageIndex, pageSize)
    }
}
