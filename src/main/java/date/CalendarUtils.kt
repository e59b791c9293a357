package date

import java.util.Calendar

/** Calendar helpers for callers that reach them through an object. */
object CalendarUtils {
    @JvmStatic
    fun isSameDay(a: Calendar?, b: Calendar?): Boolean = calendarutil.isSameDay(a, b)

    /** 1 (Sunday) to 7 (Saturday). */
    @JvmStatic
    fun dayOfWeek(calendar: Calendar): Int = calendarutil.dayOfWeek(calendar)
}
