/*
 * Gives a crosshair annotation label a rounded solid background chosen by kind. For DEFAULT_STYLE
 * the owner must be a ChartTheme, and the colour follows its dark-theme flag. For any other kind
 * the owner must be a ThemedTickLine, whose color2 is used. A wrong owner type fails the cast, and
 * a null color2 throws.
 */
package ct4.lib.ui.widget.chart.kline.crosshair

import com.evretra.commonlib.utils.ScreenUtil

import android.graphics.drawable.PaintDrawable

import density.dp
import chart.theme.ChartTheme
import com.ixvevio.charting.visuals.annotations.AnnotationLabel
import com.ixvevio.core.common.Action1
import com.galvenia.common.utils.ResourceUtils

import ct4.lib.ui.R
import ct4.lib.ui.widget.chart.kline.tickline.ThemedTickLine

class LabelBackgroundAction(private val owner: Any, private val kind: Int) :
    Action1<AnnotationLabel> {

    override fun execute(item: AnnotationLabel) {
        when (kind) {
            CrossHariAnnotationLabel.DEFAULT_STYLE -> {
                val roundRadius = 1
                val color = if ((owner as ChartTheme).isDarkTheme) {
                    R.color.color_1E222B
                } else {
                    R.color.bm_white
                }
                item.background = PaintDrawable(ResourceUtils.getColor(color)).apply {
                    // Both branches use a 1 dp corner radius, converted by different helpers.
                    setCornerRadius(ScreenUtil.dp2px(roundRadius).toFloat())
                }
            }

            else -> {
                val roundRadius = 1
                item.background = PaintDrawable(
                    (owner as ThemedTickLine).color2!!.toInt()
                ).apply {
                    setCornerRadius(roundRadius.dp.toFloat())
                }
            }
        }
    }
}
