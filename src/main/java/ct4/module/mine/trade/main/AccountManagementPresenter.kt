package ct4.module.mine.trade.main

import api.AccountApi
import api.MessageApi
import app.module.mine.R
import aop.model.ShareBundleHelper
import ct4.common.entity.account.TradeAccountInfoBean
import ct4.common.entity.account.TradeAccountReconnectParam
import ct4.common.user.TradeAccountHelper
import ct4.lib.ui.mvp.CT4BasePresenter
import ct4.module.mine.trade.bean.TradeAccountListParam
import env.EnvHolder
import network.ServiceManager

/**
 * Trade account management: loads the user's accounts into three groups (connected, not
 * connected, expired), connects accounts and keeps the key of the account value push.
 */
class AccountManagementPresenter : CT4BasePresenter<AccountManagementView>() {

    /** Token and account codes of the account value push, set after each load. */
    var pushToken: String = ""
    var accountCodes: List<String> = emptyList()

    private fun messageApi() = ServiceManager.getService(MessageApi::class.java, EnvHolder.currentEnvData.baseUrl)

    private fun accountApi() = ServiceManager.getService(AccountApi::class.java, EnvHolder.currentEnvData.baseUrl)

    fun loadAccounts(param: TradeAccountListParam?) {
        launchDef({
            val result = messageApi().getAccountList(param ?: TradeAccountListParam(1, 100))
            if (!result.completeSuccess) {
                view?.showError(result.message)
                return@launchDef
            }
            val accounts = result.data?.pageDatas.orEmpty()
            if (accounts.isEmpty()) {
                view?.showNoData()
                return@launchDef
            }
            val active = accounts.filter { it.accountStatus == 1 && it.connectionStatus == 1 }
            val inactive = accounts.filter { it.accountStatus == 1 && it.connectionStatus != 1 }
            val closed = accounts.filter { it.accountStatus != 1 }
            pushToken = TradeAccountHelper.loadLastAccount()?.ct4Token.orEmpty()
            accountCodes = accounts.filter { it.accountStatus == 1 }.mapNotNull { it.platformAccountCode }
            view?.showAccounts(
                group(R.string.mine_account_group_connected, active),
                group(R.string.mine_account_group_not_connected, inactive),
                group(R.string.mine_account_group_expired, closed),
                active.isNotEmpty(),
                inactive.isNotEmpty(),
                false
            )
        }, { e -> view?.showError(e.message) })
    }

    /** Reloads the accounts (an account was added elsewhere). */
    fun refresh(param: TradeAccountListParam?) {
        loadAccounts(param)
    }

    /** An account was removed elsewhere ([code] its platform account code): the list is reloaded. */
    fun handleEvent(code: String) {
        loadAccounts(null)
    }

    /**
     * Connects [bean]; on success it becomes the account in use, otherwise it is marked as failed
     * and the user is sent to re-enter its password.
     */
    fun connectAccount(bean: TradeAccountInfoBean) {
        val id = bean.id?.toLongOrNull() ?: bean.accountNum ?: return
        launchDef({
            val result = accountApi().accountReconnect(TradeAccountReconnectParam(id))
            if (result.completeSuccess) {
                bean.connectionStatus = 1
                TradeAccountHelper.saveAccount(bean)
                view?.showAccountStatus(bean, false)
            } else {
                bean.connectionStatus = 2
                view?.showAccountStatus(bean, true)
            }
        }, { e ->
            bean.connectionStatus = 2
            view?.showAccountStatus(bean, false)
            view?.showToast(e.message)
        })
    }

    /** Header row, the accounts and a footer row; an empty group has no rows. */
    private fun group(title: Int, accounts: List<TradeAccountInfoBean>): List<TradeAccountInfoBean> {
        if (accounts.isEmpty()) return emptyList()
        val header = TradeAccountInfoBean(showName = ShareBundleHelper.getContextString(title)).apply { itemType = 1 }
        val footer = TradeAccountInfoBean().apply { itemType = 2 }
        return listOf(header) + accounts + footer
    }
}
