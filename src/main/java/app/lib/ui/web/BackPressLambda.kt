/*
 * Handles a back press: if the pooled trade WebView can go back and the activity allows web back
 * navigation, it steps back; otherwise the activity finishes.
 */
package app.lib.ui.web

import androidx.activity.OnBackPressedCallback
import ct4.common.TradeWebPool

class BackPressLambda(private val activity: CommonH5Activity) :
    (OnBackPressedCallback) -> Unit {

    override fun invoke(t: OnBackPressedCallback) {

        val webView = TradeWebPool.instance.getWebView()
        if (webView?.canGoBack() == true && activity.webBackEnabled) {
            webView?.goBack()
        } else {
            activity.finish()
        }
    }
}
