/*
 * Implements the push settings model by delegating each call to AccountApi, obtained from
 * ServiceManager for the current environment's base URL. One call fetches the stored
 * NoticePushBean and the other sends an updated bean.
 */
package ct4.module.mine.setting.pushsetting

import api.AccountApi
import ct4.common.entity.user.NoticePushBean
import ct4.common.net.ReturnModel
import env.EnvHolder
import network.ServiceManager

class PushSettingModel : PushSettingContract.Model {
    /**
     * EnvHolder.currentEnvData.baseUrl is read on every call, not stored in the model.
     */
    suspend override fun p2mGetPushAuthInfo(): ReturnModel<NoticePushBean?> {
        return ServiceManager.get(AccountApi::class.java, EnvHolder.currentEnvData.baseUrl).getPushAuthInfo()
    }

    suspend override fun p2mUpdatePushAuthInfo(bean: NoticePushBean): ReturnModel<Any> {
        return ServiceManager.get(AccountApi::class.java, EnvHolder.currentEnvData.baseUrl).updatePushAuthInfo(bean)
    }
}
