/*
 * Clears the activity's dialog field whenever a dialog is dismissed, so the activity stops holding
 * a reference to the closed dialog.
 */
package app.listener2;

import android.content.DialogInterface;

import com.evretra.bls.uilib.base.BaseActivity;

public final class ActivityDismissListener implements DialogInterface.OnDismissListener {
    public final BaseActivity activity;

    public ActivityDismissListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.dialog = null;
    }
}
