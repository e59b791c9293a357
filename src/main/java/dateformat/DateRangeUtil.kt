package dateformat

import android.text.format.DateUtils
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

/**
 * Day ranges and the publish times of news and comments. A time within the last day reads as
 * relative ("5 minutes ago", in the system language); an older one by the date and time pattern
 * of [DateFormatHelper].
 */
object DateRangeUtil {

    private const val DAY = 24 * 3600 * 1000L

    private fun calendar(time: Long, zone: TimeZone?, locale: Locale?): Calendar =
        Calendar.getInstance(zone ?: TimeZone.getDefault(), locale ?: Locale.getDefault()).apply { timeInMillis = time }

    @JvmStatic
    fun isSameDay(time1: Long, time2: Long, zone: TimeZone?, locale: Locale?): Boolean {
        val a = calendar(time1, zone, locale)
        val b = calendar(time2, zone, locale)
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR)
    }

    /**
     * Whether [time] falls on the day of [dayStart].
     */
    @JvmStatic
    fun isInRange(time: Long, dayStart: Long, zone: TimeZone?, locale: Locale?): Boolean =
        isSameDay(time, dayStart, zone, locale)

    /**
     * Whether now lies within [start, end]; an end of 0 means the day of [start].
     */
    @JvmStatic
    fun isCurrentRange(start: Long, end: Long, zone: TimeZone?, locale: Locale?): Boolean {
        val now = System.currentTimeMillis()
        return if (end <= 0L) isSameDay(now, start, zone, locale) else now in start..end
    }

    @JvmStatic
    fun formatTime(time: Long): String {
        val now = System.currentTimeMillis()
        return if (time in (now - DAY)..now) {
            DateUtils.getRelativeTimeSpanString(time, now, DateUtils.MINUTE_IN_MILLIS).toString()
        } else {
            DateFormatHelper.format(time, DateFormatHelper.dateTimePattern())
        }
    }

    @JvmStatic
    fun format(time: Long): String = formatTime(time)

    @JvmStatic
    fun formatDate(time: Long): String = formatTime(time)

    @JvmStatic
    fun formatTimestamp(time: Long): String = formatTime(time)
}
