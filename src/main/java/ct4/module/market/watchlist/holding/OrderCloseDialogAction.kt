/*
 * Asks for confirmation before acting on orders, and posts TRADE_ORDER_CUSTOM only when the user
 * confirms. Index 0 selects the close-position messages, and any other index selects the
 * cancel-pending ones. Type 1, 2 and any other value pick the profit, loss and all variants.
 */
package ct4.module.market.watchlist.holding

import com.jeremyliao.liveeventbus.LiveEventBus

import ct4.common.entity.trading.TradeOrderCustomBean
import ct4.lib.ui.dialog.CT4AlertDialog
import ct4.module.market.R
import aop.model.ShareBundleHelper

class OrderCloseDialogAction(private val index: Int, private val fragment:HoldingMainFragment) : (Int) -> Unit {
  override fun invoke(type: Int) {
    val messageRes =
            when (type) {
              // For example, index 1 with type 2 shows the cancel-pending-limit tip, while index 0
              // with type 5 shows the close-all tip.
              1 ->
                      if (index == 0) R.string.trading_order_close_profit_tip
                      else R.string.trading_order_cancel_pending_stop_tip

              2 ->
                      if (index == 0) R.string.trading_order_close_loss_tip
                      else R.string.trading_order_cancel_pending_limit_tip

              else ->
                      if (index == 0) R.string.trading_order_close_all_tip
                      else R.string.trading_order_cancel_pending_all_tip
            }

    // The title is left empty, and the message and both buttons use font_c1.
    val builder = CT4AlertDialog.Builder(fragment.requireContext())
    builder.title = ""
    val message = fragment.getString(messageRes)
    builder.message = message
    builder.messageColor = R.color.font_c1
    builder.negativeTextColor = R.color.font_c1
    builder.positiveTextColor = R.color.font_c1
    builder.negativeText = ShareBundleHelper.getContextString(R.string.common_cancel)
    // Only confirming posts the event. It carries both index and type so listeners know which orders
    // are meant.
    builder.setPositiveButton(ShareBundleHelper.getContextString(R.string.common_ok)) {
      LiveEventBus.get<Any>("TRADE_ORDER_CUSTOM").post(TradeOrderCustomBean(index, type))
    }
    CT4AlertDialog(builder).showDialog()
  }
}
