/*
 * Posts feedback through MessageApi, fetching the service from ServiceManager on every call with
 * the environment's current base URL.
 */
package ct4.module.mine.setting.about.feedback

import api.MessageApi
import ct4.common.net.ReturnModel
import ct4.common.param.MineFeedbackParam
import env.EnvHolder
import network.ServiceManager

class FeedbackModel : FeedbackContract.Model {

    override suspend fun postAppFeedFile(param: MineFeedbackParam)
    : ReturnModel<Any>
    = ServiceManager.getService(MessageApi::class.java, EnvHolder.currentEnvData.baseUrl).postAppFeedFile(param)
}
