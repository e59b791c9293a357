/*
 * Handles an expiration pick in the pending-order revise dialog. It updates the dialog's stored
 * index, the label shown and the change parameter's expiration key.
 */
package ct4.module.trading.revise.view

import ct4.lib.ui.dialog.SingleChoiceListDialog
import app.format.TimeLabels
import ct4.module.trading.databinding.TradingPendingReviseDialogBinding

/**
 * Expiration picked in the pending-order revise dialog: index 1 is a custom time, any other GTC.
 */
class ChoiceListener(private val owner: Any) : (SingleChoiceListDialog.ChoiceItemBean) -> Unit {
    override fun invoke(item: SingleChoiceListDialog.ChoiceItemBean) {
        val dialog = owner as TradePendingReviseDialog
        // Picking the index that is already selected returns at once, so the label and parameter
        // stay untouched.
        if (item.index == dialog.expirationIndex) return
        dialog.expirationIndex = item.index
        (dialog.binding as TradingPendingReviseDialogBinding).tvExpirationSelect.text = dialog.expirationOptions[item.index]
        // Index 1 maps to the custom-time key and every other index maps to GTC. For example,
        // index 0 and index 2 both give the GTC key.
        dialog.changeParam.expiration = if (item.index == 1) TimeLabels.KEY_EXPIRATION_CUSTOM else TimeLabels.KEY_EXPIRATION_GTC
    }
}
