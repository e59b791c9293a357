package push

import android.os.Handler
import logging.Logger

/**
 * A push connection's monitor, as DispatchRunnable kind 7 reads it while it watches the socket's
 * events: the monitor address, the stop flag, the address in use and where the next one comes
 * from, and the handler that gets message 0 (connect to the new address) and whose message 1 any
 * event cancels.
 */
class ZmqConnectionMonitor(
    private val monitorAddress: String,
    val handler: Handler,
    private val addressSource: () -> String,
) {
    @Volatile
    var stopped = false
    var currentAddress: String = addressSource()

    fun getMonitorAddress(): String = monitorAddress

    fun resolveAddress(): String = addressSource()

    fun log(message: String) = Logger.d("ZmqConnectionMonitor", message)
}
