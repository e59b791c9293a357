package com.evretra.bls.uilib.module.common.basesubsearch.view

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.evretra.bls.uilib.R
import com.evretra.bls.uilib.base.BaseLazyFragment
import com.evretra.bls.uilib.widget.BlsDataListView
import com.evretra.bls.uilib.widget.listdataview.ListDataListener

/**
 * A result page of the search screen (news, videos, ...). The screen hands every new keyword to
 * [search]; the page keeps the last one in [keyword].
 *
 * A page that gives an adapter in [createAdapter] uses the common list: its presenter, a
 * [Searcher] (or its own [requestPage]), is asked for each page of results, and the answer comes
 * to [showPage] or [showFailure].
 * A page without one lays out and loads its own list.
 */
abstract class BaseSubSearchFragment : BaseLazyFragment() {

    /** What a page's presenter does for the common list: load page [pageIndex] of [keyword]. */
    interface Searcher {
        fun search(keyword: String, pageIndex: Int)
    }

    var keyword: String = ""
        protected set

    /** The common list; null while there is no view or when the page has its own list. */
    var listView: BlsDataListView? = null
        private set

    var searchAdapter: BaseSearchAdapter<*, *>? = null
        private set

    /** The page of results shown last. */
    var shownPage = 1
        private set

    /** The rows of the common list; null for a page with its own list. */
    open fun createAdapter(): BaseSearchAdapter<*, *>? = null

    /** The name of this page on the search screen. */
    open fun getSearchTitle(): String = getTitle()

    open fun getTitle(): String = ""

    override fun getLayoutId(): Int = R.layout.uilib_fragment_sub_search

    override fun initView(view: View, data: Any?) {
        val adapter = createAdapter() ?: return
        adapter.keyword = keyword
        searchAdapter = adapter
        val list: BlsDataListView = view.findViewById(R.id.data_list_view)
        list.setLayoutManager(LinearLayoutManager(view.context))
        list.setAdapter(adapter)
        list.setListener(object : ListDataListener {
            override fun onRefresh() = loadPage(1)

            override fun onRetry() = loadPage(1)

            override fun onLoadMore() = loadPage(shownPage + 1)
        })
        list.setEmpty(2)
        listView = list
    }

    override fun onDestroyView() {
        super.onDestroyView()
        listView = null
    }

    override fun lazyLoad() {
        if (listView != null) loadPage(1)
    }

    open fun search(keyword: String) {
        this.keyword = keyword
        searchAdapter?.keyword = keyword
        if (listView != null) loadPage(1)
    }

    /** Asks the presenter for page [pageIndex] of the results; an empty keyword finds nothing. */
    open fun loadPage(pageIndex: Int) {
        val list = listView ?: return
        if (keyword.isEmpty()) {
            list.setFirstData<Any>(null)
            return
        }
        if (pageIndex == 1 && (searchAdapter?.itemCount ?: 0) == 0) list.showLoading()
        requestPage(keyword, pageIndex)
    }

    /** Sends the request for page [pageIndex]; by default through the presenter's [Searcher.search]. */
    open fun requestPage(keyword: String, pageIndex: Int) {
        (getPresenter() as? Searcher)?.search(keyword, pageIndex)
    }

    /**
     * Page [pageIndex] of the results for [keyword]: page 1 replaces the rows, later pages are
     * added. A reply for an older keyword is dropped.
     */
    fun showPage(keyword: String?, pageIndex: Int, list: List<*>?, noMoreData: Boolean) {
        val view = listView ?: return
        if (keyword != this.keyword) return
        shownPage = pageIndex
        if (pageIndex <= 1) {
            view.setFirstData(list)
        } else {
            view.addMoreData(list)
        }
        if (noMoreData) view.showNoMoreData()
    }

    /** A failed request: the message, and the error view when no rows are shown. */
    fun showFailure(message: String?, isServerError: Boolean) {
        val view = listView ?: return
        if (!message.isNullOrEmpty()) showMessage(message)
        if ((searchAdapter?.itemCount ?: 0) == 0) {
            view.showError(isServerError)
        } else {
            view.finishRefresh(false)
        }
    }
}
