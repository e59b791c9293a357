package ct4.module.news.common.helper

/**
 * Shared helper for removing reminder events from the system calendar; the reminder dialog
 * creates it on first use.
 */
class CalendarEventHelper {

    companion object {
        @JvmStatic
        var instance: CalendarEventHelper? = null
    }
}
