/*
 * Invoking it notifies every item of the event fragment's adapter with the calendar-reminder
 * payload, for partial rebinding.
 */
package ct4.module.news.calendar.list

internal class ShowCalendarEventCallback(private val fragment: CalendarEventFragment) : () -> Unit {

    override fun invoke() {
        notifyCalendarRemind()
    }

    private fun notifyCalendarRemind() {
        fragment.adapter.run { notifyItemRangeChanged(0, itemCount, "payloads_calendar_remind") }
    }
}
