package ct4.module.mine.trade.details

import android.content.Context
import ct4.lib.ui.dialog.CT4AlertDialog

/**
 * A confirmation prompt with a title, a message and cancel / confirm buttons; [onConfirm] runs
 * only when the user confirms.
 */
class PromptDialog(
    context: Context,
    title: String,
    message: String,
    cancelText: String,
    confirmText: String,
    onConfirm: () -> Unit
) {
    private val dialog = CT4AlertDialog(CT4AlertDialog.Builder(context).apply {
        this.title = title
        this.message = message
        negativeText = cancelText
        setPositiveButton(confirmText, onConfirm)
    })

    fun show() {
        dialog.showDialog()
    }
}
