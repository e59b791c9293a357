/*
 * After every edit, asks the watched CT4EditText to refresh its state through refreshState.
 */
package ct4.lib.ui.widget

import android.text.Editable
import com.galvenia.common.utils.SimpleTextWatcher

class ClearButtonWatcher(
    val editText: CT4EditText
) : SimpleTextWatcher() {
    override fun afterTextChanged(s: Editable) {
        editText.refreshState()
    }
}
