/*
 * Implements the search model by sending the recently opened record query to the account API.
 */
package ct4.module.market.search.symbol

import api.AccountApi
import ct4.common.entity.market.StockDataBean
import ct4.common.net.ReturnModel
import ct4.common.param.SymbolIdParam
import env.EnvHolder
import network.ServiceManager

class SymbolSearchModel: SymbolSearchContract.IModel {

    override suspend fun queryRecentOpenRecord(param: SymbolIdParam): ReturnModel<List<StockDataBean>> {
        // The API is created against the base URL of the environment current at call time.
        val envData = EnvHolder.currentEnvData
        return ServiceManager.create(AccountApi::class.java, envData.baseUrl).queryRecentOpenRecord(param)
    }

}
