package ct4.module.news.common.bean.calendar

import ct4.common.entity.news.CalendarBean

/**
 * One day of the economic calendar, as returned by getNewsCalendarPage.
 */
data class CalendarListBean(
    val calendarDataList: MutableList<CalendarBean>? = null,
    val eventList: List<CalendarEventBean>? = null,
    val holidayList: List<CalendarHolidayBean>? = null,
)
