package syneno

import android.webkit.ValueCallback

class JsCallbackAdapter(val callback: (Boolean) -> Unit) : ValueCallback<String> {
    override fun onReceiveValue(t: String?) {
        // Only the string "true", ignoring case, gives true; null or "1" give false.
        callback.invoke(java.lang.Boolean.parseBoolean(t as String?))
    }
}
