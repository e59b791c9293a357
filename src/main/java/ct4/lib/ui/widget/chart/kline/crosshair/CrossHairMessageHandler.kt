/*
 * Main-thread handler that completes a delayed crosshair hide: when the listener's message arrives
 * it clears pending, drops queued copies, deactivates the listener and clears the panel's series.
 */
package ct4.lib.ui.widget.chart.kline.crosshair

import android.os.Handler
import android.os.Looper
import android.os.Message

class CrossHairMessageHandler(val owner: CrossHairTouchListener, looper: Looper) :
    Handler(looper) {
    override fun handleMessage(msg: Message) {
        if (msg.what == owner.messageWhat) {
            owner.pending = false
            owner.handler.removeMessages(owner.messageWhat)
            owner.active = false
            owner.panel.clearSeries()
        }
    }
}
