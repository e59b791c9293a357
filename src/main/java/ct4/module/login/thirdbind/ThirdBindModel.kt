/*
 * Implements the third-party binding model calls by passing each one to AccountApi and returning
 * its ReturnModel unchanged. There is no caching or error handling here, so failures reach the
 * caller.
 */
package ct4.module.login.thirdbind

import api.AccountApi
import area.AreaSelection
import ct4.common.entity.ModifyUserEmailBean
import ct4.common.entity.ModifyUserPhoneBean
import ct4.common.entity.user.UserInfo
import ct4.common.net.ReturnModel
import env.EnvHolder
import network.ServiceManager

class ThirdBindModel : ThirdBindContract.Model {

    override suspend fun v2pModifyUserPhone(params: ModifyUserPhoneBean): ReturnModel<UserInfo> {
        // The service is fetched on each call with the base URL read from EnvHolder.currentEnvData
        // at that moment, not stored once.
        return ServiceManager.getService(AccountApi::class.java, EnvHolder.currentEnvData.baseUrl).modifyUserPhone(params)
    }

    override suspend fun v2pModifyUserEmail(param: ModifyUserEmailBean): ReturnModel<UserInfo> {
        return ServiceManager.getService(AccountApi::class.java, EnvHolder.currentEnvData.baseUrl).modifyUserEmail(param)
    }

    override suspend fun p2mGetSupportAreaByIp(): ReturnModel<AreaSelection> {
        return ServiceManager.getService(AccountApi::class.java, EnvHolder.currentEnvData.baseUrl).getSupportAreaByIp()
    }
}
