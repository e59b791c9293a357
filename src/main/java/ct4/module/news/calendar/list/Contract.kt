/*
 * Pairs the calendar list's presenter base, typed to CalendarListView, with a model that fetches
 * one day's page as a suspend call.
 */
package ct4.module.news.calendar.list

import ct4.base.mvp.IBaseModel
import ct4.common.net.ReturnModel
import ct4.lib.ui.mvp.CT4BasePresenter
import ct4.module.news.common.bean.calendar.CalendarListBean
import java.util.Calendar

interface Contract {
    abstract class IPresenter : CT4BasePresenter<CalendarListView>()

    interface IModel : IBaseModel {
        suspend fun getNewsCalendarPage(calendar: Calendar): ReturnModel<CalendarListBean>
    }
}
