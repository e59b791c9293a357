/*
 * Hosts a news article page in a WebView and drives it from native code through JavaScript calls.
 * initWebView configures the view once and loads a cached HTML template, which moves pageState to
 * loading, and onPageFinished moves it to loaded. K-line data that arrives earlier is buffered in
 * the pending fields and pushed when the page finishes. Article content is rendered by formatting
 * a bean into a script call. Content height is read back asynchronously through a JavaScript
 * callback, with retries.
 */
package com.evretra.bls.uilib.news

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.MutableContextWrapper
import android.net.http.SslError
import android.util.AttributeSet
import android.webkit.SslErrorHandler
import app.lib.ui.web.TradeSslCancelListener
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import app.callback.LanguageUtils
import com.evretra.bls.market.news.normal.ContentHeightCallback
import com.evretra.bls.market.news.normal.ScrollPositionCallback
import com.evretra.bls.uilib.R
import com.evretra.bls.uilib.module.market.db.MarketNewsBean
import com.evretra.bls.uilib.utils.retry
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import density.DensityUtil
import views.ViewUtils2
import logging.Logger

class BlNewsWebView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,defStyleAttr:Int = 0
) : XWebView(context, attrs, defStyleAttr) {
    companion object {
        /**
         * pageState starts here, and only initWebView and onPageFinished move it forward.
         */
        const val DEFAULT_STATE: Int = 0

    }
    val STATE_LOADING = 1
    val STATE_LOADED = 2
    /**
     * Read by setKlineData to decide between pushing data now and buffering it.
     */
    @Volatile
    var pageState = DEFAULT_STATE
    /**
     * Guards initWebView so the clients, the JavaScript interface and the page load are set up at
     * most once per instance.
     */
    private var initialized = false
    // Buffered data to push once page finishes loading
    var pendingBean: MarketNewsBean? = null
    /**
     * Holds only the most recent k-line payload: a later call before load overwrites it, and a
     * blank value means there is nothing to push.
     */
    private var pendingKlineData = ""
    /**
     * Gates the flush in onPageFinished, which pushes pendingBean and pendingKlineData only when
     * this flag was set.
     */
    @Volatile
    var pendingKline = false

    /**
     * Builds the view and initializes it right away in the given mode.
     */
    constructor(context: MutableContextWrapper, analyst: Boolean) : this(context) {
        initWebView(analyst)
    }

    // Defers the data until the page has finished loading
    fun setKlineData(data: String) {
        if (pageState == STATE_LOADED) {
            setKline(data)
        } else {
            pendingKline = true
            pendingKlineData = data
        }
    }

    private fun setKline(kline:String){
        try {
            // The payload is spliced into the script unchanged, so it must already be a valid
            // JavaScript expression; evaluation errors are only printed.
            evaluateJavascript("javascript:window.getKlineData(${kline});",null)
        } catch (e:Exception){
            e.printStackTrace()
        }
    }
    /**
     * Set once by initWebView; it selects both the template that is loaded and the render function
     * that is called.
     */
    private var analystMode = false
    /**
     * Needs a loaded page. The NewsCallbacks formatter fills the thirteen placeholders of the
     * chosen script from the bean, and any failure is logged rather than thrown.
     */
    fun renderNewsBean(bean: MarketNewsBean) {
        if(analystMode){
            try {
                val text = NewsCallbacks.formatAnalystHtml("javascript:window.analystHtmlText(%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s);",
                    bean)
                evaluateJavascript(text,null)
            } catch (e:Exception){
                Logger.logException(e)
            }
        }else{
            try {
                val text = NewsCallbacks.formatNewsHtml("javascript:window.setHtmlText(%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s);",
                    bean)
                evaluateJavascript(text,null)
            } catch (e:Exception){
                Logger.logException(e)
            }
        }
    }
    fun getNewsContentHeight(newsId : String, wvHeight : Int, callback: ScrollPositionCallback){
        // Runs on the main thread in a fresh scope whose empty handler swallows any exception that
        // escapes; in that case the callback is never called.
        CoroutineScope(Dispatchers.Main + CoroutineExceptionHandler { _, _ -> }).launch{
            // Each attempt asks the page for its height, and a throw inside the block marks the
            // attempt as failed for retry.
            val height = retry(retries = 3, delayFactor = 1000L, maxDelay = 3000L, exceptionFactor = 2.0) {
                val value = suspendCancellableCoroutine<ContentHeightBean> { con ->
                    evaluateJavascript("javascript:window.h5pageHeight($wvHeight,$newsId);",
                        JsValueCallback(con, ContentHeightBean::class.java))
                }
                // A page whose video has not finished is not final yet, so the attempt throws and
                // is tried again.
                if(!value.hasVideo||value.videoFinish){
                    value
                }else{
                    throw Exception()
                }
            }
            // The page reports its height in dp; for example, 400 becomes 1200 px on a density-3
            // screen.
            callback.onReceiveValue(DensityUtil.dpToPx(height.h5height.toFloat()))
            // Cancels the one-off scope after the value is delivered.
            cancel()
        }
    }
    fun prepare(analyst: Boolean) = initWebView(analyst)

    @SuppressLint("SetJavaScriptEnabled")
    fun initWebView(analyst : Boolean){
        if(initialized) return
        initialized = true
        analystMode = analyst
        setBackgroundColor(ViewUtils2.getColor(this, R.color.transparent))
        webChromeClient = WebChromeClient()
        with(settings){
            javaScriptEnabled = true
            textZoom = 100
            domStorageEnabled = true
        }
        // Exposes NewsCallbacks to page scripts under the name nativeMethod.
        addJavascriptInterface(NewsCallbacks,"nativeMethod")
        webViewClient = object : WebViewClient(){
            override fun onPageFinished(view: WebView, url: String) {
                // Buffered data is flushed here, once the page's script functions can be called.
                pageState = STATE_LOADED
                if (pendingKline) {
                    pendingKline = false
                    pendingBean?.let {
                        renderNewsBean(it)
                        pendingBean = null
                    }
                    if (!pendingKlineData.isBlank()) {
                        setKline(pendingKlineData)
                        pendingKlineData = ""
                    }
                }
            }
            @SuppressLint("WebViewClientOnReceivedSslError")
            override fun onReceivedSslError(view: WebView,handler: SslErrorHandler,error: SslError) {
                // The view may be built on a MutableContextWrapper, so the Activity is looked up
                // through its base context.
                val ctx = if (context is MutableContextWrapper) (context as MutableContextWrapper).baseContext else context
                // A dialog needs a live Activity; otherwise the request is cancelled outright.
                if (ctx is Activity && !ctx.isFinishing) {
                    val dlg = AlertDialog.Builder(context)
                    dlg.setMessage(R.string.uilib_notification_error_ssl_cert_invalid)
                    dlg.setPositiveButton(R.string.common_ok, TradeSslCancelListener(handler))
                    dlg.setNegativeButton(R.string.common_cancel, TradeSslCancelListener(handler))
                    dlg.create().show()
                } else {
                    handler.cancel()
                }
            }

            override fun onScaleChanged(view: WebView?, oldScale: Float, newScale: Float) {
                super.onScaleChanged(view, oldScale, newScale)
                // Forwards the new zoom level to the base view.
                setMScale(newScale);
            }
        }
        // Both templates are formatted with twelve null arguments before loading. A blank cache
        // skips loading and leaves pageState at its default, so buffered data stays pending.
        if (analyst){
            if (!LanguageUtils.cachedCode.isBlank()) {
                try {
                    val s = String.format(LanguageUtils.cachedCode, *arrayOfNulls<Any>(12))
                    pageState = STATE_LOADING
                    // The asset base URL lets relative links in the template resolve to files
                    // under assets/news.
                    this.loadDataWithBaseURL("file:///android_asset/news/", s, "text/html", "UTF-8", null)
                } catch (e: java.lang.Exception) {
                    Logger.logException(e)
                }
            }
        }else{
            if(!LanguageUtils.cachedText.isBlank()){
                try {
                    val s = String.format(LanguageUtils.cachedText, *arrayOfNulls<Any>(12))
                    pageState = STATE_LOADING
                    this.loadDataWithBaseURL("file:///android_asset/news/", s, "text/html", "UTF-8", null)
                } catch (e: java.lang.Exception) {
                    Logger.logException(e)
                }
            }
        }
    }
    fun setPageSize(size:Int,callback: ContentHeightCallback?){
        try {
            // The callback, if one is given, receives the script's result.
            evaluateJavascript("javascript:window.setSize(${size});",callback)
        } catch (e:Exception){
            e.printStackTrace()
        }
    }

}
