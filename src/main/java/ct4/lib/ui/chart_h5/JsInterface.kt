/*
 * Exposes the app's chart bridge, registered under NAME, to the page loaded in H5ChartWebView.
 * Each @JavascriptInterface method forwards its arguments to the Callback returned by the lambda.
 * That lambda is read anew on every call, so the WebView can swap or clear its callback without
 * adding the interface again; with no callback the call is dropped. The page can reach only the
 * annotated methods.
 */
package ct4.lib.ui.chart_h5

import android.webkit.JavascriptInterface

/**
 * The object the chart page reaches as window.CT4Chart. Every call is handed to the callback on
 * the WebView's bridge thread; callbacks move UI work to the main thread themselves.
 */
class JsInterface(private val callback: () -> Callback?) {

    /**
     * What the chart pages ask of the app. The chart tab and the symbol detail page each use part
     * of it, so every method does nothing unless overridden.
     */
    interface Callback {
        fun onLoaded() {}
        fun onLoadStart() {}
        fun onReady() {}
        fun onMessage(data: String) {}
        fun onRefresh() {}
        fun onClose() {}
        fun onBack() {}
        fun onPageBack() {}
        fun addAccount() {}
        fun addAlarm() {}
        fun openDetails() {}
        fun onSearchQuotes() {}
        fun onLayoutChanged() {}
        fun onVisibilityChanged(visible: Boolean) {}
        /**
         * Here groupId arrives as a Long, already converted by the bridge method below.
         */
        fun onWatchlistChanged(groupId: Long, isInGroup: Boolean, symbolId: String) {}
        fun onOptionalGroup(groupId: Long, isPush: Boolean, symbolId: String) {}
        fun requestOrientation(orientation: Int) {}
        fun onOrientationRequest(target: Int) {}
        fun onSnapshot(data: String) {}
        fun onShare(data: String) {}
        fun setDisallowIntercept(flag: Int) {}
        fun setTouchIntercept(index: Int) {}
        fun onScrollLock(isLock: Boolean) {}
        fun onSymbolChanged(data: String) {}
        fun changeStock(symbolId: String) {}
        fun onMockTrade() {}
        fun orderList() {}
    }

    /**
     * Each forwarder calls callback() once and passes the call on with the same name and
     * arguments.
     */
    @JavascriptInterface fun onLoaded() { callback()?.onLoaded() }
    @JavascriptInterface fun onLoadStart() { callback()?.onLoadStart() }
    @JavascriptInterface fun onReady() { callback()?.onReady() }
    @JavascriptInterface fun onMessage(data: String) { callback()?.onMessage(data) }
    @JavascriptInterface fun onRefresh() { callback()?.onRefresh() }
    @JavascriptInterface fun onClose() { callback()?.onClose() }
    @JavascriptInterface fun onBack() { callback()?.onBack() }
    @JavascriptInterface fun onPageBack() { callback()?.onPageBack() }
    @JavascriptInterface fun addAccount() { callback()?.addAccount() }
    @JavascriptInterface fun addAlarm() { callback()?.addAlarm() }
    @JavascriptInterface fun openDetails() { callback()?.openDetails() }
    @JavascriptInterface fun onSearchQuotes() { callback()?.onSearchQuotes() }
    @JavascriptInterface fun onLayoutChanged() { callback()?.onLayoutChanged() }
    @JavascriptInterface fun onVisibilityChanged(visible: Boolean) { callback()?.onVisibilityChanged(visible) }

    @JavascriptInterface
    fun onWatchlistChanged(groupId: String, isInGroup: Boolean, symbolId: String) {
        // The page passes the group id as a string; a value that does not parse as a Long becomes
        // 0L. For example, "15" gives 15 and "x15" gives 0, so 0L also stands for an unreadable
        // id.
        callback()?.onWatchlistChanged(groupId.toLongOrNull() ?: 0L, isInGroup, symbolId)
    }

    @JavascriptInterface
    fun onOptionalGroup(groupId: String, isPush: Boolean, symbolId: String) {
        // Same groupId conversion as onWatchlistChanged.
        callback()?.onOptionalGroup(groupId.toLongOrNull() ?: 0L, isPush, symbolId)
    }

    @JavascriptInterface fun requestOrientation(orientation: Int) { callback()?.requestOrientation(orientation) }
    @JavascriptInterface fun onOrientationRequest(target: Int) { callback()?.onOrientationRequest(target) }
    @JavascriptInterface fun onSnapshot(data: String) { callback()?.onSnapshot(data) }
    @JavascriptInterface fun onShare(data: String) { callback()?.onShare(data) }
    /**
     * flag and index are passed on untouched; this class does not set
     * H5ChartWebView.disallowIntercept, so a Callback must do it.
     */
    @JavascriptInterface fun setDisallowIntercept(flag: Int) { callback()?.setDisallowIntercept(flag) }
    @JavascriptInterface fun setTouchIntercept(index: Int) { callback()?.setTouchIntercept(index) }
    @JavascriptInterface fun onScrollLock(isLock: Boolean) { callback()?.onScrollLock(isLock) }
    @JavascriptInterface fun onSymbolChanged(data: String) { callback()?.onSymbolChanged(data) }
    @JavascriptInterface fun changeStock(symbolId: String) { callback()?.changeStock(symbolId) }
    @JavascriptInterface fun onMockTrade() { callback()?.onMockTrade() }
    @JavascriptInterface fun orderList() { callback()?.orderList() }

    companion object {
        /**
         * The window property the page calls, as in window.CT4Chart.onLoaded(); renaming it breaks
         * every call from the page.
         */
        const val NAME = "CT4Chart"
    }
}
