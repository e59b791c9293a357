package ct4.module.trading.common

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * Text coloured by trade direction: buy orders (types 0, 2, 4) in the rise colour, sell orders
 * (1, 3, 5) in the fall colour.
 */
class TradeDirectionTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    fun setTradeDirectionStyle(orderType: Int?) {
        orderType ?: return
        setTextColor(if (orderType % 2 == 0) BUY_COLOR else SELL_COLOR)
    }

    private companion object {
        const val BUY_COLOR = 0xFF00A480.toInt()
        const val SELL_COLOR = 0xFFE5484D.toInt()
    }
}
