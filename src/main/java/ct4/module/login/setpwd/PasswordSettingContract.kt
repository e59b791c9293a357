/*
 * Declares the model call the password-setting screen needs: a suspending request that submits a
 * ModifyPwdParam.
 */
package ct4.module.login.setpwd

import ct4.base.mvp.IBaseModel
import ct4.common.net.ReturnModel
import ct4.common.param.ModifyPwdParam

interface PasswordSettingContract {
    interface Model : IBaseModel {
        suspend fun p2mSetPassword(passwordParam: ModifyPwdParam): ReturnModel<Any>
    }
}
