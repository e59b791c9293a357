package ct4.module.trading.positions

import com.jeremyliao.liveeventbus.LiveEventBus
import ct4.common.entity.trading.TradeOrderCustomBean
import ct4.lib.ui.dialog.CT4AlertDialog
import ct4.module.trading.R

/**
 * A choice of the positions page's "more" sheet. On page [index] 0 it closes positions (0 all, 1
 * the profitable, 2 the losing ones), on page 1 it cancels pending orders (0 all, 1 stop, 2 limit),
 * after a confirmation; the request goes out on TRADE_ORDER_CUSTOM.
 */
class PositionsSelectCallback(private val index: Int, private val fragment: TradingPositionsFragment) : (Int) -> Unit {
    override fun invoke(choice: Int) {
        val messageRes = when (choice) {
            1 -> if (index == 0) R.string.trading_order_close_profit_tip else R.string.trading_order_cancel_pending_stop_tip
            2 -> if (index == 0) R.string.trading_order_close_loss_tip else R.string.trading_order_cancel_pending_limit_tip
            else -> if (index == 0) R.string.trading_order_close_all_tip else R.string.trading_order_cancel_pending_all_tip
        }
        val builder = CT4AlertDialog.Builder(fragment.requireContext())
        builder.message = fragment.getString(messageRes)
        builder.negativeText = fragment.getString(R.string.common_cancel)
        builder.setPositiveButton(fragment.getString(R.string.common_ok)) {
            LiveEventBus.get<TradeOrderCustomBean>("TRADE_ORDER_CUSTOM").post(TradeOrderCustomBean(index, choice))
        }
        CT4AlertDialog(builder).showDialog()
    }
}
