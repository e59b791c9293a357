package ct4.module.market.search

import api.MarketQuoteApi
import ct4.common.entity.market.StockSearchParam
import ct4.lib.ui.mvp.CT4BasePresenter
import env.EnvHolder
import network.ServiceManager

/**
 * Searches symbols (base/search/quotes) page by page.
 */
class SearchPresenter : CT4BasePresenter<QuotesSearchView>() {

    /**
     * The search in progress; its page advances with each further page.
     */
    var searchParam = StockSearchParam("")

    /**
     * The keyword last posted to the page; it is searched when the page is shown and differs from
     * the keyword of searchParam.
     */
    var currentKeyword: String = ""

    fun search(keyword: String) {
        search(StockSearchParam(keyword))
    }

    fun search(param: StockSearchParam) {
        searchParam = param
        launchWithFinally({
            val result = ServiceManager.create(MarketQuoteApi::class.java, EnvHolder.currentEnvData.baseUrl)
                .searchQuotes(param)
            val page = result.bodyMessage
            if (searchParam !== param) return@launchWithFinally
            if (result.completeSuccess) {
                val list = page?.pageDatas ?: emptyList()
                if (param.pageIndex <= 1) view?.showSearchStocks(list) else view?.showSearchResults(list)
                view?.setRefreshing(page?.hasMore() == true)
            } else {
                view?.logMessage(result.message)
            }
        }, { e ->
            view?.logMessage(e.message)
        }, {
            view?.onRefreshComplete()
        })
    }
}
