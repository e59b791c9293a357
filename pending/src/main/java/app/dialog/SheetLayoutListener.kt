/*
 * Runs once, after the first global layout of a bottom sheet view that is already wrap-content. It
 * caps the view's height at maxHeight when the dialog limits height, then expands the sheet and
 * unregisters itself.
 */
package app.dialog

import android.view.View
import android.view.ViewTreeObserver
import com.google.android.material.bottomsheet.BottomSheetBehavior
import ct4.lib.ui.dialog.base.BaseBottomSheetDialog

class SheetLayoutListener : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        if (dialog.limitHeight) {
            val v: View = view
            // With maxHeight 800, a measured height of 600 stays wrap-content and 1000 becomes a
            // fixed 800.
            val targetHeight = if (v.getHeight() <= maxHeight) -2 else maxHeight
            v.getLayoutParams().height = targetHeight
            v.requestLayout()
        }

        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        // Removing itself stops the height change from triggering another pass.
        view.getViewTreeObserver().removeOnGlobalLayoutListener(this)
    }

    val dialog: BaseBottomSheetDialog
    val view: View
    val maxHeight: Int
    val behavior: BottomSheetBehavior<View>
    constructor(dialog: BaseBottomSheetDialog, view: View, maxHeight: Int, behavior: BottomSheetBehavior<View>) : super() {
        this.dialog = dialog
        this.view = view
        this.maxHeight = maxHeight
        this.behavior = behavior
    }
}
