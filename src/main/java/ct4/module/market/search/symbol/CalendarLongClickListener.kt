package ct4.module.market.search.symbol

import ct4.lib.ui.widget.RecentSearchView

/**
 * The keyword history: a keyword is searched again, the clear button empties the history.
 */
class CalendarLongClickListener(private val activity: SymbolSearchActivity) : RecentSearchView.OnHistoryClickListener {
    override fun onClearClick() {
        activity.symbolSearchPresenter.clearRecords()
    }

    override fun onItemClick(str: String) {
        activity.binding.etSearch.setText(str)
        activity.binding.etSearch.setSelection(str.length)
        activity.applyKeyword(str)
    }
}
