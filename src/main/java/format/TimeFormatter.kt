package format

import ct4.common.helper.TimeZoneHelper
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Formats epoch-millisecond times (as numbers or digit strings) in the user's chosen time zone.
 */
object TimeFormatter {

    const val DEFAULT_PATTERN = "yyyy/MM/dd HH:mm:ss"

    @JvmStatic
    fun defaultPattern(): String = DEFAULT_PATTERN

    @JvmStatic
    fun pattern(): String = DEFAULT_PATTERN

    @JvmStatic
    fun getDatePattern(): String = DEFAULT_PATTERN

    /** The time zone chosen in the settings (the device's by default). */
    @JvmStatic
    fun currentZone(): TimeZone = TimeZoneHelper.getTimeZone2()

    /** A format for the pattern in the chosen time zone. */
    @JvmStatic
    fun getDateFormat(pattern: String): SimpleDateFormat =
        SimpleDateFormat(pattern, Locale.getDefault()).apply { timeZone = currentZone() }

    private fun millis(time: Any): Long? = when (time) {
        is Number -> time.toLong()
        is Date -> time.time
        else -> time.toString().trim().toLongOrNull()
    }

    /** The time in pattern; text that is not a time is returned as it is. */
    @JvmStatic
    fun format(time: Any, pattern: String): String {
        val ms = millis(time) ?: return time.toString()
        return getDateFormat(pattern).format(Date(ms))
    }

    /** The time in the default pattern and the given zone. */
    @JvmStatic
    fun format(time: Any, zone: TimeZone): String {
        val ms = millis(time) ?: return time.toString()
        return SimpleDateFormat(DEFAULT_PATTERN, Locale.getDefault()).apply { timeZone = zone }.format(Date(ms))
    }

    @JvmStatic
    fun formatTime(time: Any, pattern: String): String = format(time, pattern)

    /** A duration or playback position in ms as "mm:ss", or "H:mm:ss" from one hour on. */
    @JvmStatic
    fun formatTime(durationMs: Long): String {
        val totalSeconds = (durationMs.coerceAtLeast(0) / 1000)
        val hours = totalSeconds / 3600
        val minutes = totalSeconds % 3600 / 60
        val seconds = totalSeconds % 60
        return if (hours > 0) String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
        else String.format(Locale.US, "%02d:%02d", minutes, seconds)
    }
}
