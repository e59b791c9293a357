/*
 * Touch handler shared by two owners and chosen by type: with 0 it guards a SelectTimeDialog's
 * bottom sheet, and any other value turns touches on a FloatingWindow into dismiss gestures. The
 * target is cast on every event, so it must match the type or a ClassCastException is thrown. It
 * always returns false, so the view still gets each event.
 */
package ct4.lib.ui.dialog

import android.view.MotionEvent
import android.view.View
import floating.FloatingWindow

class TouchListener(private val target: Any, private val type: Int) : View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        when (type) {
            0 -> {
                val timeDialog = target as SelectTimeDialog

                when (event.action) {
                    // Sheet dragging is switched off for the length of a touch and restored on up
                    // or cancel, so a vertical move on this view is not taken as a drag of the
                    // sheet.
                    MotionEvent.ACTION_DOWN -> timeDialog.bottomSheetBehavior?.isDraggable = false
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> timeDialog.bottomSheetBehavior?.isDraggable = true
                }
            }
            else -> {
                val swTasWindow = target as FloatingWindow

                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        // The start point is stored as whole pixels, and the move and up handling
                        // measure from it.
                        swTasWindow.downY = event.y.toInt()
                        swTasWindow.downX = event.x.toInt()
                    }
                    MotionEvent.ACTION_MOVE -> {
                        // A positive vMove means the finger went up. The thresholds use integer
                        // halves: with a 200px-high content view, rising from y=300 to y=190 gives
                        // 110 > 100, which closes the window.
                        val vMove: Float = swTasWindow.downY - event.y
                        val hMove: Float = swTasWindow.downX - event.x
                        if (vMove > swTasWindow.contentView.measuredHeight / 2) {
                            swTasWindow.close()
                        } else if (vMove < -swTasWindow.contentView.measuredHeight / 2) {
                            // A downward swipe past half the height runs the pending action once,
                            // clearing the flag before the call, and then closes.
                            if (swTasWindow.actionPending) {
                                swTasWindow.actionPending = false
                                swTasWindow.performAction()
                            }
                            swTasWindow.close()
                        } else if (Math.abs(hMove) > swTasWindow.contentView.measuredWidth / 4) {
                            swTasWindow.close()
                        }
                    }
                    MotionEvent.ACTION_UP -> {
                        val vMove: Float = event.y - swTasWindow.downY
                        val hMove: Float = event.x - swTasWindow.downX
                        // A tap must stay within an eighth of the height and a twentieth of the
                        // width, for example 25px and 20px on a 200x400 view.
                        if (Math.abs(vMove) < swTasWindow.contentView.measuredHeight / 8 && Math.abs(hMove) < swTasWindow.contentView.measuredWidth / 20) {
                            if (swTasWindow.actionPending) {
                                swTasWindow.actionPending = false
                                swTasWindow.performAction()
                            }
                            swTasWindow.close()
                        }
                    }
                }
            }
        }
        return false
    }
}
