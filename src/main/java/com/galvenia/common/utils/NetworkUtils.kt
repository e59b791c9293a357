/*
 * Reads connectivity through ConnectivityManager. Connection state comes from the deprecated
 * NetworkInfo, and the transport kind comes from NetworkCapabilities. A missing service or no
 * active network gives false or NETWORK_NONE.
 */
package com.galvenia.common.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

/** The device's network state. */
object NetworkUtils {

    /** Runs the network layer's callbacks. */
    class Dispatcher {
        /**
         * Runs the callback at once on the caller's thread, with no queue and no thread switch.
         */
        fun dispatch(callback: Runnable) = callback.run()

        class Holder {
            companion object {
                @JvmField
                val INSTANCE = Dispatcher()
            }
        }
    }

    /**
     * Apart from NETWORK_NONE, the codes are distinct powers of two. getNetworkType returns
     * exactly one code per call.
     */
    const val NETWORK_NONE = 0
    const val NETWORK_WIFI = 2
    const val NETWORK_MOBILE = 4
    const val NETWORK_ETHERNET = 8
    const val NETWORK_OTHER = 16

    private fun capabilities(context: Context): NetworkCapabilities? {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return null
        val network = manager.activeNetwork ?: return null
        return manager.getNetworkCapabilities(network)
    }

    /** Whether the active network is connected. */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun isNetworkAvailable(context: Context): Boolean =
        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)?.activeNetworkInfo?.isConnected == true

    @JvmStatic
    fun isConnected(context: Context): Boolean = isNetworkAvailable(context)

    /** The kind of the active network: NETWORK_WIFI, NETWORK_ETHERNET, NETWORK_MOBILE, NETWORK_OTHER or NETWORK_NONE. */
    @JvmStatic
    fun getNetworkType(context: Context): Int {
        val caps = capabilities(context) ?: return NETWORK_NONE
        // The order of these checks sets the priority. A network reporting both Wi-Fi and cellular
        // transports counts as NETWORK_WIFI, and one reporting Ethernet and cellular counts as
        // NETWORK_ETHERNET.
        return when {
            caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> NETWORK_WIFI
            caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> NETWORK_ETHERNET
            caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> NETWORK_MOBILE
            else -> NETWORK_OTHER
        }
    }
}
