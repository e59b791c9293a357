/*
 * Stores each received value, cast to String, in owner's cache under key.id.
 */
package resource.util

import android.webkit.ValueCallback

class HtmlReceiver<T>(private val owner: HtmlCache, private val key: HtmlCache.HtmlKey) : ValueCallback<Any> {
    override fun onReceiveValue(html: Any) {
        owner.cache[key.id] = html as String
    }
}
