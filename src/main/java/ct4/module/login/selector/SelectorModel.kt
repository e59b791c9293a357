/*
 * Fetches the area selection for the country picker from the account service at the current
 * environment's base URL.
 */
package ct4.module.login.selector

import api.AccountApi
import area.AreaSelection
import ct4.common.net.ReturnModel
import env.EnvHolder
import network.ServiceManager

class SelectorModel : SelectorContract.Model {
    override suspend fun p2mGetList(): ReturnModel<AreaSelection> {
        return ServiceManager.getService(AccountApi::class.java, EnvHolder.currentEnvData.baseUrl)
            .getAreaSelection()
    }
}
