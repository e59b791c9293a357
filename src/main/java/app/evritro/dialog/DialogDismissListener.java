/*
 * Forwards a dialog's dismissal to the period-select listener kept in a ListDialogHolder.
 */
package app.evritro.dialog;

import android.content.DialogInterface;

import com.evretra.bls.news.evritro.view.PeriodSelectListener;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final ListDialogHolder holder;

    public DialogDismissListener(ListDialogHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Read at dismiss time, so a listener set after construction is still called; null skips
        // the call.
        PeriodSelectListener listener = holder.impactDialog;
        if (listener != null) listener.dismiss();
    }
}
