/*
 * Callbacks a mine screen implements to show user info, one trade account's details and the
 * account count, and to end loading.
 */
package app.module.mine

import ct4.base.mvp.BaseView
import ct4.common.entity.account.TradeAccountInfoBean
import ct4.common.entity.user.UserInfo

interface MineView : BaseView {
    fun showUserInfo(authList: UserInfo)
    fun showAccountDetail(accountResult: TradeAccountInfoBean)
    fun hideLoading()
    fun showAccountCount(count: Int)
}
