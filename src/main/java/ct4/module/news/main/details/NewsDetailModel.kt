/*
 * Fetches one news article by id. load asks ServiceManager for the NewsApi service at the current
 * environment's base URL, calls getNewsModelByNewsId, and parses the body into NewsDetailBean with
 * toModelWithBody. load is suspend, so callers run it in a coroutine and catch any errors it
 * throws.
 */
package ct4.module.news.main.details

import ct4.common.net.ReturnModel
import env.EnvHolder
import network.ServiceManager
import newsapi.NewsApi
import util.toModelWithBody

/**
 * One news article as getNewsModelByNewsId returns it.
 */
data class NewsDetailBean(
    val newsId: String = "",
    val title: String = "",
    val content: String = "",
    val authorName: String? = null,
    val pubTime: Long = 0,
    val optType: String? = null,
)

internal object NewsDetailModel {
    suspend fun load(newsId: String): ReturnModel<NewsDetailBean> =
        ServiceManager.getService(NewsApi::class.java, EnvHolder.currentEnvData.baseUrl)
            .getNewsModelByNewsId(newsId)
            .toModelWithBody(NewsDetailBean::class.java)
}
