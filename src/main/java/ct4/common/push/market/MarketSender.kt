package ct4.common.push.market

import android.os.Handler
import android.os.Looper
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

/**
 * The quote push socket: a WebSocket to the market host that hands every text frame to its
 * handler, tells [observers] each time it is (re)connected so subscriptions are sent again, and
 * reconnects [RECONNECT_DELAY_MS] after the connection is lost.
 */
class MarketSender {

    var okHttpClient: OkHttpClient = OkHttpClient.Builder()
        .pingInterval(30, TimeUnit.SECONDS)
        .build()

    /** Told on every (re)connect. */
    val observers: MutableList<() -> Unit> = CopyOnWriteArrayList()

    private var request: Request? = null
    private var handler: ((String) -> Unit)? = null
    @Volatile
    private var webSocket: WebSocket? = null
    private val mainHandler = Handler(Looper.getMainLooper())

    @Volatile
    private var connected = false

    /** Opens the socket of [request] with [client]; every text frame goes to [handler]. */
    fun connect(client: OkHttpClient, request: Request, handler: (String) -> Unit) {
        okHttpClient = client
        this.request = request
        this.handler = handler
        open()
    }

    /** Sends [text]; false when the socket is not connected (the observers resend on connect). */
    fun send(text: String): Boolean {
        val socket = webSocket
        return connected && socket != null && socket.send(text)
    }

    private fun open() {
        val req = request ?: return
        val old = webSocket
        webSocket = okHttpClient.newWebSocket(req, listener)
        old?.cancel()
    }

    private fun scheduleReconnect(socket: WebSocket) {
        if (socket !== webSocket) return
        connected = false
        mainHandler.removeCallbacksAndMessages(null)
        mainHandler.postDelayed({ open() }, RECONNECT_DELAY_MS)
    }

    private val listener = object : WebSocketListener() {
        override fun onOpen(webSocket: WebSocket, response: Response) {
            connected = true
            for (observer in observers) observer()
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            handler?.invoke(text)
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            webSocket.close(code, reason)
        }

        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
            scheduleReconnect(webSocket)
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            scheduleReconnect(webSocket)
        }
    }

    companion object {
        const val RECONNECT_DELAY_MS = 5000L
    }
}
