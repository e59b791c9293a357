/*
 * Fetches backup codes by building a LoginApi service for the current environment's base URL on
 * each call and returning its generateBackupCode response unchanged.
 */
package ct4.module.login.authentication.open.success

import ct4.common.net.ReturnModel
import env.EnvHolder
import login.api.LoginApi
import network.ServiceManager

class AuthenticationSuccessModel : AuthenticationSuccessContract.Model {
  override suspend fun p2mGenerateBackupCode(): ReturnModel<List<String>> {
    return ServiceManager.getService(LoginApi::class.java, EnvHolder.currentEnvData.baseUrl)
      .generateBackupCode()
  }
}
