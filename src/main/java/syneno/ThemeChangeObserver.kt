package syneno

import androidx.lifecycle.Observer

/**
 * Keeps the pooled chart pages current: kind 0 (theme changed) redraws them, any other kind (the
 * account URL configuration arrived) makes them read the user and account again.
 */
class ThemeChangeObserver(val kind: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        H5ChartWebViewPool.pool.forEach {
            if (kind == 0) it.refresh() else it.sync()
        }
    }
}
