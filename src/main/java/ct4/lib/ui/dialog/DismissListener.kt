/*
 * XPopup callback that forwards a popup's dismissal to the dialog's dismissListener.
 */
package ct4.lib.ui.dialog

import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.interfaces.SimpleCallback

class DismissListener(val target: EarlyWarningRemindDialog) : SimpleCallback() {
    override fun onDismiss(popupView: BasePopupView) {
        target.dismissListener()
    }
}
