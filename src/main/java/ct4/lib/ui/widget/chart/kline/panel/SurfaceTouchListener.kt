/*
 * A touch listener that stops parent views from taking the surface's gestures from finger-down
 * until up or cancel. It returns false, so the event still goes to the surface's own handling.
 */
package ct4.lib.ui.widget.chart.kline.panel

import android.view.MotionEvent
import android.view.View

import com.ixvevio.charting.visuals.IxveVioSurface

class SurfaceTouchListener(val surface: IxveVioSurface) : View.OnTouchListener{
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (event!!.action == MotionEvent.ACTION_DOWN) {
            surface.requestDisallowInterceptTouchEvent(true)
        } else if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
            surface.requestDisallowInterceptTouchEvent(false)
        }

        return false
    }
}
