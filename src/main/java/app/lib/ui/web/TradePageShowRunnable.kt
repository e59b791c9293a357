/*
 * Shows the trade page once its WebView is ready. It asks the pool to checkAndShow, attaches the
 * WebView only if the parent is empty, hides the toolbar, shows the content state and logs
 * milliseconds since startTime.
 */
package app.lib.ui.web

import android.view.View
import android.webkit.WebView
import ct4.common.TradeWebPool
import ct4.lib.ui.widget.statelayout.StateLayout
import logging.Logger

class TradePageShowRunnable(
    private val activity: TradeAccountH5Activity,
    private val webView: WebView,
    private val startTime: Long,
) : Runnable {
    override fun run() {
        TradeWebPool.instance.checkAndShow()

        if (activity.binding.webViewParent.getChildAt(0) == null) {
            activity.addWebView(webView)
        }
        activity.binding.toolBar.visibility = View.GONE
        activity.binding.stateLayout.showState(StateLayout.CONTENT)
        Logger.d("AAAA", "time2 = ${System.currentTimeMillis() - startTime}")
    }
}
