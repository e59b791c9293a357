package calendarutil

import java.util.Calendar

/*
 * Day arithmetic of the calendar widgets.
 */

/** Whether both dates fall on the same day; false when either is missing. */
fun isSameDay(a: Calendar?, b: Calendar?): Boolean {
    if (a == null || b == null) return false
    return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR)
}

/** The weekday of [calendar], 1 (Sunday) to 7 (Saturday). */
fun dayOfWeek(calendar: Calendar): Int = calendar.get(Calendar.DAY_OF_WEEK)
