package ct4.module.news.common.helper

import android.os.Handler
import android.os.Looper
import ct4.module.news.database.NewsDatabaseHelper

/**
 * Loads the stored reminders into [CalendarHelper.reminders], dropping those whose event time
 * has passed, then runs [onLoaded] on the main thread.
 */
class CalendarRemindTask(private val now: Long, private val onLoaded: () -> Unit) : Runnable {
    override fun run() {
        try {
            val dao = NewsDatabaseHelper.instance.database.calendarDao()
            val all = dao.getAll()
            CalendarHelper.reminders.clear()
            for (entity in all) {
                if (entity.eventTime < now) {
                    dao.delete(entity.key)
                } else {
                    CalendarHelper.reminders[entity.key] = entity
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            CalendarHelper.isRemindPending = false
        }
        Handler(Looper.getMainLooper()).post { onLoaded() }
    }
}
