package time

/** How long a position was held, as the trading analysis shows it. */
object DurationFormatter {

    /** [seconds] as hours and minutes ("2h 5m"), or minutes and seconds under an hour ("5m 3s"). */
    fun formatDuration(seconds: Long): String {
        val h = seconds / 3600
        val m = seconds % 3600 / 60
        return if (h > 0) "${h}h ${m}m" else "${m}m ${seconds % 60}s"
    }
}
