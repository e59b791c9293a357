package datetime

import java.text.DateFormat
import java.util.Calendar
import java.util.TimeZone

/** Day bounds of a time in milliseconds, in the given zone (null: the device's zone). */
object DateConfig {
    /** The java.text.DateFormat style used when a screen names none. */
    @JvmField
    val defaultStyle: Int = DateFormat.DEFAULT

    @JvmStatic
    @JvmOverloads
    fun dayStart(time: Long, zone: TimeZone? = null): Long {
        val calendar = Calendar.getInstance(zone ?: TimeZone.getDefault())
        calendar.timeInMillis = time
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar.timeInMillis
    }

    /** The last millisecond of the day of [time]. */
    @JvmStatic
    fun dayEnd(time: Long, zone: TimeZone?): Long {
        val calendar = Calendar.getInstance(zone ?: TimeZone.getDefault())
        calendar.timeInMillis = time
        calendar.set(Calendar.HOUR_OF_DAY, 23)
        calendar.set(Calendar.MINUTE, 59)
        calendar.set(Calendar.SECOND, 59)
        calendar.set(Calendar.MILLISECOND, 999)
        return calendar.timeInMillis
    }
}
