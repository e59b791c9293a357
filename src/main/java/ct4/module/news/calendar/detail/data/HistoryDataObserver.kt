package ct4.module.news.calendar.detail.data

import com.jeremyliao.liveeventbus.LiveEventBus
import ct4.module.news.common.bean.calendar.CalendarHistoryBean
import ct4.module.news.common.bean.calendar.CalendarHistoryWrapperBean
import ct4.module.news.databinding.NewsFragmentCalendarHistoryBinding

class HistoryDataObserver(private val fragment: HistoryDataFragment) :
    (CalendarHistoryWrapperBean) -> Unit {
    /**
     * The first emission creates and attaches the adapter and its click listener. Later ones
     * reattach it to the current view when needed and submit the new list.
     */
    override fun invoke(calendarHistoryWrapperBean: CalendarHistoryWrapperBean) {
        val adapter = fragment.adapter
        if (adapter != null) {
            val rv = (fragment.binding as NewsFragmentCalendarHistoryBinding).rvHistory
            if (rv.adapter !== adapter) rv.adapter = adapter
            adapter.submitList(calendarHistoryWrapperBean.historyBeans)
        } else {
            // Stored on the fragment so the next emission takes the branch above.
            val adapter = HistoryDataRvAdapter().also { fragment.adapter = it }
            (fragment.binding as NewsFragmentCalendarHistoryBinding).rvHistory.adapter = adapter
            adapter.submitList(calendarHistoryWrapperBean.historyBeans)
            // A tapped row moves the chart to that release.
            adapter.setOnItemClickListener { a, _, position ->
                (a.getItem(position) as? CalendarHistoryBean)?.let {
                    LiveEventBus.get<Any>("CALENDAR_CHART_TIME").post(it.releasedDate)
                }
            }
        }
    }

}
