/*
 * Implements the shared login and register calls by passing each one directly to a service
 * interface obtained from ServiceManager. The area lookup goes to AccountApi, and both
 * registrations go to LoginApi. The class is open, so other models can extend it.
 */
package ct4.module.login.common.mvpmodel

import api.AccountApi
import area.AreaSelection
import ct4.common.entity.UserBean
import ct4.common.net.ReturnModel
import ct4.module.login.common.param.RegisterAndLoginUserEmailParam
import ct4.module.login.common.param.RegisterAndLoginUserParam
import env.EnvHolder
import login.api.LoginApi
import network.ServiceManager

/**
 * Each call looks the service up against the current environment's base URL.
 */
open class RegisterAndLoginModel : RegisterAndLoginContract.Model {

    /**
     * The base URL is read on every call, so an environment switch takes effect on the next
     * request.
     */
    override suspend fun p2mGetSupportAreaByIp(): ReturnModel<AreaSelection> {
        return ServiceManager.getService(AccountApi::class.java, EnvHolder.currentEnvData.baseUrl)
            .getSupportAreaByIp()
    }

    /**
     * The reply is returned unchanged; callers check completeSuccess and data themselves.
     */
    override suspend fun p2mRegisterPhone(param: RegisterAndLoginUserParam): ReturnModel<UserBean> {
        return ServiceManager.getService(LoginApi::class.java, EnvHolder.currentEnvData.baseUrl)
            .registerPhone(param)
    }

    /**
     * The parameter is passed through as built by the caller; no trimming or encryption happens
     * here.
     */
    override suspend fun p2mRegisterEmail(param: RegisterAndLoginUserEmailParam): ReturnModel<UserBean> {
        return ServiceManager.getService(LoginApi::class.java, EnvHolder.currentEnvData.baseUrl)
            .registerEmail(param)
    }
}
