package ct4.module.mine.trade.details

import android.app.Dialog
import android.content.Context

class AccountActionDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {
    /**
     * Null means the dialog has no action to run.
     */
    var action: DetailOpenAction? = null

    /** The confirm action, run before the dialog closes. */
    val onConfirm: (() -> Unit)? get() = action
}
