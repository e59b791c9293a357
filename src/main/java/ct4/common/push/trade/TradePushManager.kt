package ct4.common.push.trade

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.jeremyliao.liveeventbus.LiveEventBus
import env.EnvHolder
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import java.util.concurrent.TimeUnit

/**
 * Live trade pushes over a WebSocket at marketHost + "/trade". The client sends its whole
 * subscription on every change as JSON: {"token":"<ct4Token>","accounts":[codes],
 * "orders":{"<account>":[orderIds]}}; an empty subscription stops the pushes. The server sends
 * {"type":"account","data":UpdateAccountBean} (posted on PUSH_TRADE_ACCOUNT) and
 * {"type":"order","data":OrderInfoBean} (posted on PUSH_TRADE_ORDER).
 */
object TradePushManager {

    private const val TAG = "TradePushManager"

    private val gson = Gson()

    /** The trade token the pushes are for; empty while no push is active. */
    @JvmStatic
    var pushKey: String = ""

    private val accounts = LinkedHashSet<String>()
    private val orders = LinkedHashMap<String, List<String>>()

    val instance: TradePushManager get() = this

    /** The connection the subscriptions go out on. */
    val sender = Sender()

    fun setToken(token: String) {
        pushKey = token
    }

    fun connect(token: String) = setToken(token)

    /** Account pushes (net worth, open profit) for the accounts, under the token. */
    @Synchronized
    fun register(token: String, accountCodes: List<String>) {
        pushKey = token
        accounts.clear()
        accounts.addAll(accountCodes)
        sender.send(subscription())
    }

    fun subscribe(token: String, accountCodes: List<String>) = register(token, accountCodes)

    fun subscribeAccount(token: String, accountCodes: List<String>) = register(token, accountCodes)

    /** Order pushes (price, profit) for the account's orders; the set replaces the earlier one. */
    @Synchronized
    fun subscribeOrders(accountCode: String, orderIds: List<String>) {
        orders.clear()
        orders[accountCode] = ArrayList(orderIds)
        sender.send(subscription())
    }

    /** Stops the account pushes. */
    @Synchronized
    fun unsubscribeAccount() {
        accounts.clear()
        sender.send(subscription())
    }

    /** Stops all pushes; the token is kept. */
    @Synchronized
    fun unsubscribe() {
        accounts.clear()
        orders.clear()
        sender.send(subscription())
    }

    /** Stops the order pushes. */
    @Synchronized
    fun clearSubscriptions() {
        orders.clear()
        sender.send(subscription())
    }

    /** Stops all pushes and closes the connection. */
    @Synchronized
    fun clear() {
        accounts.clear()
        orders.clear()
        pushKey = ""
        sender.finish("clear")
    }

    private fun subscription(): String {
        val json = JsonObject()
        json.addProperty("token", pushKey)
        json.add("accounts", gson.toJsonTree(accounts.toList()))
        json.add("orders", gson.toJsonTree(orders))
        return json.toString()
    }

    private fun isEmpty() = accounts.isEmpty() && orders.isEmpty()

    private val retryHandler = Handler(Looper.getMainLooper())

    @Synchronized
    private fun resend() {
        if (!isEmpty()) sender.send(subscription())
    }

    private fun dispatch(text: String) {
        try {
            val json = JsonParser.parseString(text).asJsonObject
            val data = json.get("data") ?: return
            when (json.get("type")?.asString) {
                "account" -> LiveEventBus.get<Any>("PUSH_TRADE_ACCOUNT")
                    .post(gson.fromJson(data, UpdateAccountBean::class.java))
                "order" -> LiveEventBus.get<Any>("PUSH_TRADE_ORDER")
                    .post(gson.fromJson(data, OrderInfoBean::class.java))
            }
        } catch (e: RuntimeException) {
            Log.w(TAG, "bad trade push: $text", e)
        }
    }

    /** The WebSocket; opened when there is something to subscribe, closed by finish. */
    class Sender {
        private val client: OkHttpClient by lazy {
            OkHttpClient.Builder().pingInterval(20, TimeUnit.SECONDS).build()
        }
        private var socket: WebSocket? = null

        @Synchronized
        fun send(message: String) {
            if (isEmpty()) {
                socket?.send(message)
                return
            }
            val current = socket ?: open().also { socket = it }
            current.send(message)
        }

        private fun open(): WebSocket {
            val url = EnvHolder.currentEnvData.marketHost + "/trade"
            return client.newWebSocket(Request.Builder().url(url).build(), object : WebSocketListener() {
                override fun onMessage(webSocket: WebSocket, text: String) = dispatch(text)

                override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                    Log.w(TAG, "trade push connection failed", t)
                    val dropped = synchronized(this@Sender) {
                        (socket === webSocket).also { if (it) socket = null }
                    }
                    if (dropped) retryHandler.postDelayed({ resend() }, 5000L)
                }

                override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                    val dropped = synchronized(this@Sender) {
                        (socket === webSocket).also { if (it) socket = null }
                    }
                    if (dropped) retryHandler.postDelayed({ resend() }, 5000L)
                }
            })
        }

        /** Closes the connection with the reason. */
        @Synchronized
        fun finish(reason: String) {
            socket?.close(1000, reason)
            socket = null
        }
    }
}
