package x

import android.content.Context
import aop.advice2.AppUtils
import java.net.URI

/**
 * The hosts of one API environment. Every host is derived from one server base URL, read from the
 * system property `ct4.server` (default [DEFAULT_SERVER]), so that the app can be pointed at any
 * server without a fixed address. The hosts that the front service hands out (master, H5 and the
 * numbered service hosts) replace the derived ones and are kept per environment by [save].
 */
abstract class EnvData(val envName: String) {

    /** Server root, without a trailing slash. */
    val server: String = serverBase()

    var baseUrl: String = server
    var apiBaseUrl: String = server
    var apiHost: String = server
    var domain: String = server
    var httpHost: String = server
    var marketBaseUrl: String = server
    var tradeUrl: String = server
    var tradeBaseUrl: String = server
    var orderUrl: String = server
    var reportBaseUrl: String = server
    var BASE_TRADE_API_NEW: String = server
    var webBaseUrl: String = server
    var cloudWebBaseUrl: String = server
    var cloudBaseUrl: String = server
    var agreementBaseUrl: String = server
    var compareUrl: String = server
    var customerUrl: String = server
    var bmCustomerUrl: String = server
    var url: String = server
    var analysisUrl: String = server

    /** Host of the push service. */
    var host: String = server

    /** WebSocket of the push service. */
    var webSocketUrl: String = wsBase() + "/ws"

    /** Host of the quote WebSocket; the quote socket is `marketHost + "/tick"`. */
    var marketHost: String = wsBase()

    /** ZMQ endpoint of the market and trade notices, on the port after the server's. */
    var address: String = System.getProperty("ct4.zmq") ?: zmqAddress()

    var masterHost: String = server
    var h5Host: String = server
    var host107: String = server
    var host129: String = server
    var host135: String = server
    var host136: String = server
    var host165: String = server
    var host166: String = server
    var host167: String = server
    var host168: String = server
    var host169: String = server
    var host173: String = server

    /** WebSocket of the push channel (SPush netty client). */
    var pushWebSocketUrl: String = wsBase() + "/spush/ws"

    /** Global front-service lookup (service hosts by product). */
    var frontServiceUrl: String = "$server/api/v1/FrontServiceUpgradeApi/GetServiceHostInfoByProduct"

    /** Host of the third-party sign-in token check (`/third-login/<platType>/userinfo`). */
    var thirdLoginHost: String = server

    /**
     * Loads the hosts saved by [save] for this environment; a host never saved keeps its derived
     * value.
     */
    fun init() {
        val prefs = prefs() ?: return
        masterHost = prefs.getString("masterHost", masterHost) ?: masterHost
        h5Host = prefs.getString("h5Host", h5Host) ?: h5Host
        host107 = prefs.getString("host107", host107) ?: host107
        host129 = prefs.getString("host129", host129) ?: host129
        host135 = prefs.getString("host135", host135) ?: host135
        host136 = prefs.getString("host136", host136) ?: host136
        host165 = prefs.getString("host165", host165) ?: host165
        host166 = prefs.getString("host166", host166) ?: host166
        host167 = prefs.getString("host167", host167) ?: host167
        host168 = prefs.getString("host168", host168) ?: host168
        host169 = prefs.getString("host169", host169) ?: host169
        host173 = prefs.getString("host173", host173) ?: host173
    }

    /**
     * Keeps the front-service hosts of this environment.
     */
    fun save() {
        val prefs = prefs() ?: return
        prefs.edit()
            .putString("masterHost", masterHost)
            .putString("h5Host", h5Host)
            .putString("host107", host107)
            .putString("host129", host129)
            .putString("host135", host135)
            .putString("host136", host136)
            .putString("host165", host165)
            .putString("host166", host166)
            .putString("host167", host167)
            .putString("host168", host168)
            .putString("host169", host169)
            .putString("host173", host173)
            .apply()
    }

    private fun prefs() = AppUtils.self?.getSharedPreferences("sp_env_hosts_$envName", Context.MODE_PRIVATE)

    private fun wsBase(): String = when {
        server.startsWith("https://") -> "wss://" + server.removePrefix("https://")
        server.startsWith("http://") -> "ws://" + server.removePrefix("http://")
        else -> server
    }

    private fun zmqAddress(): String {
        val uri = URI(server)
        val port = if (uri.port > 0) uri.port else if (uri.scheme == "https") 443 else 80
        return "tcp://" + uri.host + ":" + (port + 1)
    }

    companion object {
        const val DEFAULT_SERVER = "http://127.0.0.1:18080"

        /**
         * The server base URL from the system property `ct4.server`, without a trailing slash.
         */
        @JvmStatic
        fun serverBase(): String {
            val value = System.getProperty("ct4.server")
            return (if (value.isNullOrBlank()) DEFAULT_SERVER else value.trim()).trimEnd('/')
        }
    }
}
