package webview.factory

import android.content.Context
import android.view.ViewGroup
import android.webkit.WebView

/** Makes the web views of the web pages. */
object WebViewFactory {

    /** A new web view bound to context (the page's activity). */
    @JvmStatic
    fun create(context: Context): WebView = WebView(context)

    /** Ends a web view made here: stops it, takes it off the screen and frees it. */
    @JvmStatic
    fun release(webView: WebView) {
        webView.stopLoading()
        (webView.parent as? ViewGroup)?.removeView(webView)
        webView.removeAllViews()
        webView.destroy()
    }
}
