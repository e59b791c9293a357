/*
 * Supplies the presenter's network calls. Each method builds a TradeApi service through
 * ServiceManager and passes its arguments through unchanged. The order list goes to the
 * environment's base URL, and the summary goes to its report base URL.
 */
package ct4.module.trading.history.deposite

import trading.api.TradeApi
import ct4.common.base.PageBean
import ct4.common.entity.trading.TradeOrderInfoBean
import ct4.common.entity.trading.TradeOrderListParam
import ct4.common.net.ReturnModel
import ct4.module.trading.history.bean.TradeOrderHistorySummaryBean
import env.EnvHolder
import network.ServiceManager

class DepositModel : DepositContract.Model {

    override suspend fun getDeposit(params: TradeOrderListParam): ReturnModel<PageBean<TradeOrderInfoBean>> {
        // The base URL is read from EnvHolder on every call, so a change of current environment
        // applies from the next request.
        return ServiceManager.create(TradeApi::class.java, EnvHolder.currentEnvData.baseUrl)
            .getHistoryOrder(params)
    }

    override suspend fun getTradeOrderHistorySummary(
        uid: Long,
        ct4Token: String,
        accountId: Long,
        orderStatus: Int,
        orderType: Int,
    ): ReturnModel<TradeOrderHistorySummaryBean> {
        return ServiceManager.create(TradeApi::class.java, EnvHolder.currentEnvData.reportBaseUrl)
            .getHistorySummary(uid, ct4Token, accountId, orderStatus, orderType)
    }
}
