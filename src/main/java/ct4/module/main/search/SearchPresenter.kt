package ct4.module.main.search

import ct4.lib.ui.mvp.CT4BasePresenter

/**
 * Search screen presenter: the key the search history is saved under, and the hot keywords.
 */
class SearchPresenter : CT4BasePresenter<SearchView>() {

    val historyKey = "main_search_history"

    val model: SearchContract.Model = SearchModel()

    fun getHeatList() {
        launchDef({
            // "-1" is sent unchanged as the hotScenes query value.
            val returnObj = model.getHeatList(hotScenes = "-1")
            // If the view is detached, the result is dropped.
            view?.showHotKeys(returnObj.bodyMessage!!)
        }, {
            // Errors are ignored; the view is not updated.
        })
    }
}
