package ct4.module.mine.trade.details

import api.AccountApi
import api.MessageApi
import ct4.common.entity.account.TradeAccountInfoBean
import ct4.common.entity.account.TradeAccountReconnectParam
import ct4.common.simpleRouter.RouteBuilder
import ct4.common.user.UserSession
import ct4.lib.ui.mvp.CT4BasePresenter
import ct4.module.mine.trade.bean.TradeAccountDeleteParam
import env.EnvHolder
import network.ServiceManager

/**
 * Trade account detail: loads the account, changes its leverage, reconnects or removes it, and
 * keeps the key of its value push.
 */
class AccountDetailPresenter : CT4BasePresenter<AccountDetailView>() {

    /** The account number the screen shows. */
    var accountId: String = ""

    /** The account's label (number and currency) passed to the password screen. */
    var accountTag: String = ""

    /** Token and topics of the account value push, set once the account is loaded. */
    var pushAccountKey: String = ""
    var pushTopics: List<String> = emptyList()

    private var accountInfo: TradeAccountInfoBean? = null

    private fun accountApi() = ServiceManager.getService(AccountApi::class.java, EnvHolder.currentEnvData.baseUrl)

    private fun messageApi() = ServiceManager.getService(MessageApi::class.java, EnvHolder.currentEnvData.baseUrl)

    fun getAccountInfo() {
        if (accountId.isBlank()) return
        launchDef({
            val result = accountApi().getAccountDetail(UserSession.getUserId(), accountId)
            val info = result.data
            if (result.completeSuccess && info != null) {
                accountInfo = info
                pushAccountKey = info.ct4Token.orEmpty()
                pushTopics = listOfNotNull(info.platformAccountCode)
                view?.showAccountInfo(info)
            } else {
                view?.showToast(result.message)
            }
        }, { e -> view?.showToast(e.message) })
    }

    /** Loads the account again (retry of the screen's error state). */
    fun getAccountPasswordReadState() {
        getAccountInfo()
    }

    fun refresh() {
        getAccountInfo()
    }

    fun getLeverageList() {
        view?.onPause2()
        launchDef({
            val result = messageApi().getLeverageList(accountId)
            view?.onAttach()
            val list = result.data
            if (result.completeSuccess && list != null) {
                view?.showLeverageList(list)
            } else {
                view?.showToast(result.message)
            }
        }, { e ->
            view?.onAttach()
            view?.showToast(e.message)
        })
    }

    fun changeLeverage(newLeverage: String) {
        view?.onPause2()
        launchDef({
            val result = messageApi().changeLeverage(accountId, newLeverage)
            view?.onAttach()
            if (result.completeSuccess) {
                accountInfo?.leverage = newLeverage.toIntOrNull()
                view?.showError(newLeverage)
            } else {
                view?.showToast(result.message)
            }
        }, { e ->
            view?.onAttach()
            view?.showToast(e.message)
        })
    }

    /** Opens the screen that changes the account's password. */
    fun jump2ReadPasswordActivity() {
        val route = RouteBuilder("MINE_TRADING_ACCOUNT_PASSWORD_ACTIVITY")
        route.putExtra(accountId, "common_id_key")
        route.putExtra(accountTag, "common_tag_key")
        route.navigate()
    }

    /** Removes this account from the user's list. */
    fun deleteAccount() {
        val info = accountInfo
        val param = TradeAccountDeleteParam(
            info?.ct4Token.orEmpty(),
            accountId.toLongOrNull() ?: 0L,
            UserSession.getUserId()
        )
        accountDelete(param)
    }

    fun accountDelete(param: TradeAccountDeleteParam) {
        view?.onPause2()
        launchDef({
            val result = messageApi().deleteAccount(param)
            view?.onAttach()
            if (result.completeSuccess) {
                view?.onDeleteSuccess()
            } else {
                view?.showToast(result.message)
            }
        }, { e ->
            view?.onAttach()
            view?.showToast(e.message)
        })
    }

    /**
     * Connects the account again; on failure the screen shows the failed state and offers to
     * re-enter the account's password.
     */
    fun accountReconnect() {
        val id = accountId.toLongOrNull() ?: return
        view?.onPause2()
        launchDef({
            val result = accountApi().accountReconnect(TradeAccountReconnectParam(id))
            view?.onAttach()
            if (result.completeSuccess) {
                view?.onLogout()
            } else {
                view?.setLoadingVisible(true)
            }
        }, { e ->
            view?.onAttach()
            view?.showToast(e.message)
        })
    }
}
