/*
 * Fetches the first page of up to six hot keywords for a scene, in the current language and
 * environment, and parses the string body into beans.
 */
package ct4.module.main.search

import app.callback.LanguageUtils
import ct4.common.net.ReturnModel
import ct4.module.main.search.bean.SearchHotKeyBean
import env.EnvHolder
import json.JsonHelper
import network.ServiceManager

class SearchModel : SearchContract.Model {

    override suspend fun getHeatList(hotScenes: String): ReturnModel<List<SearchHotKeyBean>> {
        val api = ServiceManager.create(SearchApi::class.java, EnvHolder.currentEnvData.baseUrl)
        val language = LanguageUtils.getLanguageId()
        val returnObj = api.getHotKeyword(hotScenes = hotScenes, pageIndex = 1, pageSize = 6, language)

        // On a null or unsuccessful response it returns code, message and subCode with no data,
        // and code 0 when the response is null.
        return if (returnObj != null && returnObj.completeSuccess) {
            val list = JsonHelper.fromJsonToList(
                returnObj.bodyMessage as String,
                SearchHotKeyBean::class.java
            )
            ReturnModel(
                code = returnObj.code,
                message = returnObj.message,
                subCode = returnObj.subCode,
                data = list
            )
        } else {
            ReturnModel(code = returnObj?.code ?: 0, message = returnObj?.message, subCode = returnObj?.subCode)
        }
    }


}
