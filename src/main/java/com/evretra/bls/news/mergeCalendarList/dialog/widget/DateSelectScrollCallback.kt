/*
 * Passes dialog picks to selectDate as scrolls, rebuilding the visible dates from the picked one.
 */
package com.evretra.bls.news.mergeCalendarList.dialog.widget

import news.calendar.dialog.CalendarDateDialog

class DateSelectScrollCallback(private val view: EventMarketGroupView) : CalendarDateDialog.DateSelectListener {
    override fun onDateSelected(date: Long) {
        view.selectDate(date, true)
    }
}
