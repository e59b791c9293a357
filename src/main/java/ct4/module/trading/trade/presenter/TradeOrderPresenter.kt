/*
 * Fetches kline ticks, margin and symbol details through TradeOrderModel, submits trade orders,
 * and passes each result to the contract's view. Every request runs inside launchWithCatch, whose
 * second lambda handles failures. Account ids come from the last stored trade account, parsed to
 * Long with 0 as the fallback. Order placement keeps a tradeInProgress flag across its coroutine
 * so that calls arriving while an order runs are ignored, and it restores the session user from
 * preferences before reading the user id.
 */
package ct4.module.trading.trade.presenter

import ct4.common.entity.UserBean
import ct4.common.entity.market.TickReqBean
import ct4.common.entity.trading.TradeOrderParam
import ct4.common.push.trade.OrderInfoBean
import ct4.common.user.TradeAccountHelper
import ct4.common.user.UserSession
import ct4.module.trading.trade.contract.TradeOrderContract
import ct4.module.trading.trade.model.TradeOrderModel
import json.JsonHelper
import prefs.PreferenceStore
import env.EnvHolder
import java.math.BigDecimal

/**
 * Presenter that loads kline, margin and symbol data and places trade orders.
 */
class TradeOrderPresenter : TradeOrderContract.Presenter() {

    private val model = TradeOrderModel()
    /**
     * Set when an order coroutine starts and cleared on both its success and failure paths;
     * tradeOrder returns at once while it is true.
     */
    private var tradeInProgress = false

    override fun getKline(symbolId: String?) {
        // A null or blank id makes no request and leaves the view unchanged.
        if (symbolId.isNullOrBlank()) {
            return
        }
        val req = TickReqBean(symbolId)
        launchWithCatch({
            val result = model.getKline(req)
            // Ticks are pushed only when the call succeeded and the page list is non-empty.
            if (result.completeSuccess && result.bodyMessage != null && !result.bodyMessage!!.pageDatas.isNullOrEmpty()) {
                view?.updateTicks(result.bodyMessage!!.pageDatas.orEmpty())
            } else {
                view
            }

        }, {
            view
        })
    }

    override fun getMargin(param: TradeOrderParam, tabIndex: Int) {
        val user = TradeAccountHelper.loadLastAccount()
        // A missing account or a non-numeric code gives account id 0, which is still sent.
        val accountId = user?.platformAccountCode?.toLongOrNull() ?: 0L
        val symbolId = param.symbolId ?: ""
        val orderType = param.operation ?: 0
        // Absent fields fall back to an empty symbol, order type 0 and one ticket; a null
        // operation reaches the else branch below, so its price is sent.
        val ticketAmount = param.ticketAmount ?: 1.0
        // Operations 0 and 1 are sent without a price
        val price = when (param.operation) {
            1 -> null
            0 -> null
            else -> param.price
        }
        launchWithCatch({
            val result = model.getMargin(accountId, symbolId, orderType, ticketAmount, price)
            if (result.completeSuccess) {
                // Failures and empty bodies are dropped silently; tabIndex is handed back so the
                // view can match the result to its tab.
                result.bodyMessage?.let { view?.showMargin(it, tabIndex) }
            }
        }, { })
    }

    override fun getSymbolInfo(symbolId: String?) {
        launchWithCatch({
            val user = TradeAccountHelper.loadLastAccount()
            val accountId = user?.platformAccountCode?.toLongOrNull() ?: 0L
            val result = model.getSymbolInfo(accountId, symbolId.orEmpty())
            if (result.completeSuccess && result.bodyMessage != null) {
                view?.showSymbolInfo(result.bodyMessage!!)
            } else {
                view?.showToast(result.message)
                // The loading state is set true only for this sub-code; any other failure, and any
                // exception, sets it false.
                val subCodeMatched = result.subCode == "B221021"
                view?.showLoadingState(subCodeMatched)
            }
        }, { exception ->
            view?.showToast(exception.message)
            view?.showLoadingState(false)
        })
    }

    override fun tradeOrder(param: TradeOrderParam, isPending: Boolean) {
        if (tradeInProgress) {
            return
        }
        // With no stored account the order is dropped without any feedback to the view.
        val account = TradeAccountHelper.loadLastAccount() ?: return
        val accountId = account.platformAccountCode?.toLongOrNull() ?: 0L
        param.accountId = accountId
        // The caller's param object is changed in place, so it keeps these values afterwards.
        param.ts = System.currentTimeMillis()
        launchWithCatch({
            tradeInProgress = true
            // Load the cached user from the store when it is not in memory yet
            if (UserSession.currentUser == null) {
                val key = "key_user_info_${EnvHolder.getEnv()}"
                val sp = PreferenceStore.Holder.instance
                val userInfo = sp.readString(sp.storage, key)
                UserSession.currentUser = JsonHelper.gson.fromJson(userInfo, UserBean::class.java)
            }
            val userId = UserSession.currentUser?.userId ?: 0L
            val ct4Token = account.ct4Token ?: ""
            val result = model.tradeOrder(userId, ct4Token, param)
            if (result.completeSuccess && result.bodyMessage != null) {
                (result.bodyMessage as OrderInfoBean).let {
                    if (isPending) {
                        // For pending orders the request price is copied onto the returned order,
                        // converted to BigDecimal through its string form.
                        it.pendingPrice = BigDecimal(param.price.toString())
                    }
                    view?.onTradeOrderPushed(it)
                }
            } else {
                // A null server message is replaced by the literal "error".
                view?.showOrderFeedback(param, result.message ?: "error")
            }
            tradeInProgress = false
        }, { exception ->
            view?.showOrderFeedback(param, exception.message ?: "error")
            tradeInProgress = false
        })
    }
}
