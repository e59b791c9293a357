package ct4.module.news.search.adapter

import android.content.DialogInterface

/**
 * Turns the impact badge's arrow back once the symbol dialog of a calendar search row closes.
 */
class CalendarDismissListener(private val holder: SearchNewsRvAdapter.SearchNewsCalendarViewHolder) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        holder.binding.influenceView.binding.ivArrow.rotation = 0f
    }
}
