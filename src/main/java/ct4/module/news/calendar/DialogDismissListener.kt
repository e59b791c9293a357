/*
 * Turns the holder's influence arrow back to 0 degrees when the influence dialog is dismissed.
 */
package ct4.module.news.calendar

import android.content.DialogInterface

/**
 * @description 上下影响
 */
class DialogDismissListener(private val arrowHolder: CalendarItemViewHolder): DialogInterface.OnDismissListener {
    override fun onDismiss(di: DialogInterface?) {
        arrowHolder.influenceView.binding.ivArrow.rotation = 0f
    }
}
