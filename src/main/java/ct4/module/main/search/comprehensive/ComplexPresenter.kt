/*
 * search resets to page 1 and replaces the shown result, while loadMore raises the page and merges
 * the reply into the kept result. Both go through request, which snapshots searchParam so that the
 * reply can be checked against the current keyword and page.
 */
package ct4.module.main.search.comprehensive

import ct4.lib.ui.mvp.CT4BasePresenter
import ct4.module.main.search.SearchApi
import ct4.module.main.search.bean.ComplexBean
import ct4.module.main.search.bean.ComprehensiveSearchParam
import env.EnvHolder
import network.ServiceManager

/**
 * Comprehensive search: one keyword across symbols, flash news, news and calendar. [loadMore]
 * fetches the next page and appends it to the result shown.
 */
class ComplexPresenter : CT4BasePresenter<MarketLotsCallback>() {

    val searchParam = ComprehensiveSearchParam()

    var keyword: String
        get() = searchParam.keyword
        set(value) {
            searchParam.keyword = value
        }

    private var result: ComplexBean? = null

    fun search() {
        searchParam.pageIndex = 1
        request(append = false)
    }

    fun loadMore() {
        searchParam.pageIndex += 1
        request(append = true)
    }

    private fun request(append: Boolean) {
        // A copy, so later edits to keyword or pageIndex change neither the request in flight nor
        // the checks below.
        val param = searchParam.copy()
        launchDef({
            val reply = ServiceManager.getService(SearchApi::class.java, EnvHolder.currentEnvData.baseUrl)
                .searchComplex(param, "3")
            val data = reply.data
            // A reply for a keyword that has since changed is dropped.
            if (param.keyword != searchParam.keyword) return@launchDef
            if (!reply.completeSuccess) {
                // The page is stepped back only if no later loadMore has moved it: if page 3 fails
                // after page 4 was asked for, the index stays 4.
                if (append && searchParam.pageIndex == param.pageIndex) searchParam.pageIndex -= 1
                view?.logMessage(reply.message)
            } else if (data == null || data.isEmpty() && !append) {
                if (!append) {
                    result = null
                    view?.showEmptyResult()
                }
            } else {
                val merged = if (append) merge(result, data) else data
                result = merged
                view?.renderSearchResult(merged)
            }
        }, { e ->
            if (append && searchParam.pageIndex == param.pageIndex) searchParam.pageIndex -= 1
            view?.logMessage(e.message)
        })
    }

    private fun merge(old: ComplexBean?, page: ComplexBean): ComplexBean {
        if (old == null) return page
        fun <T> join(a: ComplexBean.ComplexModel<T>?, b: ComplexBean.ComplexModel<T>?) =
            ComplexBean.ComplexModel(a?.list.orEmpty() + b?.list.orEmpty(), b?.total ?: a?.total)
        return ComplexBean(
            join(old.quotesComplexModel, page.quotesComplexModel),
            join(old.newsComplexModel, page.newsComplexModel),
            join(old.quotesNewsComplexModel, page.quotesNewsComplexModel),
            join(old.calendarComplexModel, page.calendarComplexModel)
        )
    }
}
