package bi

import theme.ThemeColors

/** The colours of a tick chart: the rising (price) line and the falling (volume) line. */
class ChartThemeColors(val priceValue: Int, val volumeValue: Int)

/** The tick chart colours of the chosen up/down scheme. */
fun themeColor(): ChartThemeColors {
    val colors = ThemeColors.current()
    return ChartThemeColors(colors.upColor, colors.downColor)
}
