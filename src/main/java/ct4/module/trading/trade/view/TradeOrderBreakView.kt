/*
 * Order form holding pending price, lots, stop loss, take profit, remark and an expiration choice.
 * Expiration picks write straight into the view's single TradeOrderParam. buildOrderParam later
 * fills the remaining fields from the inputs into that same object and returns it, so a pick made
 * before building is carried into the built order. The host supplies symbolInfo for lot
 * conversion, listens to lot edits through setLotsValueChangeCallback and writes the computed
 * margin back with setMargin.
 */
package ct4.module.trading.trade.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.galvenia.common.utils.ResourceUtils
import ct4.common.entity.trading.SymbolInfoBean
import ct4.common.entity.trading.TradeOrderParam
import ct4.lib.ui.dialog.SelectTimeDialog
import ct4.lib.ui.dialog.SingleChoiceListDialog
import ct4.module.trading.R
import ct4.module.trading.databinding.TradingTradeOrderBreakViewBinding
import app.format.TimeLabels
import views.ViewUtils2

class TradeOrderBreakView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * Inflated and attached to this layout during construction, before init runs, so the child
     * views exist when init sets their titles.
     */
    val binding = TradingTradeOrderBreakViewBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Only its contractSize is read, in buildOrderParam; while this is null, null is passed on.
     */
    var symbolInfo: SymbolInfoBean? = null
    var orderParam = TradeOrderParam()
    /**
     * Checked row when the expiration list opens; it changes only after a choice completes.
     */
    var expirationIndex: Int = DEFAULT_VALUE


    init {
        binding.pendingView.title = ViewUtils2.getString(R.string.trading_order_pending_price, this)
        binding.pendingView.setTip(ResourceUtils.getFormattedString(R.string.trading_order_pending_tip, 10))

        binding.lotsView.title = ViewUtils2.getString(R.string.trading_order_lots, this)
        binding.lotsView.setTip("--")

        binding.stopLossView.title = ViewUtils2.getString(R.string.trading_history_stop_loss, this)
        binding.takeProfitView.title = ViewUtils2.getString(R.string.trading_history_take_profit, this)
    }

    /**
     * Overwrites fields of the shared orderParam and returns that same object, so each call
     * replaces the previous call's values; expiration fields keep whatever the picker last set.
     */
    fun buildOrderParam(operation: Int): TradeOrderParam {
        orderParam.operation = operation

        // Text that isn't a number, such as an empty field or "1.2.3", becomes null; "1.25"
        // becomes 1.25.
        orderParam.price = binding.pendingView.value.toDoubleOrNull()
        orderParam.formatTicketAmount(binding.lotsView.value, symbolInfo?.contractSize)

        orderParam.stoploss = binding.stopLossView.value.toDoubleOrNull()
        orderParam.takeprofit = binding.takeProfitView.value.toDoubleOrNull()
        orderParam.comment = binding.etRemark.text.toString()
        return orderParam
    }

    fun showExpirationPicker(expirationList: List<String>) {
        // The row is matched by comparing its title against the two fixed labels; any other title
        // is handled as a custom time.
        SingleChoiceListDialog(context, ResourceUtils.getString(R.string.trading_order_expiration_time), expirationList, expirationIndex) { item ->
            if (item.title == TimeLabels.labelForType(1)) {
                expirationIndex = item.index
                orderParam.expirationType = 1
                orderParam.expiration = null
                binding.tvExpirationSelect.text = TimeLabels.labelFor(orderParam.expiration, orderParam.expirationType)
            } else if (item.title == TimeLabels.labelForType(2)) {
                expirationIndex = item.index
                orderParam.expirationType = 2
                orderParam.expiration = null
                binding.tvExpirationSelect.text = TimeLabels.labelFor(orderParam.expiration, orderParam.expirationType)
            } else {
                // Custom expiration: pick a time; going back reopens the list
                val dialog = SelectTimeDialog(context)
                // Cancelling changes nothing, because state is written only in timeListener.
                dialog.setOnCancelListener { showExpirationPicker(expirationList) }
                dialog.timeListener = { time ->
                    expirationIndex = item.index
                    orderParam.expirationType = 8
                    orderParam.expiration = time
                    binding.tvExpirationSelect.text = TimeLabels.labelFor(orderParam.expiration, orderParam.expirationType)
                }
                dialog.show()
            }
        }.show()
    }

    /**
     * Lists the expiration kinds in [options]; [onSelect] gets the label picked. The current label
     * is marked.
     */
    fun onShowSelectView(
        expiration: Long?,
        options: List<String>,
        markCurrent: Boolean,
        anchor: android.view.View,
        dimAmount: Float,
        onSelect: (String) -> Unit
    ) {
        // indexOf gives -1 when the shown label isn't in options, so that case matches markCurrent
        // being false.
        val current = if (markCurrent) options.indexOf(binding.tvExpirationSelect.text.toString()) else -1
        ct4.lib.ui.dialog.SingleChoiceListDialog(
            context,
            ViewUtils2.getString(R.string.trading_order_expiration_time, this),
            options,
            current
        ) { onSelect(it.title) }.show()
    }

    fun setLotsValueChangeCallback(valueChangeCallback: (String) -> Unit) {
        binding.lotsView.valueChangeCallback = valueChangeCallback
    }

    fun setMargin(margin: String) {
        // Replaces the "--" placeholder set in init with the margin label followed by the given
        // text.
        binding.lotsView.setTip(ViewUtils2.getString(R.string.trading_order_expect_margin, this) + margin)
    }

}
