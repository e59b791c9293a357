package chart.font

import android.util.TypedValue
import androidx.core.content.ContextCompat
import aop.advice2.AppUtils
import com.ixvevio.drawing.common.FontStyle
import com.ixvevio.extensions.builders.FontStyleBuilder
import ct4.lib.ui.R
import ct4.lib.ui.widget.CT4TextView

/**
 * The text styles of the charts: the app's typeface at 10sp.
 */
object ChartFontStyles {

    /**
     * Axis and tick labels, in the secondary text colour.
     */
    val labelStyle: FontStyle by lazy {
        ofColor(ContextCompat.getColor(AppUtils.getApplication(), R.color.font_c3))
    }

    /**
     * The chart text style in another colour.
     */
    fun ofColor(color: Int): FontStyle {
        return FontStyleBuilder(AppUtils.getApplication())
            .withTypeface(CT4TextView.Fonts.getTypeface())
            .withTextSize(10f, TypedValue.COMPLEX_UNIT_SP)
            .withTextColor(color)
            .build()
    }
}
