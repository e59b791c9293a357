/*
 * As a dialog dismiss listener, puts the widget's top arrow back to zero rotation, undoing any
 * turn applied while the dialog was showing.
 */
package ct4.module.mine.widget

import android.content.DialogInterface

/**弹窗消失时重置箭头方向*/
class TopArrowResetListener(val widget: EarlyWarningConditionWidget) : DialogInterface.OnDismissListener {
    override fun onDismiss(di: DialogInterface?) {
        widget.binding.ivTArrow.rotation = 0f
    }
}
