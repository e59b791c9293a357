/*
 * Shows the password dialog's clear icon only while the password field has focus and holds text,
 * checking again on every text change.
 */
package ct4.lib.ui.manager.biometric.face

import android.text.Editable
import android.text.TextWatcher
import android.view.View

/**
 * 密码输入框文本变化监听器，用于控制清除按钮的显隐。
 */
class PasswordInputWatcher(private val dialog: PasswordVerifyDialog) : TextWatcher {
    override fun afterTextChanged(editable: Editable?) {}

    override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
        dialog.binding.run {
            // Null or empty text, or a field without focus, hides the icon with GONE rather than
            // INVISIBLE.
            ivClear.visibility =
                if (dialog.binding.etPassword.hasFocus() && !text.isNullOrEmpty()) View.VISIBLE
                else View.GONE
        }
    }
}
