/*
 * Accepts a date from the calendar dialog, refusing any moment after now. It records the date's
 * milliseconds in the page's DatePickerHelper and passes the date on to the page as a yyyy-MM-dd
 * start date.
 */
package com.evretra.bls.news.calendardate.view

import com.evretra.bls.uilib.widget.dialog.calendarcomponent.CalendarComponentDialog
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Takes the start date picked on the data detail page: past dates only.
 */
class DateSelectListener(private val activity: CalendarDateActivity) : CalendarComponentDialog.OnDateSelectListener {

    override fun isSelectable(calendar: Calendar): Boolean = calendar.timeInMillis <= System.currentTimeMillis()

    override fun onDateSelected(calendar: Calendar) {
        val millis = calendar.timeInMillis
        // Picking the same instant that is already stored does nothing, so setDateStart is not
        // called a second time for it.
        if (millis == activity.datePickerHelper.selectedTime) return
        activity.datePickerHelper.selectedTime = millis
        activity.setDateStart(SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(calendar.time))
    }
}
