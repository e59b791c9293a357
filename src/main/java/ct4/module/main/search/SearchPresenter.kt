package ct4.module.main.search

import ct4.lib.ui.mvp.CT4BasePresenter

/**
 * Search screen presenter: the key the search history is saved under, and the hot keywords.
 */
class SearchPresenter : CT4BasePresenter<SearchView>() {

    val historyKey = "main_search_history"

    val model: SearchContract.Model = SearchModel()

    fun getHeatList() {
        launchDef({ SearchPresenterGetHeatList1(this@SearchPresenter).run() }, {
            SearchPresenterGetHeatList2(this@SearchPresenter).run()
        })
    }
}
