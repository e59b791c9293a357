package app.lib.ui.web

class PdfPreviewLoadingAction(private val activity: PdfPreviewActivity) : () -> Unit {
    override fun invoke() {
        activity.binding.stateLayout.showState(1)
    }
}
