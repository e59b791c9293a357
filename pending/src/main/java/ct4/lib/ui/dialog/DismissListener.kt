package ct4.lib.ui.dialog

import kotlin.jvm.internal.k_2

/**
 * Forwards onDismiss to the owning EarlyWarningRemindDialog's dismissListener.
 */
class DismissListener(val target: EarlyWarningRemindDialog) : k_2(8) {
    override fun onDismiss() {
        target.dismissListener()
    }
}
