/*
 * Handles a back press that the chart page did not consume. In landscape it tells the web view to
 * switch to portrait and releases the orientation lock. Otherwise it sends the back press on to
 * the activity.
 */
package ct4.module.market.detail_h5

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import ct4.lib.ui.chart_h5.H5ChartWebView

class BackPressAction(
    private val activity: H5MarketDetailsActivity,
    private val webView: H5ChartWebView,
    private val backClickListener: OnBackClickListener,
) : (Boolean) -> Unit {
    override fun invoke(isHandled: Boolean) {
        if (!isHandled) {
            // 横竖屏切换， 横屏->竖屏
            if (activity.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                webView.notifyOrientation(Configuration.ORIENTATION_PORTRAIT)
                activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            } else {
                // The callback is disabled first so the dispatcher skips it and the press reaches
                // the next handler. It is enabled again right after, for later presses.
                backClickListener.isEnabled = false
                activity.onBackPressedDispatcher.onBackPressed()
                backClickListener.isEnabled = true
            }
        }
    }
}
