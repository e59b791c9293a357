package timepicker

/**
 * The date and time picker of a reminder.
 */
class ReminderDateTimeDialog {
    /**
     * Receives the hour of day (0..23) each time the hour wheel settles.
     */
    fun interface OnHourChangeListener {
        fun onHourChanged(hour: Int)
    }
}
