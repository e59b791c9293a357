/*
 * Sends a password change and reports either success or the server message to the view.
 */
package ct4.module.mine.trade.password

import ct4.module.mine.trade.bean.TradeAccountUpdateParam

/**修改密码
 */
class ChangePasswordPresenter : ChangePasswordContract.IPresenter() {

    val model by lazy(LazyThreadSafetyMode.NONE) { ChangePasswordModel() }

    // 修改交易账号密码，自动模式类型为4，否则为2
    fun changePassword(accountId: String, newPsw: String, oldPsw: String, isAuto: Boolean) {
        // For example, mode 1 in the activity gives isAuto true, so the type sent is 4.
        val param = TradeAccountUpdateParam(accountId, if (isAuto) 4 else 2, newPsw, oldPsw)
        view?.onPause2()
        launchWithCatch({
            val result = model.changePassword(param)
            // Runs for both outcomes; a request that throws skips it.
            view?.onAttach()
            if (result.completeSuccess) {
                view?.onPasswordSaved()
            } else {
                view?.showToast(result.message)
            }
        }, null)
    }

}
