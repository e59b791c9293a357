/*
 * Callbacks for the password screen: reporting success, and showing or clearing a field error.
 */
package ct4.module.login.setpwd

import ct4.base.mvp.BaseView

interface PasswordSettingView : BaseView {
    fun onPasswordSetSuccess()
    fun showPasswordError(error: String?, show: Boolean)
}
