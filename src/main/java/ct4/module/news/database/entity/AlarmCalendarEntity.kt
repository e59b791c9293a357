package ct4.module.news.database.entity

/**
 * A reminder written to the system calendar for one calendar item; [key] is
 * CalendarHelper.buildKey(type, calendarId). Stored in tb_calendar_alarm.
 */
data class AlarmCalendarEntity(
    val key: String,
    val title: String,
    /** How long before [eventTime] the reminder goes off. */
    val advanceMinutes: Long,
    /** The label of the chosen lead time, e.g. "15 minutes before". */
    val label: String,
    val eventTime: Long,
)
