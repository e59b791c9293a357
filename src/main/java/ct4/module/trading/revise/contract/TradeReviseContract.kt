/*
 * Defines what order revision needs from the network: changing an order and getting back the
 * updated OrderInfoBean, querying an order's profit at a given price, and loading a symbol's info
 * for an account.
 */
package ct4.module.trading.revise.contract

import ct4.base.mvp.IBaseModel
import ct4.common.entity.trading.SymbolInfoBean
import ct4.common.entity.trading.TradeOrderChangeParam
import ct4.common.entity.trading.TradeOrderProfitBean
import ct4.common.net.ReturnModel
import ct4.common.push.trade.OrderInfoBean
import ct4.lib.ui.mvp.CT4BasePresenter
import trade.view.TradeOrderView

interface TradeReviseContract {
    interface Model : IBaseModel {
        suspend fun tradeOrderChange(uid:Long,ct4Token:String,param: TradeOrderChangeParam): ReturnModel<OrderInfoBean>
        suspend fun getProfit(
            accountId: Long,
            orderId: Long,
            price: Double,
        ): ReturnModel<TradeOrderProfitBean>
        suspend fun getSymbolInfo(accountId: Long,symbolId: String): ReturnModel<SymbolInfoBean>
    }

    /**
     * Empty base that ties revise presenters to TradeOrderView.
     */
    abstract class Presenter : CT4BasePresenter<TradeOrderView>() {

    }
}
