package chartmodifier

import android.view.MotionEvent
import com.ixvevio.charting.modifiers.GestureModifierBase
import com.ixvevio.core.utility.touch.ModifierTouchEventArgs

/**
 * Chart modifier for the crosshair: a long press starts it, moves while pressed follow the finger
 * and lifting the finger ends it, each reported to [callback]. Other gestures (pan, pinch) are
 * left to the other modifiers.
 */
class ChartTouchModifier : GestureModifierBase() {

    /** Receives the crosshair gesture. */
    interface Callback {
        fun onLongPress(e: MotionEvent)

        fun onPressMove(e: MotionEvent)

        fun onPressEnd(e: MotionEvent)
    }

    /** State of the current gesture: whether it turned into a long press. */
    class GestureListener {
        var longPressed = false
    }

    var callback: Callback? = null

    var gestureListener: GestureListener? = null

    init {
        setReceiveHandledEvents(true)
    }

    override fun onLongPress(e: MotionEvent) {
        gestureListener?.longPressed = true
        callback?.onLongPress(e)
    }

    override fun onTouch(args: ModifierTouchEventArgs) {
        super.onTouch(args)
        val e = args.e
        if (e.actionMasked == MotionEvent.ACTION_MOVE && gestureListener?.longPressed == true) {
            callback?.onPressMove(e)
            args.isHandled = true
        }
    }

    override fun onUp(e: MotionEvent) {
        endPress(e)
    }

    override fun onCancel(e: MotionEvent) {
        endPress(e)
    }

    private fun endPress(e: MotionEvent) {
        if (gestureListener?.longPressed == true) {
            gestureListener?.longPressed = false
            callback?.onPressEnd(e)
        }
    }
}
