/*
 * Picked end dates move the date range widget's end, then reload history from the widget's current
 * start through that new end.
 */
package app.module.news.calendar.detail

import java.util.Calendar

internal class CalendarDetailEndDateListener(
    private val activity: CalendarDetailActivity
) : (Calendar) -> Unit {

    override fun invoke(calendar: Calendar) {
        val endTime = calendar.timeInMillis
        activity.binding.dateRangeWidget.setEndTime(calendar.timeInMillis)
        activity.presenter.run { launchWithCatch(getHistoryData(activity.binding.dateRangeWidget.startTime, endTime)) }
    }
}
