package app.lib.ui.web

import androidx.activity.OnBackPressedCallback
import ct4.common.TradeWebPool

class BackPressLambda(private val activity: CommonH5Activity) :
    (OnBackPressedCallback) -> Unit {

    override fun invoke(t: OnBackPressedCallback) {

        val webView = TradeWebPool.instance.webView
        if (webView?.canGoBack() == true && activity.webBackEnabled) {
            TradeWebPool.instance.webView?.goBack()
        } else {
            activity.finish()
        }
    }
}
