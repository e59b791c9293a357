package ct4.lib.ui.widget.chart.kline.panel

import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import com.ixvevio.charting.visuals.IxveVioSurface

class SurfaceTouchListener(val surface: IxveVioSurface) : View.OnTouchListener{
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        var v: ViewGroup = surface
        // Down stops parents intercepting so chart drags stay on the surface; up or cancel
        // releases it.
        if (event!!.action == 0) {
            v.requestDisallowInterceptTouchEvent(true)
        } else if (event.action == 1 || event.action == 3) {
            v.requestDisallowInterceptTouchEvent(false)
        }

        // Returning false leaves the event to the surface itself.
        return false
    }
}
