/*
 * Resets the arrow icon inside the calendar detail's influence view when a dialog is dismissed.
 */
package app.module.news.calendar.detail;

import android.content.DialogInterface;

import ct4.module.news.databinding.NewsCalendarDetailBaseBinding;

public final class CalendarDetailDismissListener implements DialogInterface.OnDismissListener {
    public final NewsCalendarDetailBaseBinding binding;

    public CalendarDetailDismissListener(NewsCalendarDetailBaseBinding newsCalendarDetailBaseBinding) {
        this.binding = newsCalendarDetailBaseBinding;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // A rotation of 0 degrees returns the arrow to its default orientation, whatever angle it
        // had before.
        this.binding.influenceView.binding.ivArrow.setRotation(0.0F);
    }
}
