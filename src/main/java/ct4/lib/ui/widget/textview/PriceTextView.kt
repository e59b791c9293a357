/*
 * Shows a price whose text color follows the trend. updateTrend colors by direction and turns
 * placeholder input into "--". setPriceText always uses the neutral color.
 */
package ct4.lib.ui.widget.textview

import android.content.Context
import android.util.AttributeSet
import ct4.lib.ui.R
import ct4.lib.ui.widget.CT4TextView
import theme.ThemeColors

class PriceTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CT4TextView(context, attrs, defStyleAttr) {

    init {
        if (!isInEditMode) {
            setTextResColor(R.color.font_c2)
        }
    }

    fun updateTrend(price: String?, isRise: Boolean?) {
        // Null, blank and dash-style placeholders all become "--" in the theme's normal color.
        if (price == null || price.isBlank() || price == "-" || price == "--" || price == "- -" || price == "---" || price == "null") {
            text = "--"
            setTextColor(ThemeColors.getInstance().normalColor)
            return
        }
        // When isRise is null the text color is left as it was, so a color from an earlier call
        // stays.
        if (isRise == true) {
            setTextColor(ThemeColors.getInstance().riseColor)
        } else if (isRise == false) {
            setTextColor(ThemeColors.getInstance().fallColor)
        }
        text = price
    }

    fun setPriceText(price: String?) {
        setTextColor(ThemeColors.getInstance().normalColor)
        // Only null or blank input becomes "--"; a value such as "-" is shown as it is.
        text = if (price.isNullOrBlank()) "--" else price
    }

}
