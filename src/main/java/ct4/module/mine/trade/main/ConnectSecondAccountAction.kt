/*
 * Hands the given account to the presenter's connectAccount, which reconnects it and then reports
 * its new status.
 */
package ct4.module.mine.trade.main

import ct4.common.entity.account.TradeAccountInfoBean

class ConnectSecondAccountAction(
    private val activity: AccountManagementActivity
) : (TradeAccountInfoBean) -> Unit {
    override fun invoke(data: TradeAccountInfoBean) {
        activity.presenter.connectAccount(data)
    }
}
