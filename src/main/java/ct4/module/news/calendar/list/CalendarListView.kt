package ct4.module.news.calendar.list

import ct4.base.mvp.BaseView
import ct4.common.entity.news.CalendarBean
import ct4.module.news.common.bean.calendar.CalendarEventBean
import ct4.module.news.common.bean.calendar.CalendarHolidayBean
import java.util.Calendar

/**
 * One day of the calendar: data items, events and holidays, plus single-item updates of the data
 * page.
 */
interface CalendarListView : BaseView {
    fun loadData()

    /** Ends the pull-to-refresh, successful or not. */
    fun setRefreshing(isRefresh: Boolean)

    /** Shows the error page with retry on all three pages. */
    fun showLoading()

    fun showCalendarData(calendar: Calendar?, dataList: List<CalendarBean>)

    fun showCalendarEvents(calendar: Calendar?, dataList: List<CalendarEventBean>)

    fun showHolidayList(dataList: List<CalendarHolidayBean>)

    fun insertDataSorted(item: CalendarBean)

    fun removeItem(item: CalendarBean)

    fun refreshItem(item: CalendarBean)

    /** The names the calendar push observer uses for the three single-item updates. */
    fun addCalendar(item: CalendarBean) = insertDataSorted(item)

    fun removeCalendar(item: CalendarBean) = removeItem(item)

    fun updateCalendar(item: CalendarBean) = refreshItem(item)
}
