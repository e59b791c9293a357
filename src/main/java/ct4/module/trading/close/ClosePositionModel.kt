/*
 * Performs the two network requests behind closing a position. Each method builds a TradeApi
 * client for the current environment's trade base URL on every call, then suspends on the request.
 * tradeOrderClose sends the close parameters converted by toParam(); tradeOrderDetail asks for one
 * order of an account.
 */
package ct4.module.trading.close

import trading.api.TradeApi
import ct4.common.entity.trading.OrderDetailBean
import ct4.common.entity.trading.TradeOrderCloseParam
import ct4.common.net.ReturnModel
import ct4.common.push.trade.OrderInfoBean
import env.EnvHolder
import network.ServiceManager

class ClosePositionModel : ClosePositionContract.Model {

    override suspend fun tradeOrderClose(
        uid: Long,
        ct4Token: String,
        param: TradeOrderCloseParam
    ): ReturnModel<OrderInfoBean> {
        // The base URL is read at call time, so an environment switch applies to the next request.
        val tradeApi = ServiceManager.create(TradeApi::class.java, EnvHolder.currentEnvData.tradeBaseUrl)
        return tradeApi.closeOrder(uid, ct4Token, param.toParam())
    }

    override suspend fun tradeOrderDetail(
        uid: Long,
        ct4Token: String,
        accountId: Long,
        orderId: Long
    ): ReturnModel<OrderDetailBean> {
        val tradeApi = ServiceManager.create(TradeApi::class.java, EnvHolder.currentEnvData.tradeBaseUrl)
        return tradeApi.getOrderDetail(uid, ct4Token, accountId, orderId)
    }
}
