/*
 * Sends the change-password request through a MessageApi service obtained from ServiceManager for
 * the current environment's base URL, which is looked up on each call.
 */
package ct4.module.mine.trade.password

import api.MessageApi

import ct4.common.net.ReturnModel
import ct4.module.mine.trade.bean.TradeAccountUpdateParam

import env.EnvHolder

import network.ServiceManager

/**修改密码
 */
class ChangePasswordModel : ChangePasswordContract.IModel {

    // 修改交易账号密码
    override suspend fun changePassword(param: TradeAccountUpdateParam): ReturnModel<Any?> {
        return ServiceManager.getService(MessageApi::class.java, EnvHolder.currentEnvData.baseUrl)
            .changePassword(param)
    }
}
