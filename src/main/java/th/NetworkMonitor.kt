package th

import android.net.ConnectivityManager
import android.net.Network
import androidx.lifecycle.MutableLiveData

/**
 * Follows the default network: MainInitializer registers a DefaultNetworkCallback once, and
 * networkState gets true when a default network becomes available and false when it is lost.
 */
object NetworkMonitor {

    @JvmField
    var registered = false

    lateinit var connectivityManager: ConnectivityManager

    /** Whether the default network is up; posted from the connectivity callback thread. */
    @JvmField
    val networkState = MutableLiveData<Boolean>()

    /** Hands each availability change of the default network to onChange. */
    class DefaultNetworkCallback(private val onChange: (Boolean) -> Unit) : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            onChange(true)
        }

        override fun onLost(network: Network) {
            onChange(false)
        }
    }
}
