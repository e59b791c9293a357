package ct4.module.trading.detail

import ct4.common.entity.trading.TradeOrderChangeParam
import ct4.common.net.ReturnModel
import trading.api.TradeApi
import network.ServiceManager
import env.EnvHolder

/**
 * @Description :  订单详情操作
 */
class OrderDetailModel : OrderDetailContract.Model {


    override suspend fun tradeOrderDelete(
        uid: Long,
        ct4Token: String,
        param: TradeOrderChangeParam,
    ): ReturnModel<Any> {
        // The service is looked up on each call with the current environment's trade URL.
        return ServiceManager.getService(TradeApi::class.java, EnvHolder.currentEnvData.tradeUrl).cancelOrder(
            uid,
            ct4Token,
            param.toParam()
        )
    }
}
