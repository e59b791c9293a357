package ct4.module.market.common.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import theme.ThemeColors

/**
 * A quote number coloured by its direction: up colour when rising, down colour when falling, the
 * text's own colour when flat (null).
 */
class NumberTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private val flatColor = currentTextColor

    fun setNumber(number: String?, isUp: Boolean?) {
        text = number ?: "--"
        setTextColor(
            when (isUp) {
                true -> ThemeColors.getInstance().upColor
                false -> ThemeColors.getInstance().downColor
                null -> flatColor
            }
        )
    }

    fun setTrendText(number: String?, isUp: Boolean?) = setNumber(number, isUp)
}
