package ct4.module.trading.revise.presenter

import ct4.common.entity.trading.TradeOrderChangeParam
import ct4.common.user.TradeAccountHelper
import ct4.common.user.UserSession
import ct4.module.trading.revise.contract.TradeReviseContract
import ct4.module.trading.revise.model.TradeReviseModel
import env.EnvHolder
import network.ServiceManager
import trading.api.TradeApi

/**
 * Revises a pending order (price, stop loss, take profit, expiry, comment) or an open position's
 * stop loss and take profit, cancels a pending order, and estimates the profit at a price.
 */
class TradeRevisePresenter : TradeReviseContract.Presenter() {

    private val model: TradeReviseContract.Model = TradeReviseModel()

    private val accountId: Long?
        get() = TradeAccountHelper.loadLastAccount()?.platformAccountCode?.toLongOrNull()

    fun getSymbolInfo(symbolId: String) {
        val accountId = accountId ?: return
        launchDef({
            val result = model.getSymbolInfo(accountId, symbolId)
            val data = result.data
            if (result.completeSuccess && data != null) view?.onSymbolInfo(data) else view?.onError(result.message.orEmpty())
        }, { e -> view?.onError(e.message.orEmpty()) })
    }

    /** Profit of the order if it closed at [price]; [isSL] tells the stop-loss field from take-profit. */
    fun calculateProfit(orderId: Long?, price: Double, isSL: Boolean) {
        val accountId = accountId ?: return
        orderId ?: return
        launchDef({
            val result = model.getProfit(accountId, orderId, price)
            val data = result.data
            if (result.completeSuccess && data != null) view?.onTradeOrderProfit(data, isSL)
        }, null)
    }

    /**
     * Sends the change; the server checks the new prices against the symbol's stops level.
     * [isStopOrder] is not needed for that and is ignored.
     */
    fun reviseOrder(param: TradeOrderChangeParam, isStopOrder: Boolean = false) {
        val account = TradeAccountHelper.loadLastAccount() ?: return
        param.accountId = account.platformAccountCode?.toLongOrNull()
        launchDef({
            val result = model.tradeOrderChange(UserSession.getUserId(), account.ct4Token.orEmpty(), param)
            val data = result.data
            if (result.completeSuccess && data != null) view?.onOrderInfo(data) else view?.onError(result.message.orEmpty())
        }, { e -> view?.onError(e.message.orEmpty()) })
    }

    /** Cancels the pending order [orderId]; the answer arrives as an order info with feedback 6. */
    fun cancelOrder(orderId: Long?) {
        val account = TradeAccountHelper.loadLastAccount() ?: return
        orderId ?: return
        val param = TradeOrderChangeParam(orderId).apply { accountId = account.platformAccountCode?.toLongOrNull() }
        launchDef({
            val result = ServiceManager.getService(TradeApi::class.java, EnvHolder.currentEnvData.tradeUrl)
                .cancelOrder(UserSession.getUserId(), account.ct4Token.orEmpty(), param.toParam())
            if (result.completeSuccess) {
                view?.onOrderInfo(ct4.common.push.trade.OrderInfoBean(orderId = orderId.toString()).apply { feedbackType = 6 })
            } else {
                view?.onError(result.message.orEmpty())
            }
        }, { e -> view?.onError(e.message.orEmpty()) })
    }
}
