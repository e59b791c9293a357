package chartview

import com.evretra.bls.news.calendardetail.calendardetailchart.view.CalendarDetailChartFragment
import com.evretra.bls.news.calendardetail.view.CalendarDetailActivity
import ct4.lib.ui.widget.statelayout.StateLayout
import ct4.module.news.common.bean.calendar.CalendarHistoryBean

/**
 * Shows the processed release history in the calendar detail page's charts (on the main thread):
 * the chart area leaves its loading state and each chart fragment gets the values, the y range
 * and the unit. dates are the release dates of the history, newest first.
 */
class ShowChartRunnable(
    private val activity: CalendarDetailActivity,
    private val histories: List<CalendarHistoryBean>,
    private val dates: List<Long>,
    private val max: Float,
    private val min: Float,
    private val unit: String
) : Runnable {

    override fun run() {
        if (activity.isFinishing || activity.isDestroyed) return
        activity.chartStateLayout?.showState(StateLayout.CONTENT)
        for (fragment in activity.supportFragmentManager.fragments) {
            if (fragment is CalendarDetailChartFragment) {
                fragment.updateData(histories, min, max, unit)
            }
        }
    }
}
