/*
 * View contract adding the onPasswordSaved callback to BaseView.
 */
package ct4.module.mine.trade.password

import ct4.base.mvp.BaseView

/**
 * 修改交易密码接口
 */
interface ChangePasswordView :BaseView {
    fun onPasswordSaved()
}
