/*
 * Function object that opens the given account through the activity's toAccountDetail.
 */
package ct4.module.mine.trade.main

import ct4.common.entity.account.TradeAccountInfoBean

class SelectAccountAction(
    private val activity: AccountManagementActivity
) : (TradeAccountInfoBean) -> Unit {
    override fun invoke(data: TradeAccountInfoBean) {
        activity.toAccountDetail(data)
    }
}
