package app.module.mine

import ct4.common.entity.account.TradeAccountReconnectParam
import ct4.common.user.TradeAccountHelper
import ct4.common.user.UserSession
import ct4.lib.ui.mvp.CT4BasePresenter
import ct4.module.mine.trade.bean.TradeAccountListParam

/**
 * Mine tab presenter: the user's info, identity verification state and current trading account.
 */
class MinePresenter : CT4BasePresenter<MineView>() {

    val model: MineContract.Model = MineModel()

    fun queryUserInfo() {
        launchDef({
            val result = model.queryUserInfo()
            val data = result.data
            if (result.completeSuccess && data != null) {
                view?.showUserInfo(data)
            }
        }, null)
    }

    /**
     * Verification state: 2 verified, 1 under review, 0 not verified.
     */
    fun getUserAuth() {
        val userId = UserSession.getUserId()
        if (userId == 0L) return
        launchDef({
            val result = model.getAuthList(userId)
            if (result.completeSuccess) {
                val states = result.data.orEmpty().map { it.status }
                view?.showAccountCount(
                    when {
                        states.contains(2) -> 2
                        states.contains(1) -> 1
                        else -> 0
                    }
                )
            }
        }, null)
    }

    /**
     * Loads the account with [accountCode], else the account last used, else the first account of
     * the user's list, and shows it. With no account the card is hidden.
     */
    fun getCurrentTradeAccount(accountCode: String?) {
        val userId = UserSession.getUserId()
        if (userId == 0L) {
            view?.hideLoading()
            return
        }
        launchDef({
            val code = accountCode
                ?: TradeAccountHelper.loadLastAccount()?.platformAccountCode
                ?: model.getAccountList(TradeAccountListParam()).data?.pageDatas?.firstOrNull()?.platformAccountCode
            if (code == null) {
                view?.hideLoading()
                return@launchDef
            }
            val result = model.getAccountDetail(userId, code)
            val account = result.data
            if (result.completeSuccess && account != null) {
                TradeAccountHelper.saveAccount(account)
                view?.showAccountDetail(account)
            } else {
                view?.hideLoading()
            }
        }, { view?.hideLoading() })
    }

    /** Asks the server to reconnect the trading account [accountId]; the card then shows it again. */
    fun accountReconnect(accountId: Long) {
        launchDef({
            if (model.accountReconnect(TradeAccountReconnectParam(accountId)).completeSuccess) {
                getCurrentTradeAccount(accountId.toString())
            }
        }, null)
    }

    /**
     * Refreshes the account shown, or the one with [accountCode].
     */
    fun refresh(accountCode: String?) {
        if (UserSession.isLoggedIn()) {
            getCurrentTradeAccount(accountCode)
        }
    }
}
