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
                cb.invoke(ref.element)
            }
            else -> {
                val p0 = target as CalendarDetailPresenter2
                p0.histories = payload as List<CalendarHistoryBean>
                val datesReversed = java.util.ArrayList<Long>()
                for (i in 0 until p0.histories.size) {
                    datesReversed.add(p0.histories[i].releasedDate)
                }
                Collections.reverse(datesReversed)
                val act = p0.activity
                if (p0.loadingEnabled) {
                    if (p0.startDate == 0L) {
                        p0.startDate = p0.histories[0].releasedDate
                        val subMin = DateUtils.formatDate(p0.startDate, DateFormatHelper.getDatePattern())
                        val tvDateStart = act.tvDateStart
                        act.runOnUiThread { tvDateStart.text = subMin }
                    }
                    if (p0.endDate == 0L) {
                        p0.endDate = DateUtils.getCurrentTime()
                        val subMax = DateUtils.formatDate(p0.endDate, DateFormatHelper.getDatePattern())
                        val tvDateEnd = act.tvDateEnd
                        act.runOnUiThread { tvDateEnd.text = subMax }
                    }
                    p0.updateUnitLabel()
                    p0.loadingEnabled = false
                }
                val items = p0.histories
                var minVal = 9.223372E18f
                for (i in 0 until items.size) {
                    val item = items[i]
                    val actual = if (CalendarConfig.isEmptyValue(item.actual)) 0.0f
                    else java.lang.Float.parseFloat(item.actual)
                    val previous = if (CalendarConfig.isEmptyValue(item.previous)) 0.0f
                    else java.lang.Float.parseFloat(item.previous)
                    val consensus = if (CalendarConfig.isEmptyValue(item.consensus)) 0.0f
                    else java.lang.Float.parseFloat(item.consensus)
                    val revised = if (CalendarConfig.isEmptyValue(item.revised)) 0.0f
                    else java.lang.Float.parseFloat(item.revised)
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
                    p0.maxValue = java.lang.Math.max(maxVal, p0.maxValue)
                    p0.minValue = java.lang.Math.min(minVal, p0.minValue)
                }
                if (p0.minValue == 9.223372E18f) {
                    p0.minValue = 0.0f
                }
                val divisor = UnitFormatter.getDivisor(p0.calendarData)
                p0.maxValue = MathUtils.round(p0.maxValue / divisor).toFloat()
                p0.minValue = MathUtils.round(p0.minValue / divisor).toFloat()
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
                    item.unit = UnitFormatter.getUnitName(divisor)
                }
                val displayUnit = UnitFormatter.getUnitName(divisor)
                // Add padding below the minimum and above the maximum of the chart range
                val minVal2 = p0.minValue
                p0.minValue = minVal2 - abs(p0.maxValue - minVal2) * 0.25f
                val maxVal2 = p0.maxValue
                p0.maxValue = abs(maxVal2 - p0.minValue) * 0.5f + maxVal2
                val chartMax = p0.maxValue
                val chartMin = p0.minValue
                Logger.debug(
                    LogTag::class.java,
                    ">>>>$chartMax>>>>$chartMin"
                )
                act.runOnUiThread(
                    ShowChartRunnable(act, items, datesReversed, chartMax, chartMin, displayUnit)
                )
            }
        }
    }
}
