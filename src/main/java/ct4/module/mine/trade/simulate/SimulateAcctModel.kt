/*
 * Model that sends both simulated-account requests over the network. Each suspend call builds a
 * MessageApi through ServiceManager.create, using the current environment's base URL. It forwards
 * the param and returns the ReturnModel unchanged, leaving error handling to the caller.
 */
package ct4.module.mine.trade.simulate

import ct4.common.net.ReturnModel
import ct4.module.mine.trade.bean.DemoAcctForClientAddParam
import ct4.module.mine.trade.bean.OpenAcctConfigListBean
import ct4.module.mine.trade.bean.QueryOpenAcctConfigParam
import ct4.module.mine.trade.bean.TradeAccountCreateInfoBean
import api.MessageApi
import network.ServiceManager
import env.EnvHolder

/**模型类*/
class SimulateAcctModel : SimulateAccountContract.IModel {

    /**获取开户配置列表*/
    override suspend fun getOpenAcctConfigPage(param: QueryOpenAcctConfigParam): ReturnModel<OpenAcctConfigListBean> {
        // The base URL is read from EnvHolder on every call rather than stored in the model.
        return ServiceManager.create(MessageApi::class.java, EnvHolder.currentEnvData.baseUrl).getOpenAcctConfigPage(param)
    }

    /**创建模拟账号*/
    override suspend fun addDemoAcctForClient(param: DemoAcctForClientAddParam,): ReturnModel<TradeAccountCreateInfoBean> {
        return ServiceManager.create(MessageApi::class.java, EnvHolder.currentEnvData.baseUrl).addDemoAcctForClient(param)
    }
}
