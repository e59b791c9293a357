package ct4.module.news.calendar.list

import ct4.common.entity.news.CalendarBean
import ct4.module.news.common.bean.calendar.CalendarListBean
import ct4.module.news.common.helper.CalendarHelper
import java.util.Calendar

/**
 * Loads one day of the economic calendar and hands the filtered data items, the events and the
 * holidays to the view.
 */
class CalendarListPresenter : Contract.IPresenter() {

    private val model by lazy(LazyThreadSafetyMode.NONE) { CalendarListModel() }

    /** The day this list shows; null means today. */
    var calendar: Calendar? = null

    /** The day of the last successful load. */
    var filterDate: Calendar? = null

    /** The whole day as loaded, before filtering. */
    var calendarList: CalendarListBean? = null

    fun loadData() {
        // The model moves the calendar to the day's bounds, so it gets a copy.
        val day = (calendar?.clone() as? Calendar) ?: Calendar.getInstance()
        launchDef({
            val result = model.getNewsCalendarPage(day.clone() as Calendar)
            val body = result.bodyMessage
            if (result.completeSuccess && body != null) {
                calendarList = body
                filterDate = day
                view?.setRefreshing(true)
                view?.showCalendarData(day, filterList(body.calendarDataList ?: mutableListOf()))
                view?.showCalendarEvents(day, body.eventList ?: emptyList())
                view?.showHolidayList(body.holidayList ?: emptyList())
            } else {
                view?.setRefreshing(false)
                view?.showLoading()
            }
        }, {
            view?.setRefreshing(false)
            view?.showLoading()
        })
    }

    fun refresh() = loadData()

    companion object {
        /**
         * The items that pass the saved calendar filter, in their original order.
         */
        @JvmStatic
        fun filterList(list: MutableList<CalendarBean>): MutableList<CalendarBean> =
            list.filterTo(ArrayList()) { CalendarHelper.accept(it) }
    }
}
