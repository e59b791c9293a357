package syneno

import android.webkit.ValueCallback

class JsCallbackAdapter(val callback: (Boolean) -> Unit) : ValueCallback<Any> {
    override fun onReceiveValue(t: Any?) {
        // Only the string "true", ignoring case, gives true; null or "1" give false, and
        // non-String values throw.
        callback.invoke(java.lang.Boolean.parseBoolean(t as String?))
    }
}
