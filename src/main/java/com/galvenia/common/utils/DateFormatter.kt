/*
 * Builds a new SimpleDateFormat on every call, in the default locale. A null time zone leaves the
 * formatter on the device's default zone.
 */
package com.galvenia.common.utils

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

object DateFormatter {

    /** A formatter of [pattern] in [timeZone]. */
    @JvmStatic
    fun getDateFormat(pattern: String, timeZone: TimeZone?): SimpleDateFormat =
        SimpleDateFormat(pattern, Locale.getDefault()).apply { if (timeZone != null) this.timeZone = timeZone }

    @JvmStatic
    fun dateFormat(pattern: String, timeZone: TimeZone?): SimpleDateFormat = getDateFormat(pattern, timeZone)
}
