/*
 * A panel variant with fixed resource colors. Both axes draw font_c4 tick labels, no minor grid
 * lines and a grey_g7 solid major grid style 0.5 dp wide. The tick line uses color_FFA940 with a
 * dashed pen.
 */
package ct4.lib.ui.widget.chart.kline.panel

import android.annotation.SuppressLint

import com.ixvevio.charting.visuals.IxveVioSurface
import com.ixvevio.charting.visuals.axes.AxisBase
import com.ixvevio.drawing.common.FontStyle
import com.ixvevio.drawing.common.SolidPenStyle
import com.ixvevio.extensions.builders.AxisBuilder
import com.galvenia.common.utils.ResourceUtils

import ct4.lib.ui.R
import ct4.lib.ui.widget.chart.kline.tickline.TickLine

import chart.font.ChartFontStyles
import chart.theme.ChartTheme
import density.dpToPx

@SuppressLint("ClickableViewAccessibility")
class StyledKLinePanel(surface: IxveVioSurface) : KLinePanel(surface ) {

    override fun configureDateAxis(builder: AxisBuilder.CategoryDateAxisBuilder): AxisBase {
        // Major grid lines are turned off on the builder, but the axis that super builds still
        // gets a major grid line style.
        builder.withDrawMajorGridLines(false)
        builder.withTickLabelStyle(ChartFontStyles.ofColor(ResourceUtils.getColor(R.color.font_c4))).withDrawMinorGridLines(false)
        return super.configureDateAxis(builder).also {
            it.majorGridLineStyle = SolidPenStyle(ResourceUtils.getColor(R.color.grey_g7), true, (0.5f).dpToPx(), null)
        }
    }

    override fun configureNumericAxis(builder: AxisBuilder.NumericAxisBuilder): AxisBase {
        builder.withTickLabelStyle(ChartFontStyles.ofColor(ResourceUtils.getColor(R.color.font_c4))).withDrawMinorGridLines(false)
        return super.configureNumericAxis(builder).also {
            it.majorGridLineStyle = SolidPenStyle(ResourceUtils.getColor(R.color.grey_g7), true, (0.5f).dpToPx(), null)
        }
    }

    override fun createTickLine(): TickLine {
        // The dash pattern is 20 on and 10 off, and the label uses the same color as the line.
        return StyledTickLine(surface,
            ResourceUtils.getColor(R.color.color_FFA940),SolidPenStyle(ResourceUtils.getColor(R.color.color_FFA940), true, (0.5f).dpToPx(), floatArrayOf(20f, 10f)),
            ChartFontStyles.labelStyle
            )
    }

    class StyledTickLine(surface: IxveVioSurface, labelColor: Int?, linePen: SolidPenStyle,
                         labelStyle: FontStyle) : TickLine(surface, labelColor, linePen, labelStyle) {

        /**
         * Ignores theme changes, so applyTheme in KLinePanel keeps these fixed colors.
         */
        override fun applyStyle(theme: ChartTheme) {
            //do nothing
        }
    }

}
