/*
 * Contract that pairs the close-position model calls with a presenter whose view is
 * MarketLotsCallback.
 */
package ct4.module.trading.close

import ct4.base.mvp.IBaseModel
import ct4.common.entity.trading.OrderDetailBean
import ct4.common.entity.trading.TradeOrderCloseParam
import ct4.common.net.ReturnModel
import ct4.common.push.trade.OrderInfoBean
import ct4.lib.ui.mvp.CT4BasePresenter

interface ClosePositionContract {

    interface Model : IBaseModel {
        /**
         * Each request carries the user id and token. The detail call also needs the account and
         * order ids, and the close call takes the filled-in TradeOrderCloseParam.
         */
        suspend fun tradeOrderDetail(uid: Long, ct4Token: String, accountId: Long, orderId: Long): ReturnModel<OrderDetailBean>
        suspend fun tradeOrderClose(uid: Long, ct4Token: String, param: TradeOrderCloseParam): ReturnModel<OrderInfoBean>
    }

    abstract class Presenter : CT4BasePresenter<MarketLotsCallback>()
}
