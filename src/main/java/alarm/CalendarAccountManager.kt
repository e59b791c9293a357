package alarm

import android.content.Context
import android.provider.CalendarContract

/**
 * Finds the system calendar that reminders are written to.
 */
class CalendarAccountManager {

    companion object {
        @JvmStatic
        var instance: CalendarAccountManager? = null

        /**
         * The id of the first calendar on the device, or -1 when there is none or it cannot be
         * read.
         */
        @JvmStatic
        fun findCalendarAccountId(context: Context): Int {
            return try {
                context.contentResolver.query(
                    CalendarContract.Calendars.CONTENT_URI,
                    arrayOf(CalendarContract.Calendars._ID), null, null, null
                )?.use { cursor ->
                    if (cursor.moveToFirst()) cursor.getInt(0) else -1
                } ?: -1
            } catch (e: Exception) {
                -1
            }
        }
    }
}
