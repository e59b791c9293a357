package com.evretra.bls.news.calendarreport.view

import android.view.View

/**
 * One class serves two buttons, with mode picking the action.
 */
internal class CalendarReportClickListener(private val activity: CalendarReportActivity, private val mode: Int) : View.OnClickListener {

    override fun onClick(view: View?) {
        // mode 0 closes the page, any other mode opens the period picker
        when (mode) {
            0 -> activity.finish()
            else -> activity.showPeriodPicker()
        }
    }
}
