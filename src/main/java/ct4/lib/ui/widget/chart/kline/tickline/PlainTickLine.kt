/*
 * Restyles the base tick line's annotation from a ChartTheme. The line takes the theme's cross
 * pen. Every label attached at call time gets the theme's label font and a
 * TickLabelSecondaryBackground.
 */
package ct4.lib.ui.widget.chart.kline.tickline

import androidx.annotation.ColorInt
import com.ixvevio.charting.visuals.IxveVioSurface
import com.ixvevio.drawing.common.FontStyle
import com.ixvevio.drawing.common.SolidPenStyle
import chart.theme.ChartTheme

internal class PlainTickLine(
    surface: IxveVioSurface,
    @ColorInt color: Int?,
    stroke: SolidPenStyle?,
    fontStyle: FontStyle?
) : TickLine(surface, color, stroke, fontStyle) {

    override fun applyStyle(theme: ChartTheme) {
        with(annotation) {
            stroke = theme.crossPen
            // Labels added after this call keep whatever style they were built with.
            annotationLabels
                .forEach { line ->
                    line.fontStyle = theme.labelStyle
                    line.axisLabelStyle = TickLabelSecondaryBackground(theme)
                }
        }
    }
}
