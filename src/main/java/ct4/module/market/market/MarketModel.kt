/*
 * Fetches the plate list by creating a MarketQuoteApi client against the current environment's
 * base URL on every call.
 */
package ct4.module.market.market

import api.MarketQuoteApi
import ct4.common.net.ReturnModel
import ct4.module.market.common.bean.MarketPlateBean
import env.EnvHolder
import network.ServiceManager

/**
 * MarketModel 数据处理或请求
 */
class MarketModel : MarketContract.Model {


    override suspend fun m2pGetPlate(): ReturnModel<List<MarketPlateBean>> {

        val apiService = ServiceManager.create(MarketQuoteApi::class.java, EnvHolder.currentEnvData.baseUrl)
        return apiService.getPlates()
    }


}
