/*
 * Hosts a general H5 page. initViews reads the title and URL from intent extras, then builds and
 * attaches a WebView before loading the URL. initWebView creates the view through WebViewFactory,
 * enables JavaScript, exposes the activity to scripts and installs a client that asks the user
 * about SSL certificate errors. Subclasses can override initWebView and createWebChromeClient, and
 * the webView property is set only once setup finishes.
 */
package app.lib.ui.web

import android.annotation.SuppressLint
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import ct4.common.simpleRouter.Route
import ct4.lib.ui.R
import ct4.lib.ui.databinding.CommonActivityWebBinding
import ct4.lib.ui.mvp.CT4BaseMVPActivity
import ct4.module.mine.customer.CustomerServiceActivity
import webview.factory.WebViewFactory

/**
 * Registered with the router under this key, so it can be opened by key instead of by class.
 */
@Route(key = "COMMON_WEB_ACTIVITY", type = 0)
open class WebActivity : CT4BaseMVPActivity<CommonActivityWebBinding>() {

    //通用H5页面
    open var webView: WebView? = null

    final override fun createBinding(): CommonActivityWebBinding {
        return CommonActivityWebBinding.inflate(layoutInflater)
    }

    override fun initViews() {
        binding.toolBar.setTitleText(intent.getStringExtra("TITLE").orEmpty())
        val url =
            intent.getStringExtra("common_data_key").orEmpty()
        // Only the customer service subclass attaches the loading view. The parent check avoids
        // adding a view that already has a parent, which would throw.
        if (this is CustomerServiceActivity) {
            loadingView?.apply {
                if (parent == null) {
                    binding.layoutContent.addView(this)
                }
            }
        }

        // Must run before loadUrl: webView is null until initWebView assigns it, and the safe call
        // would silently skip loading.
        initWebView()
        webView?.loadUrl(url)
    }

    open fun createWebChromeClient(): WebChromeClient {
        return WebChromeClient()
    }

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    open fun initWebView() {
        val webView = WebViewFactory.create(this@WebActivity)
        webView.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )
        binding.webViewParent.addView(webView)
        webView.webChromeClient = createWebChromeClient()
        val settings = webView.settings
        settings.javaScriptEnabled = true
        // Fixes text zoom at 100 percent so the page text does not scale with the system font
        // size.
        settings.textZoom = 100
        webView.requestFocusFromTouch()
        // Page scripts reach this activity's JavaScript-interface methods under the name
        // nativeMethod.
        webView.addJavascriptInterface(this, "nativeMethod")
        webView.webViewClient = object : WebViewClient() {
            private val activity = this@WebActivity

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
            }

            // 证书错误时提示用户并取消加载
            @SuppressLint("WebViewClientOnReceivedSslError")
            override fun onReceivedSslError(
                view: WebView,
                handler: SslErrorHandler,
                error: SslError,
            ) {
                // No dialog is shown on a finishing activity, since its window may already be
                // going away.
                if (!activity.isFinishing) {
                    val builder = AlertDialog.Builder(activity)
                    builder.setMessage(R.string.common_error_ssl_cert_invalid)
                    // Both buttons pass the SSL handler to a TradeSslCancelListener, so the
                    // handler's outcome is decided there for either choice.
                    builder.setPositiveButton(
                        R.string.common_ok,
                        TradeSslCancelListener(handler))
                    builder.setNegativeButton(
                        R.string.common_cancel,
                        TradeSslCancelListener(handler))
                    val dialog = builder.create()
                    dialog.show()
                }
            }
        }
        // Assigned last, so code reading webView only sees the fully configured view.
        this.webView = webView
    }
}
