/*
 * Implements the forgot-password model by forwarding each request to a network service interface
 * obtained from ServiceManager. Every call reads the base URL from the current environment when it
 * runs, so a change of environment affects the next request. Three calls go to the account
 * service. Retrieving the password goes to the login service and takes a different parameter type.
 */
package ct4.module.login.forgetpwd

import api.AccountApi
import ct4.common.entity.AccountExistBean
import ct4.common.entity.ForgetBean
import ct4.common.net.ReturnModel
import ct4.common.param.ForgetParam
import ct4.common.param.ModifyPwdParam
import env.EnvHolder
import login.api.LoginApi
import network.ServiceManager

class ForgetPasswordModel : ForgetPasswordContract.Model {
    override suspend fun p2mAccountExist(param: ModifyPwdParam): ReturnModel<AccountExistBean> {
        return ServiceManager.getService(
            AccountApi::class.java, EnvHolder.currentEnvData.baseUrl
        ).accountExist(param)
    }

    override suspend fun p2mVerifyCodeValidate(param: ModifyPwdParam): ReturnModel<Any> {
        return ServiceManager.getService(
            AccountApi::class.java, EnvHolder.currentEnvData.baseUrl
        ).verifyCodeValidate(param)
    }

    override suspend fun p2mResetPwd(param: ModifyPwdParam): ReturnModel<Any> {
        return ServiceManager.getService(
            AccountApi::class.java, EnvHolder.currentEnvData.baseUrl
        ).modifyUserPwd(param)
    }

    override suspend fun p2mRetrieveUserPwd(param: ForgetParam): ReturnModel<ForgetBean> {
        return ServiceManager.getService(
            LoginApi::class.java, EnvHolder.currentEnvData.baseUrl
        ).retrievePassword(param)
    }

}
