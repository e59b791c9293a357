package webview.factory

import android.content.Context
import android.webkit.WebView

/** Makes the web views of the web pages. */
object WebViewFactory {

    /** A new web view bound to context (the page's activity). */
    @JvmStatic
    fun create(context: Context): WebView = WebView(context)
}
