/*
 * Implements each contract call by forwarding it to MessageApi or AccountApi. Both are custom
 * getters, so every call asks ServiceManager.serviceCache again with the current environment's
 * base URL instead of holding one instance.
 */
package ct4.module.main.home

import api.AccountApi
import env.EnvHolder
import network.ServiceManager
import api.MessageApi

class HomeModel : HomeContract.Model {
    override suspend fun p2mLogout() = messageApi.logout()
    private val messageApi: MessageApi
        get() = ServiceManager.serviceCache(MessageApi::class.java, EnvHolder.currentEnvData.baseUrl)

    override suspend fun p2mGetIp() = accountApi.getIp()

    override suspend fun p2mIsSupportArea() = accountApi.isSupportArea()

    private val accountApi: AccountApi
        get() = ServiceManager.serviceCache(AccountApi::class.java, EnvHolder.currentEnvData.baseUrl)

    override suspend fun p2mUpdateDeviceInfo(
        lang: String,
        params: Map<String, String>
    ) = accountApi.updateDeviceInfo(lang, params)

    override suspend fun p2mCheckUserToken() = messageApi.checkUserToken()
}
