/*
 * Sets the bottom arrow's rotation back to zero when the dialog it is listening to is dismissed.
 */
package ct4.module.mine.widget

import android.content.DialogInterface

class BottomArrowResetListener(val widget: EarlyWarningConditionWidget) : DialogInterface.OnDismissListener {
    override fun onDismiss(di: DialogInterface?) {
        widget.binding.ivCArrow.rotation = 0f
    }
}
