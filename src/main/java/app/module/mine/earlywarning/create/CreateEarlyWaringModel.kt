/*
 * Sends the whole list of alert parameters in one call to the MessageApi service for the base URL
 * of the environment current at call time, and returns the server's ReturnModel as it comes.
 */
package app.module.mine.earlywarning.create

import ct4.common.net.ReturnModel
import ct4.module.mine.earlywarning.bean.EarlyWarningParam
import ct4.module.mine.earlywarning.create.Contract
import env.EnvHolder
import api.MessageApi
import network.ServiceManager

/**
 * Saves price alerts against the current environment's base URL.
 */
class CreateEarlyWaringModel : Contract.IModel {
    override suspend fun createEarlyWarning(param: List<EarlyWarningParam>): ReturnModel<Any> =
        ServiceManager.getService(MessageApi::class.java, EnvHolder.currentEnvData.baseUrl)
            .createEarlyWarning(param)
}
