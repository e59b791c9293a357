package ct4.module.mine.setting.changePassword

import ct4.base.mvp.BaseView
import ct4.common.user.UserSession

interface ChangeLoginPwdView : BaseView {
    /**
     * Called only after a successful result with a non-null bodyMessage.
     */
    fun onPasswordChanged()

    /** Shows [message] to the user. */
    fun showMessage(message: String?) = showToast(message)

    /** Shows the loading state while a request runs. */
    fun showLoading() = onPause2()

    /** Ends the loading state. */
    fun hideLoading() = onAttach()

    /** Ends the session and goes to the login screen. */
    fun logout() = UserSession.onLogout(true)
}
