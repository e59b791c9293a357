package syneno

import androidx.lifecycle.Observer

/**
 * The trade account changed: pooled chart pages read the account again.
 */
class TradeAccountObserver : Observer<Any?> {
    override fun onChanged(value: Any?) {
        H5ChartWebViewPool.pool.forEach { it.sync() }
    }
}
