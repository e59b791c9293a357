/*
 * Extends the base view with one step: opening password setting for a request.
 */
package ct4.module.login.forgetpwd

import ct4.base.mvp.BaseView
import ct4.common.param.ModifyPwdParam

interface ForgetPasswordView : BaseView {
    fun openPasswordSetting(param: ModifyPwdParam)
}
