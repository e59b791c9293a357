package ct4.module.trading.revise.view

import android.content.Context
import ct4.lib.ui.dialog.SingleChoiceListDialog
import ct4.module.trading.R

/**
 * Shows the expiration choices of a pending order, [selected] marked; [onPick] gets the index
 * chosen.
 */
@Suppress("FunctionName")
fun PopExpirationList(context: Context, selected: Int, options: List<String>, onPick: (Int) -> Unit) {
    SingleChoiceListDialog(
        context,
        context.getString(R.string.trading_order_expiration_time),
        options,
        selected
    ) { onPick(it.index) }.show()
}
