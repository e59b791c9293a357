package app.lib.ui.web

import androidx.activity.OnBackPressedCallback
import ct4.common.TradeWebPool

class TradeBackPressedCallback(private val activity: TradeAccountH5Activity) :
    (OnBackPressedCallback) -> Unit {
    override fun invoke(callback: OnBackPressedCallback) {
        if (TradeWebPool.instance.webView != null && (TradeWebPool.instance.webView?.canGoBack()) == true) {
            TradeWebPool.instance.webView?.goBack()
        } else {
            activity.finish()
        }
    }
}
