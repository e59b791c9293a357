package ct4.module.main.search

class SearchPresenterGetHeatList1(
    private val presenter: SearchPresenter
) {
    suspend fun run() {
        // "-1" is sent unchanged as the hotScenes query value.
        val returnObj = presenter.model.getHeatList(hotScenes = "-1")
        // If the view is detached, the result is dropped.
        presenter.view?.showHotKeys(returnObj.bodyMessage!!)
    }
}
