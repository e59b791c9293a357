/*
 * Vertical crosshair line that carries one CrossHariAnnotationLabel with automatic placement.
 * Under a ChartTheme it takes the theme's dashed pen and lets each label theme itself; any other
 * theme provider falls back to the base annotation's styling.
 */
package ct4.lib.ui.widget.chart.kline.crosshair

import android.content.Context

import chart.theme.ChartTheme
import com.ixvevio.charting.themes.IThemeProvider
import com.ixvevio.charting.visuals.annotations.LabelPlacement
import com.ixvevio.charting.visuals.annotations.VerticalLineAnnotation

class CrossHairVerticalLine(context: Context) : VerticalLineAnnotation(context) {

    init {
        annotationLabels.add(CrossHariAnnotationLabel(context).apply {
            labelPlacement = LabelPlacement.Auto
        })
    }

    override fun applyThemeProvider(themeProvider: IThemeProvider) {
        if (themeProvider is ChartTheme) {
            strokeProperty.setWeakValue(themeProvider.dashedPen)
            annotationLabels.forEach { it.applyThemeProvider(themeProvider) }
        } else {
            super.applyThemeProvider(themeProvider)
        }
    }
}
