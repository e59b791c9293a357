/*
 * Copies the field's focus state into the activated state of the given view, so its styling
 * follows focus.
 */
package app.lib.ui.widget.input

import android.view.View

class VerificationFocusListener(private val view: VerificationCodeEditText) : View.OnFocusChangeListener{

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        view.isActivated = hasFocus
    }
}
