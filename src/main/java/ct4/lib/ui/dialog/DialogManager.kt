package ct4.lib.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.content.ContextWrapper
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView


/**
 * Shows dialogs one at a time: a dialog asked for while another is showing waits until that one
 * is dismissed.
 */
object DialogManager {
    private val queue = ArrayDeque<Dialog>()
    private var current: Dialog? = null

    @JvmStatic
    fun show(dialog: Dialog) {
        if (current?.isShowing == true) {
            queue.addLast(dialog)
            return
        }
        display(dialog)
    }

    /** Shows a popup view at once; popups do not wait in the dialog queue. */
    @JvmStatic
    fun show(popup: BasePopupView) {
        XPopup.Builder(popup.context).asCustom(popup).show()
    }

    private fun display(dialog: Dialog) {
        if (isFinishing(dialog)) {
            showNext()
            return
        }
        current = dialog
        dialog.setOnDismissListener { showNext() }
        dialog.show()
    }

    private fun showNext() {
        current = null
        queue.removeFirstOrNull()?.let { display(it) }
    }

    private fun isFinishing(dialog: Dialog): Boolean {
        var context = dialog.context
        while (context is ContextWrapper) {
            if (context is Activity) return context.isFinishing || context.isDestroyed
            context = context.baseContext
        }
        return false
    }
}
