/*
 * Hosts a WebView made by WebViewFactory, added into the fragment's root view, and loads the "url"
 * argument on lazy load. Certificate errors go through sslErrorChoice: with 1 or -1 the error is
 * proceeded or cancelled at once, and with 0 a dialog is shown whose two buttons both get an
 * SslCancelClickListener holding this fragment and the handler. onDestroyView hands the web view
 * back to the factory and drops the reference.
 */
package com.evretra.bls.news.news_election

import android.annotation.SuppressLint
import android.net.http.SslError
import android.view.View
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AlertDialog
import com.evretra.bls.news.R
import com.evretra.bls.uilib.base.BaseLazyFragment
import ct4.common.simpleRouter.Route
import election.ssl.SslCancelClickListener
import webview.factory.WebViewFactory

/**
 * The US election page of the news: the web page at the "url" argument. On a certificate error
 * the user is asked once whether to go on; the answer holds for the rest of the page's life.
 */
@Route(key = "NEWS_AMERICA_ELECTION_FRAGMENT", type = 1)
class AmericaElectionFragment : BaseLazyFragment() {

    /** The answer to the certificate warning: 1 go on, -1 stop, 0 not asked yet. */
    var sslErrorChoice = 0

    /**
     * Null before initView and after onDestroyView, which is why lazyLoad uses a safe call.
     */
    var webView: WebView? = null

    override fun getLayoutId(): Int = R.layout.news_fragment_america_election

    @SuppressLint("SetJavaScriptEnabled")
    override fun initView(view: View, data: Any?) {
        val web = WebViewFactory.create(requireContext())
        web.settings.javaScriptEnabled = true
        web.settings.domStorageEnabled = true
        web.webViewClient = object : WebViewClient() {
            @SuppressLint("WebViewClientOnReceivedSslError")
            override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
                // Only the values 1 and -1 skip the dialog; any other value shows it.
                when (sslErrorChoice) {
                    1 -> handler.proceed()
                    -1 -> handler.cancel()
                    else -> {
                        val host = activity
                        // With no live activity there is nowhere to show the dialog, so the error
                        // is answered with cancel.
                        if (host == null || host.isFinishing) {
                            handler.cancel()
                            return
                        }
                        AlertDialog.Builder(host)
                            .setMessage(R.string.common_error_ssl_cert_invalid)
                            .setPositiveButton(R.string.common_ok, SslCancelClickListener(this@AmericaElectionFragment, handler))
                            .setNegativeButton(R.string.common_cancel, SslCancelClickListener(this@AmericaElectionFragment, handler))
                            .create()
                            .show()
                    }
                }
            }
        }
        (view as ViewGroup).addView(web, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        webView = web
    }

    override fun lazyLoad() {
        val url = arguments?.getString("url")
        // A missing or empty url loads nothing and leaves the web view blank.
        if (!url.isNullOrEmpty()) webView?.loadUrl(url)
    }

    override fun onDestroyView() {
        // Released before the reference is cleared and before super, while the view still exists.
        webView?.let { WebViewFactory.release(it) }
        webView = null
        super.onDestroyView()
    }
}
