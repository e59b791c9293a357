/*
 * Asks the presenter for the leverage list only when the shown account is created, has account
 * status 1 and connection status 1, and has the same account number as TradeAccountHelper's last
 * account. The presenter's account id must also be non-empty.
 */
package ct4.module.mine.trade.details

import android.view.View
import ct4.common.user.TradeAccountHelper

class LeverageRefreshClickListener(private val activity: AccountDetailActivity) : View.OnClickListener {

    private fun AccountDetailActivity.canRefreshLeverageList(): Boolean {
        return accountInfo?.isCreate == true
            && accountInfo?.accountStatus == 1
            && accountInfo?.accountNum == TradeAccountHelper.loadLastAccount()?.accountNum
            && accountInfo?.connectionStatus == 1
    }

    override fun onClick(view: View) {
        val activity = activity
        if (!activity.canRefreshLeverageList()) {
            return
        }
        val presenter = activity.getPresenter()
        if (presenter.accountId.isEmpty()) {
            return
        }
        // The presenter shows the loading state while it asks.
        presenter.getLeverageList()
    }
}
