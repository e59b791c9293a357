/*
 * Crosshair line label that, under a ChartTheme, takes the theme's crosshair text style and gets
 * its background from LabelBackgroundAction in DEFAULT_STYLE; other providers use the base label
 * theming.
 */
package ct4.lib.ui.widget.chart.kline.crosshair

import android.content.Context

import chart.theme.ChartTheme
import com.ixvevio.charting.themes.IThemeProvider
import com.ixvevio.charting.visuals.annotations.AnnotationLabel

/**
 * 十字线标注文本，竖线一般是日期，横线是价格
 */
class CrossHariAnnotationLabel(context: Context) : AnnotationLabel(context) {

    override fun applyThemeProvider(provider: IThemeProvider) {
        if (provider is ChartTheme) {
            fontStyleProperty.setWeakValue(provider.crossHairTextStyle)
            setAxisLabelStyle(LabelBackgroundAction(provider, DEFAULT_STYLE))
        } else {
            super.applyThemeProvider(provider)
        }
    }

    companion object {
        const val DEFAULT_STYLE = 0
    }
}
