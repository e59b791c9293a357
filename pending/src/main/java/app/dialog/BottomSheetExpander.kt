/*
 * Runs once to size and open a bottom sheet dialog: it takes the parent of the dialog's root view,
 * sets it to wrap its content, and sets its sheet behavior to skip the collapsed state. It then
 * attaches a SheetLayoutListener, which caps the height at maxHeight and expands the sheet after
 * the next layout pass.
 */
package app.dialog

import android.view.View
import android.view.ViewTreeObserver
import com.google.android.material.bottomsheet.BottomSheetBehavior
import ct4.lib.ui.dialog.base.BaseBottomSheetDialog

class BottomSheetExpander : Runnable {
    override fun run() {
        val viewObj = dialog.binding.root.parent
        // If the root has no parent, or the parent is not a View, nothing happens and no listener
        // is attached.
        if (viewObj is View) {
            val view: View = viewObj
            val params = view.getLayoutParams()
            // -2 is WRAP_CONTENT, so the height is measured before the listener compares it with
            // maxHeight.
            params.height = -2
            view.setLayoutParams(params)
            val behavior: BottomSheetBehavior<View> = BottomSheetBehavior.from(view)
            behavior.setSkipCollapsed(true)
            val vto: ViewTreeObserver = view.getViewTreeObserver()
            vto.addOnGlobalLayoutListener(
                SheetLayoutListener(
                    dialog,
                    view,
                    maxHeight,
                    behavior
                )
            )
        }
    }

    val dialog: BaseBottomSheetDialog
    val maxHeight: Int
    constructor(dialog: BaseBottomSheetDialog, maxHeight: Int) : super()
    {
        this.dialog = dialog
        this.maxHeight = maxHeight
    }
}
