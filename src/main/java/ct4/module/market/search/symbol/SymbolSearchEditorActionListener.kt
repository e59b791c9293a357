/*
 * Runs a search from the keyboard: the field's trimmed text goes to the activity's applyKeyword.
 */
package ct4.module.market.search.symbol

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView

/**
 * The keyboard's search key searches the typed keyword.
 */
class SymbolSearchEditorActionListener(private val activity: SymbolSearchActivity) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        // Enter counts as search as well, but only its ACTION_DOWN does, so one press does not
        // search twice.
        val search = actionId == EditorInfo.IME_ACTION_SEARCH ||
            (event?.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN)
        if (!search) return false
        // Blank text becomes "", which skips applyKeyword.
        val keyword = v.text?.toString()?.trim().orEmpty()
        if (keyword.isNotEmpty()) {
            activity.applyKeyword(keyword)
        }
        // The search key is consumed even when the text is blank.
        return true
    }
}
