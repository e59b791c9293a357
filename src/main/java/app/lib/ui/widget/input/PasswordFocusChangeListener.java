/*
 * Forwards each focus change to PasswordInputView.setFocusState, passing the view stored at
 * construction rather than the view that fired the event.
 */
package app.lib.ui.widget.input;

import android.view.View;

public final class PasswordFocusChangeListener implements View.OnFocusChangeListener {

    public final PasswordInputView passwordView;

    public PasswordFocusChangeListener(PasswordInputView passwordView) {
        this.passwordView = passwordView;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        PasswordInputView.setFocusState(passwordView, hasFocus);
    }
}
