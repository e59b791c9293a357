/*
 * Pushes each observed locale string to every pooled H5ChartWebView through applyLocale.
 */
package syneno

import androidx.lifecycle.Observer

class SyneNoObserver : Observer<Any?> {
    override fun onChanged(value: Any?) {
        val locale = value as String?
        H5ChartWebViewPool.pool.forEach { it.applyLocale(locale!!) }
    }
}
