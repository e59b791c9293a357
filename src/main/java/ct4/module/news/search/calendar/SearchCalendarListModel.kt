/*
 * Fetches one page of calendar search results over the network and converts the call's response
 * into a ReturnModel wrapping SearchCalendarPageBean.
 */
package ct4.module.news.search.calendar

import newsapi.NewsApi
import ct4.common.net.ReturnModel
import ct4.module.news.common.bean.search.SearchCalendarPageBean
import ct4.module.news.common.bean.search.SearchNewsRequestParam
import env.EnvHolder
import network.ServiceManager
import util.toModelWithBody

class SearchCalendarListModel : SearchCalendarListContract.IModel {

    override suspend fun getNewsCalendarPage(param: SearchNewsRequestParam): ReturnModel<SearchCalendarPageBean> {
        // The service is built on each call from the current environment's base URL, so an
        // environment change takes effect on the next request.
        val newsApi = ServiceManager.createService(NewsApi::class.java, EnvHolder.currentEnvData.baseUrl)
        val call = newsApi.postSearchCalendar(param, "4")
        return call.toModelWithBody(SearchCalendarPageBean::class.java)

    }
}
