package com.evretra.bls.news.mergeCalendarList.bean

import com.evretra.bls.news.entity.CalendarDataBean
import ct4.module.news.common.bean.calendar.CalendarEventBean

/**
 * One row of the merged calendar: a data release, an event or a market holiday, exactly one of the
 * three models being set.
 */
class MergeListBean {
    var calendarDataModel: CalendarDataBean? = null
    var calenderEventModel: CalendarEventBean? = null
    var calenderHolidayModel: CalendarHolidayModel = CalendarHolidayModel()

    /** Time of the row, whatever its kind. */
    val releasedDate: Long?
        get() = calendarDataModel?.releasedDate ?: calenderEventModel?.releasedDate ?: calenderHolidayModel.releasedDate
}
