/*
 * Market order form with lots, stop loss, take profit and remark inputs, where the price comes
 * from the caller rather than from a field. buildOrderParam writes these values into the view's
 * single TradeOrderParam and returns it. The host supplies symbolInfo, a lots change callback and
 * the margin text.
 */
package ct4.module.trading.trade.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import ct4.common.entity.trading.SymbolInfoBean
import ct4.common.entity.trading.TradeOrderParam
import ct4.module.trading.R
import ct4.module.trading.databinding.TradingTradeOrderMarketViewBinding
import views.ViewUtils2

class TradeOrderMarketView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    val binding = TradingTradeOrderMarketViewBinding.inflate(LayoutInflater.from(context), this, true)

    var symbolInfo: SymbolInfoBean? = null
    var orderParam = TradeOrderParam()
    /**
     * An Int, not a quote: it is the checked row of the deviation dialog, starting at 0, the
     * no-limit row.
     */
    var price = DEFAULT_VALUE

    init {
        binding.lotsView.title = ViewUtils2.getString(R.string.trading_order_lots, this)
        binding.lotsView.setTip("--")

        binding.stopLossView.title = ViewUtils2.getString(R.string.trading_history_stop_loss, this)
        binding.takeProfitView.title = ViewUtils2.getString(R.string.trading_history_take_profit, this)
    }

    /**
     * The caller's price is stored as given; blank or non-numeric stop loss and take profit become
     * null, and every call returns the same orderParam object.
     */
    fun buildOrderParam(price: Double, operation: Int): TradeOrderParam {
        orderParam.operation = operation

        orderParam.price = price
        orderParam.formatTicketAmount(binding.lotsView.value, symbolInfo?.contractSize)

        orderParam.stoploss = binding.stopLossView.value.toDoubleOrNull()
        orderParam.takeprofit = binding.takeProfitView.value.toDoubleOrNull()
        orderParam.comment = binding.etRemark.text.toString()
        return orderParam
    }


    /**
     * Picks the allowed price deviation: "no limit" or a number of points; the choice goes to
     * [SlippageSelector].
     */
    fun onErrorSelectClick() {
        // The no-limit row comes first, so array entry i sits at row i + 1.
        val options = listOf(ViewUtils2.getString(R.string.trading_order_no_limit, this)) +
            resources.getStringArray(R.array.trading_order_deviation_points)
        ct4.lib.ui.dialog.SingleChoiceListDialog(
            context,
            ViewUtils2.getString(R.string.trading_order_deviation, this),
            options,
            price,
            SlippageSelector(this)
        ).show()
    }

    fun setLotsValueChangeCallback(valueChangeCallback: (String) -> Unit) {
        binding.lotsView.valueChangeCallback = valueChangeCallback
    }

    fun setMargin(margin: String) {
        // Replaces the "--" tip set in init.
        binding.lotsView.setTip(ViewUtils2.getString(R.string.trading_order_expect_margin, this) + margin)
    }

}
