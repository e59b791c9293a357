package filterui

import android.view.View
import com.evretra.bls.news.widget.calendarfilter.CalendarFilterSelectAdapter

/**
 * A row of the calendar filter list: a click hands the row's name (as bound at position) to the
 * adapter's dialog; nothing happens while the adapter has no dialog.
 */
class SelectItemClickListener(
    private val holder: CalendarFilterSelectAdapter.SelectHolder,
    private val position: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        val adapter = holder.bindingAdapter as? CalendarFilterSelectAdapter ?: return
        val name = adapter.items.getOrNull(position) ?: return
        adapter.dialog?.onItemClick(name)
    }
}
