@file:JvmName("DateFormatKtx")

package ct4.lib.ui.dialog

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The calendar day of this date, "yyyy-MM-dd", for comparing days. */
fun Date.formatDate(): String = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(this)

/** The calendar day of this epoch-millisecond time, "yyyy-MM-dd". */
fun Long.formatDate(): String = Date(this).formatDate()

/** The short day label of this epoch-millisecond time, "MM/dd". */
fun Long.formatDate21(): String = SimpleDateFormat("MM/dd", Locale.getDefault()).format(Date(this))

/** This date with the seconds dropped, as the time wheels show whole minutes. */
fun Date.formatDate2(): Date = Date(time / 60_000L * 60_000L)
