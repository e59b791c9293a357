package app.listener2

import android.view.MotionEvent
import android.view.View
import com.evretra.bls.uilib.base.BaseActivity
import com.ixvevio.charting.visuals.renderableSeries.BaseRenderableSeries
import syneno.SyneNoTask

/**
 * Kind 0 delegates to the activity and kind 1 serves the news detail screen. Every other kind
 * drives the EventEffectChart.
 */
class SwitchTouchListener(val target: Any, val kind: Int) : View.OnTouchListener {

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (this.kind == 0) {
            return (this.target as BaseActivity).handleTouch(event!!, 0)
        }
        else if (this.kind == 1) {
            if ((this.target as com.evretra.bls.market.choicenewsdetail.view.ChoiceNewsDetailActivity).contentVisible) {
                return false
            }
            // While the content is locked behind the VIP panel, only ACTION_MOVE is consumed, so
            // moves stop there and other events pass on.
            return if (event!!.action != MotionEvent.ACTION_MOVE) false else true
        } else {
            var flag = true
            val listener = this.target as com.evretra.bls.news.calendartab.eventeffect.EventEffectChart
            val action = event!!.action
            val handler = listener.mainHandler
            if (action == MotionEvent.ACTION_DOWN) {
                listener.tapEnabled = true
                // The parent is blocked from intercepting at once only if the crosshair is already
                // showing.
                listener.chartSurface?.parent?.requestDisallowInterceptTouchEvent(listener.annotationsVisible)
                listener.startY = event.getY()
                listener.startX = event.getX()
                listener.lastTapTime = System.currentTimeMillis()
                val candleSeries: BaseRenderableSeries? = listener.candleSeries
                // Returning false on ACTION_DOWN means the rest of the gesture is not delivered
                // here, so an empty chart ignores touches.
                if (candleSeries == null || candleSeries.getDataSeries().count == 0) {
                    return false
                }
                // Cancels the task posted on the previous release, so a new touch keeps the
                // crosshair up.
                handler.removeCallbacksAndMessages(null)
            }
            // Moving beyond the touch slop before the long-press timeout cancels the pending press.
            if (listener.tapEnabled && System.currentTimeMillis() - listener.lastTapTime < listener.longPressTimeout && (Math.abs(event.getX() - listener.startX) > listener.touchSlop || Math.abs(event.getY() - listener.startY) > listener.touchSlop)) {
                listener.tapEnabled = false
            }
            // A press held still past the timeout takes the gesture away from the parent.
            if (listener.tapEnabled && System.currentTimeMillis() - listener.lastTapTime >= listener.longPressTimeout) {
                listener.chartSurface?.parent?.requestDisallowInterceptTouchEvent(true)
                listener.annotationsVisible = true
            }
            if (listener.annotationsVisible) {
                listener.updateCrosshair(event)
            }
            // A release within tapTimeout shows the crosshair at the tap point.
            if (event.action == MotionEvent.ACTION_UP) {
                if (System.currentTimeMillis() - listener.lastTapTime < listener.tapTimeout) {
                    listener.annotationsVisible = true
                    listener.updateCrosshair(event)
                }
                // SyneNoTask kind 2 runs 5 seconds after release unless the next ACTION_DOWN
                // removes it first.
                handler.postDelayed(SyneNoTask(listener, 2), 5000L)
            }
            // Every event after a successful ACTION_DOWN is consumed.
            return flag
        }
    }
}
