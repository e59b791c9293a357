/*
 * Shows a percentage change inside a 4dp rounded border whose color follows the direction of the
 * change. updateChange turns placeholder input into "--" with a neutral border, and otherwise
 * appends "%" and adds "+" for a rise.
 */
package ct4.lib.ui.widget.textview

import android.content.Context
import android.util.AttributeSet
import com.galvenia.common.utils.ResourceUtils
import ct4.lib.ui.R
import ct4.lib.ui.widget.CT4RTextView
import com.evretra.commonlib.utils.ScreenUtil
import theme.ThemeColors

class ChgTextView  @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : CT4RTextView(context, attrs) {
    init {
        with(helper) {
            // Layout previews use the quote_up resource color, while at runtime the border starts
            // with the theme fall color.
            setBorderColorNormal(if (isInEditMode) context.getColor(R.color.quote_up) else
                ThemeColors.getInstance().fallColor)
            setCornerRadius(ScreenUtil.dp2px(4.0f))
        }
    }

    fun updateChange(change: String, isRise: Boolean?) {
        // Each of these placeholder forms is shown the same way, as "--".
        if (change.isBlank() || change == "-" || change == "--" || change == "- -" || change == "---" || change == "null") {
            text = "--"
            helper.setBorderColorNormal(ResourceUtils.getColor(R.color.font_c3))
            return
        }
        // For example "1.25" with isRise true becomes "+1.25%"; with isRise null the text is
        // "1.25%" and the border keeps its previous color.
        var chg = "$change%"
        if (isRise == true) {
            helper.setBorderColorNormal(ThemeColors.getInstance().riseColor)
            chg = "+$chg"
        } else if (isRise == false) {
            helper.setBorderColorNormal(ThemeColors.getInstance().fallColor)
        }
        text = chg
    }
}
