package reminder

import reminder.ui.CalendarReminderDialog2

/**
 * Reminder callbacks of the calendar lists.
 */
object ReminderHelper {

    /**
     * Told when a reminder was set or removed, so the list can redraw its reminder icons.
     */
    fun interface OnReminderListener : CalendarReminderDialog2.OnReminderListener
}
