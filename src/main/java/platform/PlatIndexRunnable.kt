package platform

import com.evretra.bls.news.calendarlist.view.CalendarListFragment

/**
 * Redraws the calendar list after the platform (the symbol shown with a release) was changed:
 * the row at index when it is in the list, otherwise every row.
 */
class PlatIndexRunnable(private val fragment: CalendarListFragment, private val index: Int) : Runnable {
    override fun run() {
        val adapter = fragment.adapter
        if (index in 0 until adapter.itemCount) {
            adapter.notifyItemChanged(index)
        } else {
            adapter.notifyDataSetChanged()
        }
    }
}
