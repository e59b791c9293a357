/*
 * Each call builds a fresh service client for the current environment's base URL. Alerts are read,
 * deleted, and trade accounts reconnected through it.
 */
package ct4.module.mine.earlywarning

import api.AccountApi
import ct4.common.entity.account.TradeAccountReconnectParam
import env.EnvHolder
import network.ServiceManager
import api.MessageApi

class EarlyWarningModel : Contract.IModel {

  /**
   * Pages hold 20 alerts; pageIndex counts from 1, as the activity sends.
   */
  override suspend fun getEarlyWarningList(pageIndex: Int) =
    ServiceManager.create(MessageApi::class.java, EnvHolder.currentEnvData.baseUrl)
      .earlyWarningList(pageIndex, 20)

  override suspend fun delEarlyWarning(param: List<String>) =
    ServiceManager.create(MessageApi::class.java, EnvHolder.currentEnvData.baseUrl)
      .delEarlyWarning(param)

  override suspend fun accountReconnect(param: TradeAccountReconnectParam) =
    ServiceManager.create(AccountApi::class.java, EnvHolder.currentEnvData.baseUrl)
      .accountReconnect(param)
}
