package ct4.module.news.common.bean.calendar

import ct4.common.entity.news.CalendarBean

/**
 * What a calendar reminder needs from a data item (type 1) or an event (type 2).
 */
class CalendarReminderBean(
    val type: Int,
    val calendarId: String,
    val title: String?,
    val releasedDate: Long,
    val star: Int,
    val countryImg: String?,
) {
    constructor(bean: CalendarBean) : this(1, bean.calendarId, bean.title, bean.releasedDate, bean.star, bean.countryImg)

    constructor(bean: com.evretra.bls.news.entity.CalendarDataBean) : this(1, bean.calendarId, bean.title, bean.releasedDate, bean.star, bean.countryImg)

    constructor(bean: CalendarEventBean) : this(2, bean.calendarId, bean.eventContent, bean.releasedDate, bean.star, bean.countryImg)
}
