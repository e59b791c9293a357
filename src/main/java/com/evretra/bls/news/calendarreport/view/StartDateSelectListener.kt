/*
 * Answers a calendar dialog for the report range. isSelectable refuses a day when
 * DateUtils.isLimitExceeded(day, startTime) holds and shows a message. onDateSelected stores the
 * chosen day as the presenter's endTime, updates the end-date label and reloads the chart.
 */
package com.evretra.bls.news.calendarreport.view

import com.evretra.bls.news.R
import com.evretra.bls.uilib.utils.DateUtils
import com.evretra.bls.uilib.widget.dialog.calendarcomponent.CalendarComponentDialog
import com.galvenia.common.utils.ResourceUtils
import dateformat.DateFormatHelper
import app.calendar.report.CalendarReportPresenter
import java.util.Calendar

internal class StartDateSelectListener(activity: CalendarReportActivity) :
    CalendarComponentDialog.OnDateSelectListener {
    private val activity: CalendarReportActivity

    override fun isSelectable(calendar: Calendar): Boolean {
        val presenter: CalendarReportPresenter = activity.reportPresenter
        // The candidate day is passed first and the current startTime second.
        if (DateUtils.isLimitExceeded(calendar.getTimeInMillis(), presenter.startTime)) {
            presenter.activity.showMessage(ResourceUtils.getString(R.string.uilib_end_time_limit_str))
            return false
        }
        return true
    }

    override fun onDateSelected(calendar: Calendar) {
        val presenter: CalendarReportPresenter = activity.reportPresenter
        val millis = calendar.getTimeInMillis()
        val preEndTime: Long = presenter.endTime
        // Picking the current end again returns here, so no reload runs.
        if (millis == preEndTime) {
            return
        }
        presenter.endTime = millis
        val endTime: String = DateFormatHelper.format(millis, DateFormatHelper.defaultPattern())
        presenter.activity.setEndDateText(endTime)
        // The reload runs after both endTime and the label are set.
        presenter.loadEarningsChart()
    }

    init {
        this.activity = activity
    }
}
