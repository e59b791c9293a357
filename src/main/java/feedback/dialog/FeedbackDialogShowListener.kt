/*
 * Makes an order-feedback bottom sheet open fully expanded as soon as its dialog is shown. It is
 * registered as a show listener for an OrderFeedbackBottomDialog, and on show it finds the
 * Material bottom-sheet container, stretches it to full height and forces its behavior into the
 * expanded state.
 */
package feedback.dialog

import android.content.DialogInterface
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import ct4.lib.ui.manager.feedback.OrderFeedbackBottomDialog

class FeedbackDialogShowListener(private val dialog: OrderFeedbackBottomDialog) :
    DialogInterface.OnShowListener {
    override fun onShow(dialogInterface: DialogInterface) {
        val dialogHeight = OrderFeedbackBottomDialog.defaultCode
        // The cast throws ClassCastException if this listener is attached to a dialog that is not
        // a BottomSheetDialog.
        val bottomSheetDialog = dialogInterface as BottomSheetDialog
        // design_bottom_sheet is the container view that BottomSheetDialog inflates around its
        // content; if it cannot be found, the sheet keeps its default sizing.
        val bottomSheet: FrameLayout? =
            bottomSheetDialog.findViewById(R.id.design_bottom_sheet) as FrameLayout?
        if (bottomSheet != null) {
            bottomSheet.layoutParams.height =
                ViewGroup.LayoutParams.MATCH_PARENT
            val behavior: BottomSheetBehavior<FrameLayout> = BottomSheetBehavior.from(bottomSheet)
            // With collapsed skipped, dragging the sheet down moves it from expanded to hidden
            // instead of stopping at the peek height.
            behavior.setSkipCollapsed(true)
            behavior.setFitToContents(true)
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
        }
    }
}
