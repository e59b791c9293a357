/*
 * Fetches the country list from the news API at the current environment's base URL, caches the raw
 * JSON body and parses it into category beans wrapped in a ReturnModel.
 */
package ct4.module.news.calendar.country

import ct4.module.news.database.entity.NewsCacheEntity
import ct4.common.net.ReturnModel
import ct4.module.news.common.bean.calendar.CalendarCountryTypeBean
import ct4.module.news.database.CacheDaoHelper
import env.EnvHolder
import json.JsonHelper
import network.ServiceManager
import newsapi.NewsApi

class CountryModel : Contract.IModel {
    override suspend fun getCountryList(): ReturnModel<List<CalendarCountryTypeBean>> {
        val newsApiService = ServiceManager.getService(NewsApi::class.java, EnvHolder.currentEnvData.baseUrl)
        // 调用接口获取日历中得列表
        val resultModel = newsApiService.getCountryList()
        // 完全成功返回对应的对象
        return if (resultModel.completeSuccess) {
            // 拿到返回的json字符串
            val message = resultModel.bodyMessage
            // 缓存数据
            if (!message.isNullOrBlank()) {
                // Only a non-blank body is cached, under the fixed key calendar_country, so an
                // empty reply never triggers a cache write.
                val entity = NewsCacheEntity(
                    "calendar_country", message
                )
                CacheDaoHelper.saveCache(entity)
            }
            val bodyBean = JsonHelper.fromJsonToList(message, CalendarCountryTypeBean::class.java)
            // Copies code, message and subCode from the raw result so callers see the same status.
            // The failure branch returns those without a body.
            ReturnModel(resultModel.code, resultModel.message, resultModel.subCode, bodyBean)
        } else {
            // 没有成功，直接把结果返回
            ReturnModel(resultModel.code, resultModel.message, resultModel.subCode)
        }
    }
}
