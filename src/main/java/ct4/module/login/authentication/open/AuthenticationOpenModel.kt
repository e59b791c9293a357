/*
 * Fulfils the model contract by calling ServiceManager.create on each request with the current
 * environment's base URL, then returning the getGoogleAuth response unchanged.
 */
package ct4.module.login.authentication.open

import ct4.common.net.ReturnModel
import ct4.module.login.authentication.bean.AuthenticationGoogle
import login.api.LoginApi
import network.ServiceManager
import env.EnvHolder

internal class AuthenticationOpenModel: AuthenticationOpenContract.Model {
    override suspend fun p2mGoogleAuth(): ReturnModel<AuthenticationGoogle> {
        return ServiceManager.create(LoginApi::class.java, EnvHolder.currentEnvData.baseUrl).getGoogleAuth()
    }

}
