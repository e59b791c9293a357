package syneno

import androidx.lifecycle.Observer

/**
 * The rise/fall colour setting changed: pooled chart pages redraw.
 */
class UpDownColorObserver : Observer<Any?> {
    override fun onChanged(value: Any?) {
        H5ChartWebViewPool.pool.forEach { it.refresh() }
    }
}
