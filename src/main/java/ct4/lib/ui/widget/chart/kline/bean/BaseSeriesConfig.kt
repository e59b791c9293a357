/*
 * Groups small mutable beans that hold series settings: plain and option parameters, a single
 * colour, a line style, and a horizontal line tied to a line style. LineStyleBean turns its width
 * code and dash type into a solid pen. Each style bean's sameStyle compares only its visual
 * fields.
 */
package ct4.lib.ui.widget.chart.kline.bean

import androidx.annotation.ColorInt

import com.ixvevio.drawing.common.PenStyle
import com.ixvevio.drawing.common.SolidPenStyle
import com.galvenia.common.utils.ResourceUtils

import ct4.lib.ui.R

import app.format.DashPattern

import option.AuthenticationOpenView

class BaseSeriesConfig {

    class ParameterBean(val title: String, var value: String = "0")

    /**
     * 颜色样式 修改单个颜色值
     * @param title 用于 UI 显示
     */
    class ColorStyleBean(val title: String, @ColorInt var color: Int = ResourceUtils.getColor(R.color.quote_up)) {
        /**
         * Only colour is compared, so beans with different titles can match, and null never
         * matches.
         */
        fun sameStyle(other: ColorStyleBean?): Boolean {
            if (other == null) return false
            return color == other.color
        }
    }

    class OptionParameterBean(val title: String, var value: AuthenticationOpenView, val options: List<AuthenticationOpenView> = emptyList())

    class HorizontalLineBean(val lineStyle: LineStyleBean, var value: Double)

    /**
     * @param title 用于 UI 显示
     */
    class LineStyleBean(
        val title: String, var color: Int = ResourceUtils.getColor(R.color.quote_up),
        var width: Int = 0, var type: Int = 0
    ) {

        /**
         * Width codes 1, 2 and 3 give strokes of 2, 3 and 4; any other code, including the default
         * 0, gives 1. For example, width 2 gives 3f.
         */
        @Suppress("SameParameterValue")
        fun getPenStyle(): PenStyle {
            return SolidPenStyle(
                color, true,
                when (width) {
                    1 -> 2f
                    2 -> 3f
                    3 -> 4f
                    else -> 1f
                }, DashPattern.dashPattern(type)
            )
        }

        fun sameStyle(other: LineStyleBean?): Boolean {
            if (other == null) return false
            // Title is ignored, so two beans match when colour, width and type are all equal.
            return color == other.color && width == other.width && type == other.type
        }
    }

}
