/*
 * The contract the account detail screen fulfils for its presenter: loading, leverage list,
 * errors, account info, and delete, logout and refresh outcomes.
 */
package ct4.module.mine.trade.details

import ct4.base.mvp.BaseView
import ct4.common.entity.account.TradeAccountInfoBean

interface AccountDetailView : BaseView {
    fun setLoadingVisible(isLoading: Boolean)

    fun showLeverageList(list: List<String>)

    fun showError(message: String)

    fun onDeleteSuccess()

    fun onLogout()

    fun onRefresh()

    fun showAccountInfo(accountInfo: TradeAccountInfoBean)
}
