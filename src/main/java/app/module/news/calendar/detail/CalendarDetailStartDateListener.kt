/*
 * Picked start dates move the widget's start, then reload history from that start through the
 * widget's current end.
 */
package app.module.news.calendar.detail

import java.util.Calendar

internal class CalendarDetailStartDateListener(
    private val activity: CalendarDetailActivity
) : (Calendar) -> Unit {

    override fun invoke(calendar: Calendar) {
        activity.binding.dateRangeWidget.setStartTime(calendar.timeInMillis)
        activity.presenter.run { launchWithCatch(getHistoryData(calendar.timeInMillis, activity.binding.dateRangeWidget.endTime)) }
    }
}
