package com.evretra.commonlib.net

import android.content.Context
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import th.NetworkChangeHandler

/**
 * The network state the requests ask about. Changes of the default network are followed by
 * th.NetworkMonitor (MainInitializer registers its callback); this object answers whether the
 * default network is online right now and publishes the state it finds at start.
 */
object NetConnectManager {

    private val mainHandler = Handler(Looper.getMainLooper())

    private var connectivityManager: ConnectivityManager? = null

    fun init(context: Context) {
        connectivityManager = context.applicationContext.getSystemService(ConnectivityManager::class.java)
        // The default-network callback reports only changes; starting offline gives none, so the
        // state at start is published once.
        mainHandler.post(NetConnectCallbackRunner())
    }

    /** Whether the active network is connected; false before init. */
    @Suppress("DEPRECATION")
    fun isConnected(): Boolean = connectivityManager?.activeNetworkInfo?.isConnected == true

    object DefaultNetConnectCallback {
        /** Publishes the current state as NetworkMonitor.networkState, as the callback does on a change. */
        @JvmStatic
        fun dispatchNetworkChange() {
            NetworkChangeHandler().invoke(isConnected())
        }
    }
}
