package ct4.module.news.search.calendar

import ct4.base.mvp.BaseView
import ct4.module.news.common.bean.calendar.SearchCalendarBean

/**
 * Callbacks through which the presenter either replaces or extends the displayed calendar results.
 */
interface SearchCalendarListView : BaseView {

    fun showFirstPageCalendars(list: List<SearchCalendarBean>)

    fun appendCalendars(list: List<SearchCalendarBean>)

}
