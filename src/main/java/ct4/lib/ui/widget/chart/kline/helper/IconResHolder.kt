package ct4.lib.ui.widget.chart.kline.helper

import androidx.annotation.DrawableRes

class IconResHolder {

    /**
     * 0 means no drawable is set, because Android never assigns resource ID 0.
     */
    @DrawableRes
    var resId: Int = 0

    /**
     * Whether the icon shows filled; the K-line panel fills it while the chart does not follow the
     * newest bar.
     */
    var filled: Boolean = false

    fun toggleIconFill(fill: Boolean) {
        filled = fill
    }

}
