package chart.theme

import android.content.Context
import androidx.core.content.ContextCompat
import ct4.lib.ui.R

/**
 * The colours of a K-line chart for a chart colour style (ChartSettingEntity.style): 1 is the
 * dark style, anything else the light one. Candles take the up and down quote colours.
 */
class ChartColors(context: Context, style: Int) {

    private val dark = style == 1

    val background: Int = if (dark) ContextCompat.getColor(context, ct4.common.R.color.theme_black_white_bg) else LIGHT_BG
    val areaBorderColor: Int = if (dark) 0xFF3A3F4B.toInt() else 0xFFE5E6EB.toInt()
    val majorGridColor: Int = if (dark) 0xFF2A2F3A.toInt() else 0xFFF0F1F3.toInt()
    val minorGridColor: Int = majorGridColor
    val candleStrokeUpColor: Int = ContextCompat.getColor(context, R.color.quote_up)
    val candleStrokeDownColor: Int = ContextCompat.getColor(context, R.color.quote_down)
    val candleFillUpColor: Int = candleStrokeUpColor
    val candleFillDownColor: Int = candleStrokeDownColor
    val lineSeriesColor: Int = 0xFF1677FF.toInt()
    val dashedColor: Int = if (dark) 0xFF5C6370.toInt() else 0xFFC9CDD4.toInt()
    val crossColor: Int = if (dark) 0xFFB0B5BF.toInt() else 0xFF86909C.toInt()
    val extraColor: Int = 0xFFFF9F1C.toInt()

    companion object {
        private const val LIGHT_BG = 0xFFFFFFFF.toInt()
    }
}
