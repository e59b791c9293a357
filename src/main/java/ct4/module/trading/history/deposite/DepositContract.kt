/*
 * Declares the data calls the deposit history needs: a paged list query and a totals query. Both
 * are suspending and wrapped in ReturnModel, so callers check completeSuccess and data;
 * DepositPresenter reaches them through a DepositModel.
 */
package ct4.module.trading.history.deposite

import ct4.base.mvp.IBaseModel
import ct4.common.base.PageBean
import ct4.common.entity.trading.TradeOrderInfoBean
import ct4.common.entity.trading.TradeOrderListParam
import ct4.common.net.ReturnModel
import ct4.module.trading.history.bean.TradeOrderHistorySummaryBean

interface DepositContract {
    interface Model : IBaseModel {
        /** A page of balance operations (deposits, withdrawals, credit). */
        suspend fun getDeposit(params: TradeOrderListParam): ReturnModel<PageBean<TradeOrderInfoBean>>

        suspend fun getTradeOrderHistorySummary(
            uid: Long,
            ct4Token: String,
            accountId: Long,
            orderStatus: Int,
            orderType: Int,
        ): ReturnModel<TradeOrderHistorySummaryBean>
    }
}
