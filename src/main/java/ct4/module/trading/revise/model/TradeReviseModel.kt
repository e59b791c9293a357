/*
 * Fulfils the revise contract by sending every call to the environment's trade URL through a
 * TradeApi obtained from ServiceManager each time. Only order changes go through toParam and carry
 * the user id and token. Profit and symbol queries pass the account id and their own values
 * directly.
 */
package ct4.module.trading.revise.model

import ct4.common.entity.trading.SymbolInfoBean
import ct4.common.entity.trading.TradeOrderChangeParam
import ct4.common.entity.trading.TradeOrderProfitBean
import ct4.common.net.ReturnModel
import ct4.common.push.trade.OrderInfoBean
import ct4.module.trading.revise.contract.TradeReviseContract
import env.EnvHolder
import network.ServiceManager
import trading.api.TradeApi

class TradeReviseModel : TradeReviseContract.Model {

    /**
     * The change request maps to modifyOrder, which returns the revised order.
     */
    override suspend fun tradeOrderChange(uid:Long,ct4Token:String,param: TradeOrderChangeParam): ReturnModel<OrderInfoBean> {
        return ServiceManager.createService(TradeApi::class.java, EnvHolder.currentEnvData.tradeUrl)
            .modifyOrder(uid,ct4Token,param.toParam())
    }

    /**
     * The order id and price are passed unchanged to getOrderProfit.
     */
    override suspend fun getProfit(
        accountId: Long,
        orderId: Long,
        price: Double,
    ): ReturnModel<TradeOrderProfitBean> {
        return ServiceManager.createService(TradeApi::class.java, EnvHolder.currentEnvData.tradeUrl)
            .getOrderProfit(accountId,orderId,price)
    }

    override suspend fun getSymbolInfo(accountId: Long,symbolId: String): ReturnModel<SymbolInfoBean> {
        return ServiceManager.createService(TradeApi::class.java, EnvHolder.currentEnvData.tradeUrl)
            .getSymbolInfo(accountId,symbolId)
    }

}
