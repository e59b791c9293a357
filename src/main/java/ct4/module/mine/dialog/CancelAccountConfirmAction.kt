/*
 * Function object that runs a CancelAccountDialog's confirm callback when invoked.
 */
package ct4.module.mine.dialog

class CancelAccountConfirmAction(private val dialog: CancelAccountDialog) : () -> Unit {
    override fun invoke() {
        dialog.confirmCallback.invoke()
    }
}
