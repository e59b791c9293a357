/*
 * Reacts to text edits for targets chosen by `type`: 0 is a password input, 1 is an email login
 * item, and any other value is the early-warning screen. `target` is cast inside each callback, so
 * a mismatched pairing throws.
 */
package app.lib.ui.widget.input

import android.text.Editable
import android.text.TextWatcher
import ct4.module.login.accountinput.bean.AccountInputBean
import ct4.module.login.databinding.LoginItemInputEmailBinding
import app.module.mine.earlywarning.create.CreateEarlyWaringActivity
import app.module.mine.earlywarning.create.ScrollToBottomTask

// Text watcher shared by several inputs; [type] selects what [target] is and how it reacts.
class InputTextWatcher(private val target: Any?, private val type: Int) : TextWatcher {

    // 类型 PasswordInputView
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        if (0 == type) {
        } else {
        }
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        if (0 == type) {
            target as PasswordInputView
            // The icon shows only while the field has focus and holds text.
            target.updateIconVisibility(target.binding.editInput.hasFocus() && s.isNullOrEmpty().not())
        } else {

        }
    }

    override fun afterTextChanged(s: Editable?) {
        if (0 == type) {
        } else if (1 == type) {
            target as LoginItemInputEmailBinding
            (target.root.tag as AccountInputBean?)?.userInputInfo?.email = "$s".trim()
            // The trimmed email is written into the tag bean first, and the code field stays
            // enabled only while the email is not blank.
            target.etCode.setEnable(!(s.isNullOrBlank()))
        } else {
            target as CreateEarlyWaringActivity
            // Posting defers the scroll until the scroll container has handled the pending layout.
            target.binding.scrollContent.post(ScrollToBottomTask(target))
        }
    }
}
