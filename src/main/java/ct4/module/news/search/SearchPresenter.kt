package ct4.module.news.search

import ct4.base.mvp.BaseView
import ct4.lib.ui.mvp.CT4BasePresenter
import ct4.module.news.common.bean.search.SearchNewsRequestParam
import errors.DataException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * Base of the news, flash and calendar search pages: one keyword, paged from 1.
 */
abstract class SearchPresenter<V : BaseView> : CT4BasePresenter<V>() {

    val requestParam = SearchNewsRequestParam()

    var keyword: String
        get() = requestParam.keywords
        set(value) {
            requestParam.keywords = value
        }

    /** The keyword of the last first-page search; null before any. */
    private var searchedKeyword: String? = null

    /** Loads page [SearchNewsRequestParam.pageIndex] for the current keyword. */
    abstract fun search()

    /**
     * Searches from the first page when the keyword changed since the last search; a blank
     * keyword searches nothing.
     */
    fun initSearch() {
        if (requestParam.keywords.isBlank() || requestParam.keywords == searchedKeyword) return
        refresh()
    }

    fun load() = initSearch()

    fun refresh() {
        if (requestParam.keywords.isBlank()) return
        requestParam.pageIndex = 1
        searchedKeyword = requestParam.keywords
        search()
    }

    fun searchMore() {
        requestParam.pageIndex += 1
        search()
    }

    fun view(): V? = view

    fun launchInUI(
        block: suspend CoroutineScope.() -> Unit,
        error: suspend CoroutineScope.(DataException) -> Unit
    ): Job = launchDef(block, error)
}
