/*
 * Declares the contract between the trade order model and presenter. The model exposes suspend
 * calls that return ReturnModel wrappers for symbol info, margin, tick data and order placement.
 * The presenter, bound to a TradeOrderView, exposes matching calls that return nothing, so their
 * results must reach callers some other way.
 */
package ct4.module.trading.trade.contract

import ct4.base.mvp.IBaseModel
import ct4.common.base.PageBean
import ct4.common.entity.market.TickBean
import ct4.common.entity.market.TickReqBean
import ct4.common.entity.trading.SymbolInfoBean
import ct4.common.entity.trading.TradeOrderMarginBean
import ct4.common.entity.trading.TradeOrderParam
import ct4.common.net.ReturnModel
import ct4.common.push.trade.OrderInfoBean
import ct4.lib.ui.mvp.CT4BasePresenter
import hk.TradeOrderView

interface TradeOrderContract {

    interface Model: IBaseModel {
        suspend fun getSymbolInfo(accountId: Long, symbolId: String): ReturnModel<SymbolInfoBean>
        /**
         * price is nullable, so a margin query can be made without a price.
         */
        suspend fun getMargin(accountId: Long,
                              symbolId: String,
                              orderType: Int,
                              ticketAmount: Double,
                              price: Double?
        ): ReturnModel<TradeOrderMarginBean>

        suspend fun getKline(params: TickReqBean): ReturnModel<PageBean<TickBean>>

        suspend fun tradeOrder(uid: Long,
                               ct4Token: String,
                               param: TradeOrderParam
        ): ReturnModel<OrderInfoBean>
    }

    abstract class Presenter: CT4BasePresenter<TradeOrderView>() {
        /**
         * Unlike the model's calls, these take nullable symbol ids and are not suspending.
         */
        abstract fun getKline(symbolId: String?)
        abstract fun getMargin(param: TradeOrderParam, tabIndex: Int)
        abstract fun getSymbolInfo(symbolId: String?)
        abstract fun tradeOrder(param: TradeOrderParam, isPending: Boolean)
    }
}
