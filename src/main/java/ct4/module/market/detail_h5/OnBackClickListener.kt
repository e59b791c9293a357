package ct4.module.market.detail_h5

import androidx.activity.OnBackPressedCallback

/**
 * Back press on the symbol detail page: the page gets it first, then BackPressAction leaves
 * landscape or the screen.
 */
class OnBackClickListener(private val activity: H5MarketDetailsActivity) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        val webView = activity.webView
        if (webView == null) {
            isEnabled = false
            activity.onBackPressedDispatcher.onBackPressed()
            isEnabled = true
            return
        }
        webView.dispatchBack(BackPressAction(activity, webView, this))
    }
}
