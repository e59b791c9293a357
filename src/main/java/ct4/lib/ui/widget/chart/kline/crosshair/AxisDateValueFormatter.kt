/*
 * Formats the crosshair's x-axis label as a date and time. When the axis uses a
 * DateAxisLabelProvider, the crosshair position is turned into an index, mapped back to its data
 * value and converted to a date. That date is printed with a pattern chosen by the current
 * language. Otherwise, or when no date results, the provider's own label formatting is used.
 */
package ct4.lib.ui.widget.chart.kline.crosshair

import app.chart.providers.DateAxisLabelProvider
import ct4.common.language.LanguageHelper
import com.evretra.bls.news.flashlist.view.roundDoubleToInt
import com.ixvevio.charting.visuals.annotations.IFormattedValueProvider
import com.ixvevio.charting.visuals.axes.AxisInfo
import com.ixvevio.core.utility.ComparableUtil

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * 十字线横坐标标签显示为日期时间
 */
class AxisDateValueFormatter : IFormattedValueProvider {

    override fun formatValue(info: AxisInfo): CharSequence {
        val labelProvider = info.axis.labelProvider
        return if (labelProvider is DateAxisLabelProvider) {
            // The dataValue is cast to Double, so an axis reporting another type throws here.
            val dataValue = labelProvider.transformIndexToData((info.dataValue as Double).roundDoubleToInt())
            val date = ComparableUtil.toDate(dataValue)
            // 前两种语言使用年份在前的日期格式
            val pattern = when (LanguageHelper.currentLanguage.ordinal) {
                0, 1 -> "yyyy/MM/dd HH:mm"
                else -> "MM/dd/yyyy HH:mm"
            }
            val formatDate = if (date != null && pattern.isNotBlank()) {
                SimpleDateFormat(pattern, Locale.getDefault()).format(date)
            } else {
                null
            }
            formatDate ?: labelProvider.formatLabel(info.dataValue)
        } else {
            labelProvider.formatLabel(info.dataValue)
        }
    }
}
