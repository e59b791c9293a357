package eventdetail

import com.evretra.bls.news.calendarEvent.CalendarEventDetailActivity
import news.calendar.dialog.CalendarDateDialog

/**
 * A date picked in the release-date dialog of the event detail screen shows that date's AI news.
 */
class DateSelectedHandler(private val activity: CalendarEventDetailActivity) : CalendarDateDialog.DateSelectListener {
    override fun onDateSelected(timestamp: Long) {
        activity.selectAiNewsDate(timestamp)
    }
}
