package ct4.module.news.common.bean.calendar

/**
 * One market holiday of the calendar's holiday page.
 */
data class CalendarHolidayBean(
    val calendarId: String = "",
    /** 国家 */
    val country: String = "",
    /** 国旗 */
    val countryImg: String = "",
    /** 交易所 */
    val exchange: String = "",
    /** 节假日名称 */
    val holidayName: String = "",
    /** 休市说明 */
    val note: String = "",
    val releasedDate: Long = 0,
)
