package chart

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * A calendar history chart whose x values are indexes into its data: the date of each point, and
 * how many points there are.
 */
interface ChartDates {

    /** The release time (ms) of the point at index, or null outside the data. */
    fun dateAt(index: Int): Long?

    /** How many points the chart holds. */
    fun pointCount(): Int

    companion object {
        /** The label an x axis shows for a point's date. */
        fun label(time: Long?): String =
            if (time == null || time <= 0L) "" else SimpleDateFormat("yyyy/MM", Locale.getDefault()).format(Date(time))
    }
}
