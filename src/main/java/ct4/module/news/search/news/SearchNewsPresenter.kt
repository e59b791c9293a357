/*
 * Runs one search request per call for the page held in requestParam. The page number is captured
 * before launching. A successful result goes to showFirstPage for page one and to appendPage for
 * any later page. A failure rolls the page back and calls showError.
 */
package ct4.module.news.search.news

import ct4.module.news.common.bean.search.SearchNewsPageBean
import ct4.module.news.search.SearchPresenter
import env.EnvHolder
import network.ServiceManager
import newsapi.NewsApi
import util.toModelWithBody

/**
 * Searches news articles (postSearchNews) or, with [flash], flashes (postSearchQuotesNews).
 */
open class SearchNewsPresenter : SearchPresenter<SearchNewsView>() {

    /**
     * Chooses which search endpoint requestNews calls.
     */
    open val flash: Boolean = false

    override fun search() = requestNews()

    fun requestNews() {
        // Captured so that a later refresh or load-more cannot change which page this response
        // belongs to.
        val page = requestParam.pageIndex
        launchInUI({
            val api = ServiceManager.createService(NewsApi::class.java, EnvHolder.currentEnvData.baseUrl)
            val call = if (flash) api.postSearchQuotesNews(requestParam, "4") else api.postSearchNews(requestParam, "4")
            val result = call.toModelWithBody(SearchNewsPageBean::class.java)
            val body = result.bodyMessage
            if (!result.completeSuccess) {
                // Rolls back only a later page that is still current; for example, a failed page 3
                // returns to 2, so the next load-more asks for 3 again.
                if (page > 1 && requestParam.pageIndex == page) requestParam.pageIndex--
                view()?.showError()
                return@launchInUI
            }
            // A success without a body counts as an empty page, which ends loading.
            val list = body?.pageDatas ?: emptyList()
            // More pages remain while the returned page is below the total: page 2 of 5 is true,
            // page 5 of 5 is false.
            val hasMore = body != null && body.pageIndex < body.totalPage
            if (page == 1) view()?.showFirstPage(list, hasMore) else view()?.appendPage(list, hasMore)
        }, {
            // Thrown errors get the same rollback and error view as a failed result.
            if (page > 1 && requestParam.pageIndex == page) requestParam.pageIndex--
            view()?.showError()
        })
    }
}
