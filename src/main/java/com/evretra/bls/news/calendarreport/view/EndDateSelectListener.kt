/*
 * Answers a calendar dialog for the report range. isSelectable refuses a day when
 * DateUtils.isLimitExceeded(endTime, day) holds and shows a message. onDateSelected stores the
 * chosen day as the presenter's startTime, updates the start-date label and reloads the chart.
 */
package com.evretra.bls.news.calendarreport.view

import com.evretra.bls.news.R
import com.evretra.bls.uilib.utils.DateUtils
import com.evretra.bls.uilib.widget.dialog.calendarcomponent.CalendarComponentDialog
import com.galvenia.common.utils.ResourceUtils
import dateformat.DateFormatHelper
import app.calendar.report.CalendarReportPresenter
import java.util.Calendar

internal class EndDateSelectListener(activity: CalendarReportActivity) :
    CalendarComponentDialog.OnDateSelectListener {
    private val activity: CalendarReportActivity

    override fun isSelectable(calendar: Calendar): Boolean {
        val presenter: CalendarReportPresenter = activity.reportPresenter
        // The current endTime is passed first and the candidate day second.
        if (DateUtils.isLimitExceeded(presenter.endTime, calendar.getTimeInMillis())) {
            presenter.activity.showMessage(ResourceUtils.getString(R.string.uilib_start_time_limit_str))
            return false
        }
        return true
    }

    override fun onDateSelected(calendar: Calendar) {
        val presenter: CalendarReportPresenter = activity.reportPresenter
        val millis = calendar.getTimeInMillis()
        val preStartTime: Long = presenter.startTime
        // Picking the current start again returns here, so no reload runs.
        if (millis == preStartTime) {
            return
        }
        presenter.startTime = millis
        val startTime: String = DateFormatHelper.format(millis, DateFormatHelper.defaultPattern())
        presenter.activity.setStartDateText(startTime)
        // The reload runs after both startTime and the label are set.
        presenter.loadEarningsChart()
    }

    init {
        this.activity = activity
    }
}
