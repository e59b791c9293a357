/*
 * Callbacks that deliver take-profit/stop-loss data with an autoBuild flag, symbol info, order
 * info or an error reason to the view.
 */
package trade.view

import ct4.base.mvp.BaseView
import ct4.common.entity.trading.SymbolInfoBean
import ct4.common.entity.trading.TradeOrderProfitBean
import ct4.common.push.trade.OrderInfoBean

interface TradeOrderView : BaseView {
    //止盈止损
    fun onTradeOrderProfit(bean: TradeOrderProfitBean, autoBuild: Boolean)

    fun onError(reason: String)

    //品种信息
    fun onSymbolInfo(info: SymbolInfoBean)

    fun onOrderInfo(info: OrderInfoBean)
}
