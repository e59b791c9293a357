/*
 * Declares the suspend calls the position list relies on. Two are paged order queries keyed by a
 * TradeOrderListParam, and two are trading actions that also need the user id and trade token.
 */
package ct4.module.trading.positions.positionslist

import ct4.base.mvp.IBaseModel
import ct4.common.base.PageBean
import ct4.common.entity.trading.TradeOrderChangeParam
import ct4.common.entity.trading.TradeOrderInfoBean
import ct4.common.entity.trading.TradeOrderListParam
import ct4.common.entity.trading.TradingOrderCloseBatchParam
import ct4.common.net.ReturnModel

interface PositionListContract {
    interface Model : IBaseModel {
        suspend fun getOrderPendingList(param: TradeOrderListParam): ReturnModel<PageBean<TradeOrderInfoBean>>
        suspend fun getOrderTakeList(param: TradeOrderListParam): ReturnModel<PageBean<TradeOrderInfoBean>>
        suspend fun tradeOrderDelete(uid:Long,ct4Token:String,param: TradeOrderChangeParam): ReturnModel<Any>
        /**
         * Closes several orders in one request, using the parameters that CustomTradeOrderObserver
         * builds.
         */
        suspend fun customTradeOrder(uid:Long,ct4Token:String,param: TradingOrderCloseBatchParam): ReturnModel<Any>
    }
}
