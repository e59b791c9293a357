package ct4.module.market.search.symbol

/**
 * Retry of the search page after a network error: the keyword in the field is searched again.
 */
class NewsLongClickListener(private val activity: SymbolSearchActivity) : () -> Unit {
    override fun invoke() {
        val keyword = activity.binding.etSearch.text?.toString()?.trim().orEmpty()
        if (keyword.isNotEmpty()) {
            activity.applyKeyword(keyword)
        } else {
            activity.symbolSearchPresenter.loadRecords()
        }
    }
}
