/*
 * Runs both unbind calls by getting the MessageApi service for the current environment's base URL
 * and sending the password under the "pwd" key. Each call returns the service's ReturnModel as it
 * is.
 */
package ct4.module.mine.setting.unbind

import ct4.common.net.ReturnModel
import api.MessageApi
import network.ServiceManager
import env.EnvHolder

/**
 * 解绑相关的Model实现类
 */
class UnbindModel : UnbindContract.Model {
    /**
     * 解绑邮箱
     */
    override suspend fun unbindUserEmail(password: String): ReturnModel<Any> {
        return ServiceManager.getService(MessageApi::class.java, EnvHolder.currentEnvData.baseUrl)
            .unbindUserEmail(mapOf("pwd" to password))
    }

    /**
     * 解绑手机号
     */
    override suspend fun unbindUserPhone(password: String): ReturnModel<Any> {
        return ServiceManager.getService(MessageApi::class.java, EnvHolder.currentEnvData.baseUrl)
            .unbindUserPhone(mapOf("pwd" to password))
    }
}
