package hk

import ct4.base.mvp.BaseView
import ct4.common.entity.market.TickBean
import ct4.common.entity.trading.SymbolInfoBean
import ct4.common.entity.trading.TradeOrderMarginBean
import ct4.common.entity.trading.TradeOrderParam
import ct4.common.push.trade.OrderInfoBean

/**
 * View of the order screen: the symbol's trading terms, recent ticks, the margin an order needs,
 * and the result of placing it.
 */
interface TradeOrderView : BaseView {
    fun showSymbolInfo(spb: SymbolInfoBean)

    /** The symbol could not be loaded; [noSymbol] when it cannot be traded at all. */
    fun showLoadingState(noSymbol: Boolean)

    fun updateTicks(tick: List<TickBean>)

    fun showMargin(tradeOrderMargin: TradeOrderMarginBean, tabType: Int)

    fun onTradeOrderPushed(pushOrderDetail: OrderInfoBean)

    fun showOrderFeedback(param: TradeOrderParam, reason: String?)
}
