/*
 * Relays gesture callbacks from the GestureModifierBase to every registered ChartGestureListener
 * while holding the lock on the listener set. Boolean callbacks return true when any listener
 * does. onTouch also passes the event on to the base class once the listeners have run.
 */
package chart.kline

import android.view.MotionEvent
import com.ixvevio.charting.modifiers.GestureModifierBase
import com.ixvevio.core.utility.touch.ModifierTouchEventArgs

class ChartGestureDispatcher : GestureModifierBase() {
  /**
   * Iteration follows insertion order, and adding a listener twice has no effect. Code that
   * changes the set from another thread should synchronize on this same object.
   */
  val listeners = LinkedHashSet<ChartGestureListener>()

  init {
    // Listeners still get events that another modifier has already handled.
    setReceiveHandledEvents(true)
  }

  override fun onCancel(e: MotionEvent) {
    synchronized(listeners) {
      listeners.forEach { it.onCancelTouch(e) }
    }
  }

  override fun onDown(e: MotionEvent): Boolean {
    return synchronized(listeners) {
      // map calls every listener before combining the results, so none is skipped; the result is
      // true if any listener returns true. With no listeners, the result is false.
      listeners.map { it.onDown(e) }.fold(false, { a, b -> a || b })
    }
  }

  override fun onLongPress(e: MotionEvent) {
    synchronized(listeners) {
      listeners.forEach { it.onLongPress(e) }
    }
  }

  override fun onShowPress(e: MotionEvent) {
    synchronized(listeners) {
      listeners.forEach { it.onShowPress(e) }
    }
  }

  override fun onSingleTapUp(e: MotionEvent): Boolean {
    return synchronized(listeners) {
      listeners.map { it.onSingleTapUp(e) }.fold(false) { a, b -> a || b }
    }
  }

  override fun onTouch(args: ModifierTouchEventArgs) {
    synchronized(listeners) {
      listeners.forEach { it.onModifierTouch(args) }
    }
    // The base class handles the event only after every listener has seen it.
    super.onTouch(args)
  }

  override fun onUp(e: MotionEvent) {
    synchronized(listeners) {
      listeners.forEach {
        it.onTouchUp(e)
      }
    }
  }
}
