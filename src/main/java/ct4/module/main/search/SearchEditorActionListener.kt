/*
 * Starts a search when the keyboard's search action fires, using the trimmed text of the field.
 */
package ct4.module.main.search

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import ct4.module.main.R
import ct4.module.main.search.SearchActivity.Companion.binding
import keyboard.KeyboardUtils
import resource.getContextString as toResString

class SearchEditorActionListener(
    private val activity: SearchActivity
) : TextView.OnEditorActionListener {
    /**
     * Returns true only when a search ran; an empty trimmed entry shows a toast and returns false,
     * as does any other action id, leaving it to default handling.
     */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        var result = false
        when (actionId) {
            EditorInfo.IME_ACTION_SEARCH -> {
                val key = activity.binding.etSearch.text.toString().trim()
                if (key.isEmpty()) {
                    activity.showToast(R.string.common_search_please_input_content.toResString())
                    return result
                }
                result = true
                activity.searchKeyword(key)
                KeyboardUtils.hideSoftInput(activity.binding.etSearch)
            }
        }
        return result
    }
}
