/*
 * Fetches the calendar filter's indicator attributes and categories from the news service and
 * wraps each outcome in a ReturnModel. Both methods take the same path: look up the NewsApi
 * service for the current environment's base URL, make the call, and on complete success parse the
 * JSON body into a list of beans.
 */
package ct4.module.news.calendar.economics

import ct4.common.net.ReturnModel
import ct4.module.news.common.bean.calendar.EconomicsAttributeBean
import ct4.module.news.common.bean.calendar.EconomicsCategoryBean
import env.EnvHolder
import json.JsonHelper
import network.ServiceManager
import newsapi.NewsApi

/**
 * Loads the indicator attributes and categories; the body is a JSON list.
 */
class EconomicsModel : Contract.IModel {
    override suspend fun getEconomicsAttribute(): ReturnModel<List<EconomicsAttributeBean>> {
        // The base URL is read from EnvHolder at call time, not stored, so each load uses the
        // environment current at that moment.
        val result = ServiceManager.getService(NewsApi::class.java, EnvHolder.currentEnvData.baseUrl).getEconomicsAttribute()
        // Only a complete success parses the body; any other outcome returns a ReturnModel built
        // without a list, so callers check success before reading data.
        return if (result.completeSuccess) {
            ReturnModel(result.code, result.message, result.subCode, JsonHelper.fromJsonToList(result.bodyMessage, EconomicsAttributeBean::class.java))
        } else {
            ReturnModel(result.code, result.message, result.subCode)
        }
    }

    /**
     * Same steps as getEconomicsAttribute, with the body parsed as category beans instead.
     */
    override suspend fun getEconomicsCategory(): ReturnModel<List<EconomicsCategoryBean>> {
        val result = ServiceManager.getService(NewsApi::class.java, EnvHolder.currentEnvData.baseUrl).getEconomicsCategory()
        return if (result.completeSuccess) {
            ReturnModel(result.code, result.message, result.subCode, JsonHelper.fromJsonToList(result.bodyMessage, EconomicsCategoryBean::class.java))
        } else {
            ReturnModel(result.code, result.message, result.subCode)
        }
    }
}
