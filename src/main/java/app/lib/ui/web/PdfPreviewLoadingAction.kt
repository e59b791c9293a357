/*
 * Function object that switches the PDF preview's state layout to its EMPTY state.
 */
package app.lib.ui.web

import ct4.lib.ui.widget.statelayout.StateLayout

class PdfPreviewLoadingAction(private val activity: PdfPreviewActivity) : () -> Unit {
    override fun invoke() {
        activity.binding.stateLayout.showState(StateLayout.EMPTY)
    }
}
