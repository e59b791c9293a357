/*
 * Carries out each quotation request through a MarketQuoteApi service built against the current
 * environment's base URL, and returns the server's ReturnModel as it is. Snapshot calls are
 * inherited from SnapshotModelImpl.
 */
package app.module.market.quotationdetail.quotation

import api.MarketQuoteApi
import ct4.common.entity.chart.KLineRequestParams
import ct4.common.entity.chart.StockKLineBean
import ct4.common.model.SnapshotModelImpl
import ct4.common.net.ReturnModel
import ct4.module.market.quotationdetail.quotation.bean.SymbolArrBean
import ct4.module.market.quotationdetail.quotation.bean.TransactionBean
import env.EnvHolder
import network.ServiceManager

class QuotationModel : SnapshotModelImpl(), QuotationContract.Model {

    override suspend fun p2mGetConstituentsSymbol(marketId: Long, symbol: String): ReturnModel<SymbolArrBean> {
        // A new service is created on each call, so a change to EnvHolder's base URL takes effect
        // on the next request.
        return ServiceManager.createService(MarketQuoteApi::class.java, EnvHolder.currentEnvData.baseUrl).run {
            getIndexRelevanceSymbol(marketId, symbol)
        }
    }

    override suspend fun p2mGetKline(param: KLineRequestParams): ReturnModel<StockKLineBean> {
        return ServiceManager.createService(MarketQuoteApi::class.java, EnvHolder.currentEnvData.baseUrl).run {
            // marketId, period and size are sent as strings, while beginDate and beginTime are
            // passed through exactly as they are in the params.
            getKline(param.marketId.toString(), param.symbol, param.period.toString(), param.size.toString(), param.beginDate, param.beginTime)
        }
    }

    override suspend fun p2mGetTick(marketId: Long, symbol: String, tickNum: Int, endTickOffset: Long): ReturnModel<TransactionBean> {
        return ServiceManager.createService(MarketQuoteApi::class.java, EnvHolder.currentEnvData.baseUrl).run {
            getTick(marketId, symbol, tickNum, endTickOffset, 1)
        }
    }

}
