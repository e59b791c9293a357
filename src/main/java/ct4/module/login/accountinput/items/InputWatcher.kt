package ct4.module.login.accountinput.items

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import ct4.module.login.accountinput.bean.AccountInputBean

/**
 * Copies the Google code / backup code typed into a row into the bean tagged on the row's root.
 */
class InputWatcher(private val root: View) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        (root.tag as AccountInputBean?)?.userInputInfo?.backUpCode = s?.toString()?.trim()
    }
}
