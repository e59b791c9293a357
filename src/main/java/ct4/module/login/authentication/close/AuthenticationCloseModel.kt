/*
 * Network model for the close flow. Each call looks up LoginApi for the current environment's
 * domain and forwards the body to updateGoogleAuth.
 */
package ct4.module.login.authentication.close

import ct4.common.net.ReturnModel
import ct4.module.login.authentication.bean.AuthenticationUpdateParams
import env.EnvHolder
import login.api.LoginApi
import network.ServiceManager

class AuthenticationCloseModel : AuthenticationCloseContract.Model {


    /**
     * The domain is read again on every call, so an environment switch applies from the next
     * request.
     */
    override suspend fun p2mCloseVerifyGoogleAuth(body: AuthenticationUpdateParams): ReturnModel<List<String>> =
        ServiceManager.getService(LoginApi::class.java, EnvHolder.currentEnvData.domain).updateGoogleAuth(body)

}
