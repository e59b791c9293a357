package ct4.module.mine.setting.personaldata

import android.text.InputFilter
import android.widget.EditText

/**
 * Adds [filter] after the field's current input filters.
 */
fun EditText.addInputHandler(filter: InputFilter) {
    filters = filters + filter
}
