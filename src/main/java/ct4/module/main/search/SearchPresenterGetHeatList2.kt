package ct4.module.main.search

/**
 * Failure counterpart of SearchPresenterGetHeatList1, and it leaves the view unchanged.
 */
class SearchPresenterGetHeatList2(
    private val presenter: SearchPresenter
) {
    fun run() {
        // Errors are ignored; the view is not updated.
        presenter.view
    }
}
