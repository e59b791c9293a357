/*
 * Passes each touch event to the gesture detector. Returning false leaves the event unconsumed, so
 * the view's own handling still runs.
 */
package chart.kline

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

class GestureTouchListener(val gestureDetector: GestureDetector) : View.OnTouchListener {
  override fun onTouch(view: View?, event: MotionEvent): Boolean {
    gestureDetector.onTouchEvent(event)
    return false
  }
}
