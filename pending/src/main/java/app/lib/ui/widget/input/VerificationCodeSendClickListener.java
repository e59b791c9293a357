/*
 * Handles a click on a verification code view's send control. Nothing happens while the view's
 * counting flag is set. Otherwise it finds the view's lifecycle owner and passes that lifecycle's
 * coroutine scope and a new VerificationCodeEditText$sendCode$1$1 for the view to
 * kotlinx.coroutines.c.c.
 */
package app.lib.ui.widget.input;

import android.view.View;

import androidx.lifecycle.LifecycleKt;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewTreeLifecycleOwner;

public final class VerificationCodeSendClickListener implements View.OnClickListener {

    public final VerificationCodeEditText verificationView;

    public VerificationCodeSendClickListener(VerificationCodeEditText verificationView) {
        this.verificationView = verificationView;
    }

    @Override
    public void onClick(View v) {
        if (!verificationView.counting) {
            LifecycleOwner lifecycleOwner = ViewTreeLifecycleOwner.get(verificationView);
            // A view with no lifecycle owner in its tree yields null here, and the click is then
            // dropped.
            if (lifecycleOwner != null) {
                kotlinx.coroutines.c.c(LifecycleKt.getCoroutineScope(lifecycleOwner.getLifecycle()), null, null,
                        new VerificationCodeEditText$sendCode$1$1(
                                verificationView, null), 3
                );
            }
        }
    }
}
