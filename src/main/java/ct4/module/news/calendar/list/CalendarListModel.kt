/*
 * Fetches one day's news calendar page from the news API, asking for the span from local midnight
 * to the last millisecond of the given day.
 */
package ct4.module.news.calendar.list

import util.toModelWithBody
import ct4.common.net.ReturnModel
import ct4.module.news.common.bean.calendar.CalendarListBean
import env.EnvHolder
import java.util.Calendar
import network.ServiceManager
import newsapi.NewsApi

class CalendarListModel : Contract.IModel {

    override suspend fun getNewsCalendarPage(calendar: Calendar): ReturnModel<CalendarListBean> {
        val service =
            ServiceManager.createService(
                NewsApi::class.java,
                EnvHolder.currentEnvData.baseUrl
            )
        // Both bounds come from the same Calendar, which is changed in place. startTime is read
        // before the second apply, and afterwards the caller's Calendar holds 23:59:59.999 of that
        // day.
        val startTime = calendar.apply {
            this[Calendar.HOUR_OF_DAY] = 0
            this[Calendar.SECOND] = 0
            this[Calendar.MINUTE] = 0
            this[Calendar.MILLISECOND] = 0
        }.timeInMillis
        val endTime = calendar.apply {
            this[Calendar.HOUR_OF_DAY] = 23
            this[Calendar.SECOND] = 59
            this[Calendar.MINUTE] = 59
            this[Calendar.MILLISECOND] = 999
        }.timeInMillis
        return service.getNewsCalendarPage(startTime, endTime, "1")
            .toModelWithBody(CalendarListBean::class.java)
    }

}
