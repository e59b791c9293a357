/*
 * Caps the revise dialog's content height: on each global layout pass, content taller than
 * DialogPopups.maxPopupHeight is clamped to that height and laid out again.
 */
package ct4.module.trading.revise.view

import android.view.ViewTreeObserver
import ct4.lib.ui.dialog.DialogPopups
import ct4.module.trading.databinding.TradingReviseDialogBinding

class TradeReviseDialogLayoutListener(private val dialog: TradeReviseDialog) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        val maxPopHeight = DialogPopups.maxPopupHeight
        // The forced cast throws if the dialog's binding is null or of another type, so this
        // listener must only run while the binding exists.
        with(dialog.binding!! as TradingReviseDialogBinding) {
            // Once clamped, the next layout pass finds the height equal to the cap and skips the
            // request, so the relayout does not repeat.
            if (layoutContent.height > maxPopHeight) {
                layoutContent.layoutParams.height = maxPopHeight
                layoutContent.requestLayout()
            }
        }
    }

}
