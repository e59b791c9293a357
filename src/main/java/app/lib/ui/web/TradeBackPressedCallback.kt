/*
 * Back-press handler: it steps the pooled WebView back through its history when it can, and
 * otherwise finishes the activity.
 */
package app.lib.ui.web

import androidx.activity.OnBackPressedCallback
import ct4.common.TradeWebPool

class TradeBackPressedCallback(private val activity: TradeAccountH5Activity) :
    (OnBackPressedCallback) -> Unit {
    override fun invoke(callback: OnBackPressedCallback) {
        val webView = TradeWebPool.instance.getWebView()
        if (webView != null && webView.canGoBack()) {
            webView.goBack()
        } else {
            activity.finish()
        }
    }
}
