package ct4.module.login.forgetpwd

import ct4.lib.ui.mvp.CT4BasePresenter

/**
 * Forgot-password presenter. FindPasswordClickListener drives the flow (account check, code check,
 * then the password screen) through [model].
 */
class ForgetPasswordPresenter : CT4BasePresenter<ForgetPasswordView>() {
    val model: ForgetPasswordContract.Model = ForgetPasswordModel()
}
