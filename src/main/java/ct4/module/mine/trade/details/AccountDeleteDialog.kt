/*
 * A dialog whose holder gives AccountDeleteClickListener its way back to the detail screen.
 */
package ct4.module.mine.trade.details

import android.app.Dialog
import android.content.Context
import app.callback.PageCallbacks

class AccountDeleteDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {
    var holder: PageCallbacks? = null
}
