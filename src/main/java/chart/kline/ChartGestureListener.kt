/*
 * Adds empty hooks for modifier touches, cancels and touch-ups to SimpleOnGestureListener, so
 * subclasses override only what they use.
 */
package chart.kline

import android.view.GestureDetector
import android.view.MotionEvent
import com.ixvevio.core.utility.touch.ModifierTouchEventArgs

open class ChartGestureListener : GestureDetector.SimpleOnGestureListener() {

  open fun onModifierTouch(args: ModifierTouchEventArgs) {

  }

  open fun onCancelTouch(event: MotionEvent) {

  }

  open fun onTouchUp(event: MotionEvent) {

  }
}
