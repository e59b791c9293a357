/*
 * Turns an x-axis position into a date label. The position is rounded to a data index and mapped
 * to its date. The date is then formatted with a pattern chosen by the configured period and the
 * current language.
 */
package app.chart.providers

import chartconfig.KLineConfig
import com.evretra.bls.news.flashlist.view.AopCallDispatcher
import com.ixvevio.charting.numerics.labelProviders.TradeChartAxisLabelProvider
import com.ixvevio.core.utility.ComparableUtil
import ct4.common.language.LanguageHelper
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * 自定义日期标签提供器
 */
class DateAxisLabelProvider(
    val config: KLineConfig
) : TradeChartAxisLabelProvider() {

    override fun formatLabel(dataValue: Comparable<*>?): CharSequence {
        if (dataValue == null) return ""

        // dataValue must be a Double; any other type throws ClassCastException.
        val xPosition = AopCallDispatcher.roundDoubleToInt(dataValue as Double)
        val xValue = transformIndexToData(xPosition)
        val time = ComparableUtil.toDate(xValue).time

        val period = config.period
        val ordinal = LanguageHelper.currentLanguage.ordinal
        // Periods up to 240 show day and time, and longer ones show the full date; language
        // ordinals 0 and 1 get numeric year-first patterns, others a month name or month-first
        // order.
        val pattern = if (period <= 240) {
            if (ordinal != 0 && ordinal != 1) "MMM dd HH:mm" else "MM/dd HH:mm"
        } else {
            if (ordinal != 0 && ordinal != 1) "MM-dd,yyyy" else "yyyy/MM/dd"
        }

        val formatted = if (!pattern.isBlank()) {
            SimpleDateFormat(pattern, Locale.getDefault()).format(time)
        } else {
            null
        }
        return formatted ?: super.formatLabel(dataValue)
    }
}
