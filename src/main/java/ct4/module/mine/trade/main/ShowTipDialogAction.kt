/*
 * Function object that builds and shows a new AddWayDialog on each invocation.
 */
package ct4.module.mine.trade.main

import ct4.lib.ui.dialog.AddWayDialog

class ShowTipDialogAction(
    private val activity: AccountManagementActivity
) : () -> Unit {
    override fun invoke() {
        AddWayDialog(activity).show()
    }
}
