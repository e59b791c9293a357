package dateformat

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Date patterns of the user's language and formatting with them. Chinese, Japanese and Korean
 * write year-month-day; the other languages day/month/year. The callers reach the same patterns
 * under several names: the date pattern (getDatePattern, datePattern, getDateFormat()), the date
 * and time pattern (defaultPattern, getDefaultPattern, defaultFormat, getDefaultFormat, getPattern,
 * getFormat, currentPattern, dateTimePattern) and the time pattern (getTimeFormat).
 */
object DateFormatHelper {

    private fun yearFirst(): Boolean = Locale.getDefault().language in setOf("zh", "ja", "ko")

    /** Abbreviated month names take a dot in French ("12 janv."). */
    @JvmField
    val monthWithDot: Boolean = Locale.getDefault().language == "fr"

    @JvmStatic
    fun getInstance(): DateFormatHelper = this

    @JvmStatic
    fun getDatePattern(): String = if (yearFirst()) "yyyy-MM-dd" else "dd/MM/yyyy"

    @JvmStatic
    fun datePattern(): String = getDatePattern()

    @JvmStatic
    fun getDateFormat(): String = getDatePattern()

    @JvmStatic
    fun dateTimePattern(): String = getDatePattern() + " HH:mm"

    @JvmStatic
    fun defaultPattern(): String = dateTimePattern()

    @JvmStatic
    fun getDefaultPattern(): String = dateTimePattern()

    @JvmStatic
    fun defaultFormat(): String = dateTimePattern()

    @JvmStatic
    fun getDefaultFormat(): String = dateTimePattern()

    @JvmStatic
    fun getPattern(): String = dateTimePattern()

    @JvmStatic
    fun getFormat(): String = dateTimePattern()

    @JvmStatic
    fun currentPattern(): String = dateTimePattern()

    @JvmStatic
    fun monthYearPattern(): String = if (yearFirst()) "yyyy-MM" else "MM/yyyy"

    @JvmStatic
    fun getTimeFormat(): String = "HH:mm"

    /** A formatter of [pattern] in the default time zone. */
    @JvmStatic
    fun getDateFormat(pattern: String): SimpleDateFormat = SimpleDateFormat(pattern, Locale.getDefault())

    @JvmStatic
    fun dateFormat(pattern: String): SimpleDateFormat = getDateFormat(pattern)

    @JvmStatic
    fun formatter(pattern: String): SimpleDateFormat = getDateFormat(pattern)

    /** A formatter of [pattern] in the time zone [zoneId]; an empty id keeps the default zone. */
    @JvmStatic
    fun getZonedDateFormat(pattern: String, zoneId: String?): SimpleDateFormat {
        val format = getDateFormat(pattern)
        if (!zoneId.isNullOrEmpty()) format.timeZone = TimeZone.getTimeZone(zoneId)
        return format
    }

    @JvmStatic
    fun zonedFormatter(pattern: String, zoneId: String?): SimpleDateFormat = getZonedDateFormat(pattern, zoneId)

    @JvmStatic
    fun getFormatterFor(pattern: String, zoneId: String?): SimpleDateFormat = getZonedDateFormat(pattern, zoneId)

    /** [time] in ms, as text of [pattern]. */
    @JvmStatic
    fun format(time: Long, pattern: String): String = getDateFormat(pattern).format(Date(time))

    @JvmStatic
    fun formatDate(time: Long, pattern: String): String = format(time, pattern)

    @JvmStatic
    fun formatTime(time: Long, pattern: String): String = format(time, pattern)

    @JvmStatic
    fun milliSeconds2DateWithFormat(time: Long, pattern: String): String = format(time, pattern)
}
