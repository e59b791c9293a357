package syneno

import androidx.lifecycle.Observer

/**
 * The login state changed: pooled chart pages read the user again.
 */
class LoginStatusObserver : Observer<Any?> {
    override fun onChanged(value: Any?) {
        H5ChartWebViewPool.pool.forEach { it.sync() }
    }
}
