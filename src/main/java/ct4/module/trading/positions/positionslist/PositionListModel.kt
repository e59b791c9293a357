/*
 * Implements the position-list calls by getting a TradeApi service from ServiceManager on every
 * call and forwarding to it. The two list queries go to the environment's order URL and pass the
 * param as is. Delete and batch close go to the trade URL, with the param converted by toParam.
 */
package ct4.module.trading.positions.positionslist

import ct4.common.base.PageBean
import ct4.common.entity.trading.TradeOrderChangeParam
import ct4.common.entity.trading.TradeOrderInfoBean
import ct4.common.entity.trading.TradeOrderListParam
import ct4.common.entity.trading.TradingOrderCloseBatchParam
import ct4.common.net.ReturnModel
import env.EnvHolder
import network.ServiceManager
import trading.api.TradeApi

class PositionListModel : PositionListContract.Model{
    override suspend fun getOrderPendingList(param: TradeOrderListParam): ReturnModel<PageBean<TradeOrderInfoBean>> {
        return ServiceManager.createService(TradeApi::class.java,EnvHolder.currentEnvData.orderUrl).getOrderPendingList(param)
    }

    override suspend fun getOrderTakeList(param: TradeOrderListParam): ReturnModel<PageBean<TradeOrderInfoBean>> {
        return ServiceManager.createService(TradeApi::class.java,EnvHolder.currentEnvData.orderUrl).getOrderTakeList(param)
    }

    override suspend fun tradeOrderDelete(uid:Long,ct4Token: String,param: TradeOrderChangeParam): ReturnModel<Any> {
        // Deleting an order is sent as a cancel request.
        return ServiceManager.createService(TradeApi::class.java,EnvHolder.currentEnvData.tradeUrl).cancelOrder(uid,ct4Token,param.toParam())
    }

    override suspend fun customTradeOrder(uid:Long,ct4Token: String,param: TradingOrderCloseBatchParam): ReturnModel<Any> {
        // Batch close maps to closeOrderBatch. EnvHolder is read on every call, so the current
        // environment's URL is always used.
        return ServiceManager.createService(TradeApi::class.java,EnvHolder.currentEnvData.tradeUrl).closeOrderBatch(uid,ct4Token,param.toParam())
    }

}
