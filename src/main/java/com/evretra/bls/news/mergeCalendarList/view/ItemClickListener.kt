/*
 * One click handler for two kinds of item, chosen by type, with t and data cast to match it. Type
 * 0 is a merged-list data row and opens the presenter's plat dialog for that entry. Any other type
 * is a day cell in a CalendarAdapter: the tap moves the selection there, redraws the old and new
 * cells and reports the new date.
 */
package com.evretra.bls.news.mergeCalendarList.view

import android.view.View
import com.evretra.bls.news.entity.CalendarDataBean
import com.evretra.bls.uilib.module.news.entity.CalendarVarietiesBean
import ct4.lib.ui.widget.calendar.CalendarAdapter
import app.util.AppHelper
import java.util.Calendar

class ItemClickListener(val position: Int, val type: Int, val t: Any?, val data: Any?) : View.OnClickListener {

    override fun onClick(v: View) {
        when (type) {
            0 -> {
                val holder = t as MergeCalendarListAdapter.DataViewHolder
                val bean = data as CalendarDataBean
                // Entries with impact 0 ignore the tap.
                if (bean.impact != 0) {
                    val calendarVarietiesBean = CalendarVarietiesBean()
                    calendarVarietiesBean.symbolList = bean.allUpDownsSymbolNames
                    calendarVarietiesBean.position = position
                    calendarVarietiesBean.calendarId = bean.calendarId
                    holder.outerAdapter.presenter.showPlatDialog(calendarVarietiesBean)
                }
            }
            else -> {
                val adapter = data as CalendarAdapter
                val model = t as Calendar? ?: return
                if (!AppHelper.isSameDay(adapter.selectedDate, model)) {
                    // Searched before selectedDate changes, since the match is on the old date. A
                    // result of -1 becomes null, so no old cell is notified.
                    val oldPosition = adapter.items.indexOfFirst { calender ->
                        AppHelper.isSameDay(adapter.selectedDate, calender)
                    }.takeIf { it != -1 }

                    oldPosition?.run { adapter.notifyItemChanged(this) }
                    adapter.notifyItemChanged(position)

                    adapter.selectedDate = model
                    adapter.selectListener.invoke(model)
                }
            }
        }
    }
}
