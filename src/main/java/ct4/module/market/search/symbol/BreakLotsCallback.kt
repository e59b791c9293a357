package ct4.module.market.search.symbol

import android.text.Editable
import android.text.TextWatcher

/**
 * Watches the search field: once it is cleared, the results give way to the history and the
 * recently opened symbols again.
 */
class BreakLotsCallback(private val activity: SymbolSearchActivity) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        if (s.isNullOrBlank()) {
            activity.showSearchStocks(emptyList())
            activity.symbolSearchPresenter.loadRecords()
            activity.symbolSearchPresenter.getRecentOpenRecord()
        }
    }
}
