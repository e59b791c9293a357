/*
 * Implements the trade order model by creating an API service through ServiceManager on every call
 * and forwarding the arguments to it. Symbol info, margin and order placement use TradeApi against
 * the current environment's trade base URL, while tick data uses AccountApi against the market
 * base URL. The URL is read from EnvHolder at each call, so a changed environment applies to the
 * next request.
 */
package ct4.module.trading.trade.model

import ct4.common.base.PageBean
import ct4.common.entity.market.TickBean
import ct4.common.entity.market.TickReqBean
import ct4.common.entity.trading.SymbolInfoBean
import ct4.common.entity.trading.TradeOrderMarginBean
import ct4.common.entity.trading.TradeOrderParam
import ct4.common.net.ReturnModel
import ct4.common.push.trade.OrderInfoBean
import ct4.module.trading.trade.contract.TradeOrderContract
import trading.api.TradeApi
import network.ServiceManager
import env.EnvHolder
import api.AccountApi

class TradeOrderModel : TradeOrderContract.Model {

    override suspend fun getSymbolInfo(
        accountId: Long,
        symbolId: String
    ): ReturnModel<SymbolInfoBean> {
        return ServiceManager.create(TradeApi::class.java, EnvHolder.currentEnvData.tradeBaseUrl)
            .getSymbolInfo(accountId, symbolId)
    }

    override suspend fun getMargin(
        accountId: Long,
        symbolId: String,
        orderType: Int,
        ticketAmount: Double,
        price: Double?
    ): ReturnModel<TradeOrderMarginBean> {
        // price is passed on as given, including null.
        return ServiceManager.create(TradeApi::class.java, EnvHolder.currentEnvData.tradeBaseUrl)
            .getOrderMargin(accountId, symbolId, orderType, ticketAmount, price)
    }

    override suspend fun getKline(
        params: TickReqBean
    ): ReturnModel<PageBean<TickBean>> {
        return ServiceManager.create(AccountApi::class.java, EnvHolder.currentEnvData.marketBaseUrl)
            .getKline(params)
    }

    override suspend fun tradeOrder(
        uid: Long,
        ct4Token: String,
        param: TradeOrderParam
    ): ReturnModel<OrderInfoBean> {
        // Only the order parameter is converted, with toParam, before sending; the user id and
        // token pass through unchanged.
        return ServiceManager.create(TradeApi::class.java, EnvHolder.currentEnvData.tradeBaseUrl)
            .placeOrder(uid, ct4Token, param.toParam())
    }

}
