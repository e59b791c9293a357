package ct4.module.news.common.helper

import android.content.Context
import android.provider.CalendarContract

/**
 * Finds the system calendar account that calendar reminders are written to.
 */
class CalendarAccountHelper {

    companion object {
        /** Created by the reminder dialog on first use. */
        @JvmStatic
        var instance: CalendarAccountHelper? = null

        /**
         * The id of the first calendar on the device, or -1 when there is none (or it cannot be
         * read).
         */
        @JvmStatic
        fun findCalendarAccountId(context: Context): Long {
            val cursor = context.contentResolver.query(
                CalendarContract.Calendars.CONTENT_URI,
                arrayOf(CalendarContract.Calendars._ID),
                null,
                null,
                null
            ) ?: return -1
            cursor.use {
                return if (it.moveToFirst()) it.getLong(0) else -1
            }
        }
    }
}
