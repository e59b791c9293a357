package ct4.lib.tool.screen

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Tells [listener] when the screen turns on or off. The owner registers [receiver] for
 * SCREEN_ON / SCREEN_OFF, sets [registered], and calls [unregister] when done.
 */
class ScreenMonitoring(private val listener: ScreenStateListener) {

    interface ScreenStateListener {
        fun onScreenStateChanged()
    }

    var registered = false

    val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == Intent.ACTION_SCREEN_ON || intent.action == Intent.ACTION_SCREEN_OFF) {
                listener.onScreenStateChanged()
            }
        }
    }

    fun unregister(context: Context) {
        if (!registered) return
        registered = false
        try {
            context.unregisterReceiver(receiver)
        } catch (e: IllegalArgumentException) {
            // Already unregistered elsewhere.
        }
    }
}
