package ct4.module.main.search

import ct4.common.language.LanguageUtils
import ct4.common.net.ReturnModel
import ct4.module.main.search.bean.SearchHotKeyBean
import env.EnvManager
import json.JsonUtils
import net.RetrofitManager

class SearchModel : SearchContract.Model {

    override suspend fun getHeatList(hotScenes: String): ReturnModel<List<SearchHotKeyBean>> {
        val api = RetrofitManager.create(SearchApi::class.java, EnvManager.currentEnvData.baseUrl)
        val language = LanguageUtils.getLangId()
        // Always asks for page 1 with six items, with the language id sent as a header.
        val returnObj = api.getHotKeyword(hotScenes = hotScenes, pageIndex = 1, pageSize = 6, language)

        // The body is parsed only on complete success. Otherwise bodyMessage is not set, and with
        // no response the code falls back to 0.
        return if (returnObj != null && returnObj.completeSuccess) {
            val list = JsonUtils.INSTANCE.fromJsonToList(
                returnObj.bodyMessage as String,
                SearchHotKeyBean::class.java
            )
            ReturnModel(
                code = returnObj.code,
                message = returnObj.message,
                subCode = returnObj.subCode,
                bodyMessage = list
            )
        } else {
            ReturnModel(code = returnObj?.code ?: 0, message = returnObj?.message, subCode = returnObj?.subCode)
        }
    }


}
