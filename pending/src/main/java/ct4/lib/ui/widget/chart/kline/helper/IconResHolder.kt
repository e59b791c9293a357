package ct4.lib.ui.widget.chart.kline.helper

import androidx.annotation.DrawableRes

class IconResHolder {

    /**
     * 0 means no drawable is set, because Android never assigns resource ID 0.
     */
    @DrawableRes
    var resId: Int = 0

}
