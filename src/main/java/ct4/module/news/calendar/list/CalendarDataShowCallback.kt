/*
 * Marks every row changed with the remind payload, so rows rebind only their reminder bell.
 */
package ct4.module.news.calendar.list

internal class CalendarDataShowCallback(private val fragment: CalendarDataFragment) : () -> Unit {

    override fun invoke() {
        fragment.adapter.run { notifyItemRangeChanged(0, itemCount, "payloads_calendar_remind") }
    }
}
