package reminder.ui;

import android.content.DialogInterface;

/**
 * Dismiss listener of the reminder dialog: once the sheet closes, the wheel's selection messages
 * still queued on the dialog's handler are dropped, so none reaches a closed dialog.
 */
public final class NewsLongClickListener implements DialogInterface.OnDismissListener {
    public final CalendarReminderDialog2 dialog;

    public NewsLongClickListener(CalendarReminderDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        dialog.handler.removeCallbacksAndMessages(null);
    }
}
