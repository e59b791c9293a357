package com.evretra.bls.uilib.utils.net

import android.view.View
import aop.advice2.AppUtils
import com.evretra.commonlib.utils.NetWorkUtil

/**
 * Shows a screen's no-network layout while the device is offline and the screen still has nothing
 * to show.
 */
class NetworkStateHelper {
    /** The screen's no-network layout; null once its view is gone. */
    var noNetLayout: View? = null

    /** False once the screen has data, so going offline then keeps the data visible. */
    var needShow: Boolean = true

    private var connected: Boolean = true

    val networkListener = NetworkChange.OnNetworkChangeListener { isWifi, isNetwork ->
        connected = isWifi || isNetwork
        updateView()
    }

    fun checkNetwork() {
        connected = NetWorkUtil.isNetConnected(AppUtils.getApplication())
        updateView()
    }

    fun updateView() {
        noNetLayout?.visibility = if (!connected && needShow) View.VISIBLE else View.GONE
    }
}
