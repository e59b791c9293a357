package com.evretra.bls.news.calendardate.view

import calendardate.CalendarDatePresenter
import com.evretra.bls.news.R
import com.evretra.bls.uilib.utils.DateUtils
import com.evretra.bls.uilib.widget.dialog.calendarcomponent.CalendarComponentDialog
import com.galvenia.common.utils.ResourceUtils
import dateformat.DateFormatHelper
import java.util.Calendar

/**
 * Handles picks for the presenter's end time on the calendar date screen: updates the end date
 * text and reloads the history for the new range.
 */
internal class BreakLotsCallback(private val activity: CalendarDateActivity) :
    CalendarComponentDialog.OnDateSelectListener {

    override fun isSelectable(calendar: Calendar): Boolean {
        val presenter: CalendarDatePresenter = activity.presenter
        // A pick too far from the current startTime is refused, and the user is told why.
        if (DateUtils.isLimitExceeded(calendar.timeInMillis, presenter.startTime)) {
            activity.showMessage(ResourceUtils.getString(R.string.uilib_end_time_limit_str))
            return false
        }
        return true
    }

    override fun onDateSelected(calendar: Calendar) {
        val presenter: CalendarDatePresenter = activity.presenter
        val millis = calendar.timeInMillis
        // Picking the current end time again changes nothing.
        if (millis == presenter.endTime) {
            return
        }
        presenter.endTime = millis
        activity.setDateEnd(DateFormatHelper.format(millis, DateFormatHelper.defaultPattern()))
        activity.dataImpactFragment?.presenter?.setDateRange(presenter.startTime, millis)
        presenter.loadCalendarData()
    }
}
