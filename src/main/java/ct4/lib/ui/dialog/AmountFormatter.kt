/*
 * Formats values for two unrelated consumers, chosen by constructor. The no-argument form scales
 * amounts into a short number plus a unit suffix for thousands through trillions. The (Calendar,
 * SelectTimeDialog) form labels day offsets for a date wheel. Both fields are typed Any and cast
 * at each use, so calling an amount method on the calendar form, or getItem on the amount form,
 * throws ClassCastException. In the amount form, parseLong picks the divisor, formatDouble picks
 * the suffix, and formatLong joins the two.
 */
package ct4.lib.ui.dialog

import com.galvenia.common.utils.ResourceUtils
import ct4.lib.ui.R
import date.CalendarUtils
import app.format2.FormatUtils
import app.format2.ValueFormatter
import aop.advice2.AppUtils
import wheel.ItemTextAdapter
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class AmountFormatter : ValueFormatter, ItemTextAdapter {
  private val cachedCalendar: Any
  private val cachedClockOut: Any

  constructor() {
    // These are exclusive upper bounds, matched index for index with the suffixes below. Each
    // power of 1000 has bounds at 1, 3 and 11 times itself, so the suffix changes inside one
    // unit's range.
    cachedCalendar = longArrayOf(
      1000,
      3000,
      11000,
      1000000,
      3000000,
      11000000,
      1000000000,
      3000000000,
      11000000000,
      1000000000000,
      Long.MAX_VALUE
    )
    cachedClockOut = arrayOf(
      "", "ألف", "آلاف", "ألف", "مليون", "ملايين", "مليون", "مليار", "مليارات", "مليار", "تريليون"
    )
  }

  constructor(secondCalendar: Calendar, selectTimeDialog: SelectTimeDialog) {
    cachedCalendar = secondCalendar
    cachedClockOut = selectTimeDialog
  }

  /**
   * Returns the power of 1000 to divide by, based on the absolute value taken through
   * AppUtils.createIntegerFormat: 2500 gives 1000, and 999 gives 1.
   */
  override fun parseLong(mask: Double): Long {
    val ab = Math.abs(mask)
    val amount = AppUtils.createIntegerFormat().format(ab).toLong()
    return if (amount < 1000L) {
      1L
    } else if (amount < 1000000L) {
      1000L
    } else if (amount < 1000000000L) {
      1000000L
    } else if (amount < 1000000000000L) {
      1000000000L
    } else {
      1000000000000L
    }
  }

  /**
   * Returns the suffix at the index of the first bound above the amount: 2500 gives index 1, 5000
   * gives index 2, and 12000 gives index 3.
   */
  override fun formatDouble(mask: Double): String {
    val ab = Math.abs(mask)
    val amount = AppUtils.createIntegerFormat().format(ab).toLong()
    for (i in (cachedCalendar as LongArray).indices) {
      if (amount < (cachedCalendar as LongArray)[i]) {
        return (cachedClockOut as Array<String>)[i]
      }
    }
    // This is reached only when the amount equals Long.MAX_VALUE, the last bound.
    return (cachedClockOut as Array<String>)[(cachedClockOut as Array<String>).size - 1]
  }

  override fun formatLong(money: Long): String {
    val amount = money.toDouble()
    val mask2 = parseLong(amount)
    if (mask2 == 1L) {
      // Below 1000 the number is printed unscaled, followed by the index-0 suffix.
      return money.toString() + formatDouble((money / 1.0))
    } else if (mask2 == 1000L) {
      // One decimal is shown below 11 of the unit and none from there on: 2500 becomes 2.5 and
      // 15000 becomes 15, each followed by its suffix.
      return FormatUtils.formatPlain(
        (money / mask2.toDouble()),
        if (money >= 11000) 0 else 1
      ) + formatDouble((money / 1.0))
    } else if (mask2 == 1000000L) {
      return FormatUtils.formatPlain(
        (money / mask2.toDouble()),
        if (money >= 11000000) 0 else 1
      ) + formatDouble((money / 1.0))
    } else if (mask2 == 1000000000L) {
      return FormatUtils.formatPlain(
        (money / mask2.toDouble()),
        if (money >= 11000000000) 0 else 1
      ) + formatDouble((money / 1.0))
    }
    // A trillion and above is always printed with no decimals.
    return FormatUtils.formatPlain((money / mask2.toDouble()), 0) + formatDouble((money / 1.0))
  }

  override fun formatPrice(amount: Double): String {
    return formatRange(amount, amount)
  }

  override fun formatPair(left: Double, right: Double): String {
    // Only the suffix for left is returned; right is ignored.
    return formatDouble(left)
  }

  override fun formatRange(s: Double, e: Double): String {
    // e is scaled by the divisor chosen for s and printed to three decimals. formatPrice passes
    // the same value as both.
    return FormatUtils.formatPlain(e / parseLong(s), 3)
  }

  override fun getDayCount(): Int {
    return 365
  }

  override fun getItem(day: Int): String {
    // The label date is the base calendar plus day times the dialog's dayMillis. A result on the
    // base day shows the today string.
    val tomorrow = Calendar.getInstance()
    var calendar = (cachedCalendar as Calendar)
    tomorrow.timeInMillis =
        calendar.timeInMillis + day * (cachedClockOut as SelectTimeDialog).dayMillis

    if (CalendarUtils.isSameDay(tomorrow, calendar)) {
      return ResourceUtils.getString(R.string.common_today)!!
    }
    // Within the base year the label is month/day, and otherwise the full date. Each is followed
    // by the weekday name indexed by CalendarUtils.dayOfWeek minus one.
    return if (tomorrow[Calendar.YEAR] == calendar[Calendar.YEAR]) {
      "${
        SimpleDateFormat(
          "MM/dd",
          Locale.getDefault()
        ).format(tomorrow.time)
      } ${(cachedClockOut as SelectTimeDialog).weekNames[CalendarUtils.dayOfWeek(tomorrow) - 1]}"
    } else "${
      SimpleDateFormat(
        "yyyy-MM-dd",
        Locale.getDefault()
      ).format(tomorrow.time)
    } ${(cachedClockOut as SelectTimeDialog).weekNames[CalendarUtils.dayOfWeek(tomorrow) - 1]}"
  }
}
