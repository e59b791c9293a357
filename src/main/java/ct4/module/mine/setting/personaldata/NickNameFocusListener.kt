package ct4.module.mine.setting.personaldata

import android.view.View
import android.widget.EditText

/**
 * The nickname field puts the cursor at the end when it gains focus.
 */
class NickNameFocusListener(private val activity: PersonalDataActivity) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        if (hasFocus && v is EditText) {
            v.setSelection(v.text?.length ?: 0)
        }
    }
}
