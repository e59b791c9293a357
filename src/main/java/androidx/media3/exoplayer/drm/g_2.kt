/*
 * Runs one deferred task chosen by kind. Kind 1 hands a Ref's current element to a stored
 * callback. Every kind other than 0 and 1 takes a calendar history list and stores it on the
 * presenter. It then works out the chart's value range, scales and rewrites each entry's values
 * into display units, pads the range and posts ShowChartRunnable to the UI thread. The calendar
 * path reads and writes the presenter's histories, startDate, endDate, loadingEnabled, minValue
 * and maxValue, so each run starts from whatever range earlier runs left behind.
 */
package androidx.media3.exoplayer.drm

import app.calendar.detail.CalendarDetailPresenter2
import calendar.CalendarConfig
import app.format2.FormatUtils
import format.UnitFormatter
import chartview.ShowChartRunnable
import ct4.module.news.common.bean.calendar.CalendarHistoryBean
import com.evretra.bls.uilib.utils.DateUtils
import dateformat.DateFormatHelper
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import logging.Logger
import logtag.LogTag
import mathutils.MathUtils
import java.util.Collections

/** Deferred action whose behaviour is selected by [kind]. */
class g_2(val kind: Int, val target: Any?, val payload: Any?) : java.lang.Runnable {

    /**
     * Fixes kind to 1, with the callback as target and the Ref as payload.
     */
    constructor(callback: (Any?) -> Unit, ref: Ref.ObjectRef<*>) : this(1, callback, ref)

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        val payload = this.payload
        val target = this.target
        when (kind) {
            // Kind 0 was media3's own DRM event dispatch, which the library now runs itself; the
            // app posts only kind 2.
            0 -> Unit
            1 -> {
                val cb = target as (Any?) -> Unit
                val ref = payload as Ref.ObjectRef<*>
                // The element is read when run executes, not at construction, so the callback
                // receives the last value assigned to the Ref before the task ran.
                cb.invoke(ref.element)
            }
            else -> {
                // Any kind other than 0 and 1 lands here, so the target must be a
                // CalendarDetailPresenter2 and the payload a List of CalendarHistoryBean, or the
                // casts throw ClassCastException.
                val presenter = target as CalendarDetailPresenter2
                presenter.histories = payload as List<CalendarHistoryBean>
                val datesReversed = java.util.ArrayList<Long>()
                for (i in 0 until presenter.histories.size) {
                    datesReversed.add(presenter.histories[i].releasedDate)
                }
                // The dates are gathered in list order and then reversed, so the chart gets them
                // in the opposite order to items; for example, d3, d2, d1 becomes d1, d2, d3.
                Collections.reverse(datesReversed)
                val act = presenter.activity
                if (presenter.loadingEnabled) {
                    if (presenter.startDate == 0L) {
                        // An unset start date is taken from the first history entry, so the list
                        // must not be empty here.
                        presenter.startDate = presenter.histories[0].releasedDate
                        val subMin = DateUtils.formatDate(presenter.startDate, DateFormatHelper.getDatePattern())
                        val tvDateStart = act.tvDateStart
                        // The date string is formatted on the current thread, and only the view
                        // update is posted to the UI thread.
                        act.runOnUiThread { tvDateStart.text = subMin }
                    }
                    if (presenter.endDate == 0L) {
                        // An unset end date defaults to the current time.
                        presenter.endDate = DateUtils.getCurrentTime()
                        val subMax = DateUtils.formatDate(presenter.endDate, DateFormatHelper.getDatePattern())
                        val tvDateEnd = act.tvDateEnd
                        act.runOnUiThread { tvDateEnd.text = subMax }
                    }
                    presenter.updateUnitLabel()
                    presenter.loadingEnabled = false
                }
                val items = presenter.histories
                var minVal = 9.223372E18f
                for (i in 0 until items.size) {
                    val item = items[i]
                    // Empty fields count as 0. Non-empty fields go through parseFloat, which
                    // throws NumberFormatException on non-numeric text.
                    val actual = if (CalendarConfig.isEmptyValue(item.actual)) 0.0f
                    else java.lang.Float.parseFloat(item.actual)
                    val previous = if (CalendarConfig.isEmptyValue(item.previous)) 0.0f
                    else java.lang.Float.parseFloat(item.previous)
                    val consensus = if (CalendarConfig.isEmptyValue(item.consensus)) 0.0f
                    else java.lang.Float.parseFloat(item.consensus)
                    val revised = if (CalendarConfig.isEmptyValue(item.revised)) 0.0f
                    else java.lang.Float.parseFloat(item.revised)
                    // The per-item maximum includes zeros from empty fields; an item with actual
                    // -2, previous -3 and the rest empty gives 0.
                    val maxVal = java.lang.Math.max(java.lang.Math.max(java.lang.Math.max(actual, previous), consensus), revised)
                    // Zero values count as missing and are left out of the minimum
                    if (actual != 0.0f) {
                        minVal = java.lang.Math.min(minVal, actual)
                    }
                    if (previous != 0.0f) {
                        minVal = java.lang.Math.min(minVal, previous)
                    }
                    if (consensus != 0.0f) {
                        minVal = java.lang.Math.min(minVal, consensus)
                    }
                    if (revised != 0.0f) {
                        minVal = java.lang.Math.min(minVal, revised)
                    }
                    // The presenter's bounds only ever widen, because each run compares against
                    // the values left by earlier runs.
                    presenter.maxValue = java.lang.Math.max(maxVal, presenter.maxValue)
                    presenter.minValue = java.lang.Math.min(minVal, presenter.minValue)
                }
                // If the sentinel survived, no usable minimum was found, and the minimum falls
                // back to 0.
                if (presenter.minValue == 9.223372E18f) {
                    presenter.minValue = 0.0f
                }
                // A single divisor, chosen from calendarData, scales both bounds and every item
                // below.
                val divisor = UnitFormatter.getDivisor(presenter.calendarData)
                presenter.maxValue = MathUtils.round(presenter.maxValue / divisor).toFloat()
                presenter.minValue = MathUtils.round(presenter.minValue / divisor).toFloat()
                // A second pass parses as double and writes the scaled values back into the same
                // beans. Zero or empty fields keep their original strings.
                for (i in 0 until items.size) {
                    val item = items[i]
                    val actual = if (CalendarConfig.isEmptyValue(item.actual)) 0.0
                    else java.lang.Double.parseDouble(item.actual)
                    val previous = if (CalendarConfig.isEmptyValue(item.previous)) 0.0
                    else java.lang.Double.parseDouble(item.previous)
                    val consensus = if (CalendarConfig.isEmptyValue(item.consensus)) 0.0
                    else java.lang.Double.parseDouble(item.consensus)
                    val revised = if (CalendarConfig.isEmptyValue(item.revised)) 0.0
                    else java.lang.Double.parseDouble(item.revised)
                    if (actual != 0.0) {
                        // The value is divided by the divisor, rounded by MathUtils.round, then
                        // formatted with arguments 3 and false before replacing the original
                        // string.
                        item.actual = FormatUtils.formatDecimal(
                            MathUtils.round(actual / divisor),
                            3,
                            false
                        )
                    }
                    if (consensus != 0.0) {
                        item.consensus = FormatUtils.formatDecimal(
                            MathUtils.round(consensus / divisor),
                            3,
                            false
                        )
                    }
                    if (previous != 0.0) {
                        item.previous = FormatUtils.formatDecimal(
                            MathUtils.round(previous / divisor),
                            3,
                            false
                        )
                    }
                    if (revised != 0.0) {
                        item.revised = FormatUtils.formatDecimal(
                            MathUtils.round(revised / divisor),
                            3,
                            false
                        )
                    }
                    // Every item gets the same unit name, derived from the shared divisor.
                    item.unit = UnitFormatter.getUnitName(divisor)
                }
                val displayUnit = UnitFormatter.getUnitName(divisor)
                // Add padding below the minimum and above the maximum of the chart range
                val minVal2 = presenter.minValue
                // The padding below is a quarter of the span. For example, min 10 and max 20 give
                // 10 - 10 * 0.25 = 7.5.
                presenter.minValue = minVal2 - abs(presenter.maxValue - minVal2) * 0.25f
                val maxVal2 = presenter.maxValue
                // The padding above uses the already lowered minimum. Continuing the example, |20
                // - 7.5| * 0.5 + 20 = 26.25.
                presenter.maxValue = abs(maxVal2 - presenter.minValue) * 0.5f + maxVal2
                // The bounds are copied into locals so the posted runnable gets the values as they
                // stand at this point.
                val chartMax = presenter.maxValue
                val chartMin = presenter.minValue
                Logger.debug(
                    LogTag::class.java,
                    ">>>>$chartMax>>>>$chartMin"
                )
                // Drawing is posted to the UI thread with the rewritten items, the reversed dates,
                // the padded bounds and the unit name.
                act.runOnUiThread(
                    ShowChartRunnable(act, items, datesReversed, chartMax, chartMin, displayUnit)
                )
            }
        }
    }
}
