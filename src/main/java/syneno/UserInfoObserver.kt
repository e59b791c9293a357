package syneno

import androidx.lifecycle.Observer

/**
 * The user's info changed: pooled chart pages read it again.
 */
class UserInfoObserver : Observer<Any?> {
    override fun onChanged(value: Any?) {
        H5ChartWebViewPool.pool.forEach { it.sync() }
    }
}
