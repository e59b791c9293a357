/*
 * Sends the password-setting request. p2mSetPassword gets the account API from ServiceManager at
 * the current environment's base URL, calls modifyUserPwd with the given param and returns its
 * ReturnModel unchanged. The class also inherits RegisterAndLoginModel.
 */
package ct4.module.login.setpwd

import api.AccountApi
import ct4.common.net.ReturnModel
import ct4.common.param.ModifyPwdParam
import ct4.module.login.common.mvpmodel.RegisterAndLoginModel
import env.EnvHolder
import network.ServiceManager

/**
 * 设置密码页面
 */
class PasswordSettingModel : RegisterAndLoginModel(), PasswordSettingContract.Model {

    override suspend fun p2mSetPassword(passwordParam: ModifyPwdParam): ReturnModel<Any> {
        return ServiceManager.getService(
            AccountApi::class.java,
            EnvHolder.currentEnvData.baseUrl
        ).modifyUserPwd(passwordParam)
    }
}
