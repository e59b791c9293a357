/*
 * Sends the password change through AccountApi. The service is looked up on every call, using the
 * base URL of whichever environment is current at that moment.
 */
package ct4.module.mine.setting.changePassword

import api.AccountApi
import ct4.common.net.ReturnModel
import ct4.common.param.ModifyPwdParam
import env.EnvHolder
import network.ServiceManager

class ChangeLoginPwdModel : ChangeLoginPwdContract.Model {

    override suspend fun modifyUserPwd(params: ModifyPwdParam): ReturnModel<Any> {
        val api = ServiceManager.getService(AccountApi::class.java, EnvHolder.currentEnvData.baseUrl)
        return api.modifyUserPwd(params)
    }
}
