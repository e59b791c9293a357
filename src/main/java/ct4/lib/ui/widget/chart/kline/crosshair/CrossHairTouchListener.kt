/*
 * Turns touch gestures on a chart surface into showing, moving and hiding the crosshair. A down in
 * mode 0, or a long press in mode 1, activates it, shows the panel's overlay and positions it.
 * Moves while active reposition it. Lifting or cancelling hides it at once, after delayMillis
 * through CrossHairMessageHandler, or on the next down, depending on state.
 */
package ct4.lib.ui.widget.chart.kline.crosshair

import android.graphics.PointF
import android.os.Looper
import android.view.MotionEvent

import chart.kline.ChartGestureListener
import com.ixvevio.charting.visuals.IxveVioSurface
import com.ixvevio.core.utility.touch.ModifierTouchEventArgs

import ct4.lib.ui.widget.chart.kline.core.BaseIxveVioSurface
import ct4.lib.ui.widget.chart.kline.panel.ChartPanel
import ct4.lib.ui.widget.chart.kline.panel.ListDialogHandler

import com.evretra.bls.news.flashlist.view.roundDoubleToInt
import layout.CrossHairParent

class CrossHairTouchListener(
    val surface: IxveVioSurface,
    val panel: ListDialogHandler,
) : ChartGestureListener() {

    var active = false

    /**
     * 抬起手指后的隐藏方式：0 立即隐藏，1 延迟隐藏，2 下次按下时隐藏
     */
    var state = 0

    /**
     * @see handler
     */
    var pending = false
    /**
     * Last touch point, written by touch events and by CrossHairPositionCallback before each
     * reposition.
     */
    val point = PointF()

    /**
     * 0 按下即显示十字线，1 长按显示十字线
     */
    var mode = 1

    /**
     * Wait before hiding after the finger lifts, used only when state is 1.
     */
    val delayMillis = 3000L
    /**
     * Message id the handler matches; every cancel removes queued messages by this id.
     */
    val messageWhat = 1
    val handler: CrossHairMessageHandler

    init {
        val mainLooper = Looper.getMainLooper()
        handler = CrossHairMessageHandler(this, mainLooper)
        (surface as? BaseIxveVioSurface)?.setOnCrossHairMoveListener(
            CrossHairPositionCallback(this)
        )
    }

    override fun onModifierTouch(args: ModifierTouchEventArgs) {
        point.set(args.e.x, args.e.y)
        if (args.e.action == MotionEvent.ACTION_DOWN) {
            args.isHandled = true
            // A new press cancels a scheduled delayed hide, so the crosshair stays up.
            if (pending) {
                pending = false
                handler.removeMessages(messageWhat)
            }
        } else if (args.e.action == MotionEvent.ACTION_MOVE && active) {
            args.isHandled = true
            notifyCrossHairMoved()
        }
    }

    override fun onDown(e: MotionEvent): Boolean {
        if (active) {
            // In state 2 the crosshair stays visible after lifting and this press is what hides
            // it; in other states the press moves it to the touch.
            if (state == 2) {
                pending = false
                handler.removeMessages(messageWhat)
                active = false
                panel.clearSeries()
            } else {
                notifyCrossHairMoved()
            }
        } else if (mode == 0) {
            pending = false
            handler.removeMessages(messageWhat)
            active = true
            notifyCrossHairMoved()
            // panel.target must be a ChartPanel, or the cast throws.
            val panel = panel.target as ChartPanel
            panel.crosshair.show()
            panel.refreshAllSeries()
        }
        return super.onDown(e)
    }

    override fun onTouchUp(event: MotionEvent) {
        updateState()
    }

    override fun onCancelTouch(event: MotionEvent) {
        updateState()
    }

    override fun onLongPress(e: MotionEvent) {
        if (mode == 1) {
            pending = false
            handler.removeMessages(messageWhat)
            active = true
            notifyCrossHairMoved()
            val panel = panel.target as ChartPanel
            panel.crosshair.show()
            panel.refreshAllSeries()
        }
    }

    /**
     * @see CrossHairPositionCallback.invoke
     */
    fun updatePosition() {
        val point = point
        // Maps the point into the series area, then reads the first x and y axes' data values;
        // both casts require Double values.
        surface.translatePoint(point, surface.renderableSeriesArea)
        val xValue = surface.xAxes.first().getDataValue(point.x) as Double
        val yValue = surface.yAxes.first().getDataValue(point.y) as Double

        val panel = panel.target as ChartPanel
        val crosshair = panel.crosshair
        crosshair.verticalLine.x1 = xValue
        crosshair.horizontalLine.y1 = yValue
        crosshair.marker.x1 = xValue
        crosshair.marker.y1 = yValue
        // The panel receives the x data value converted to Int.
        panel.onSeriesSizeChanged(xValue.roundDoubleToInt())
    }

    fun notifyCrossHairMoved() {
        val x = point.x
        val y = surface.top.toFloat()
        updatePosition()
        val viewParent = surface.parent
        // 通知父布局十字线已移动
        if (viewParent is CrossHairParent) {
            viewParent.onCrossHairMoved()
        }
    }

    fun updateState() {
        when {
            // Nothing happens when inactive; a state other than 0 or 1, such as 2, leaves the
            // crosshair shown until the next down.
            !active -> {}
            state == 0 -> {
                pending = false
                handler.removeMessages(messageWhat)
                active = false
                panel.clearSeries()
            }

            state == 1 -> {
                // Setting pending lets a press before the message fires cancel the hide.
                pending = true
                // 稍微延迟，短时间内，可以多次重新触发展示十字线
                handler.sendEmptyMessageDelayed(messageWhat, delayMillis)
            }
        }
    }
}
