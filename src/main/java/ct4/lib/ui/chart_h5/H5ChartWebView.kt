package ct4.lib.ui.chart_h5

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import ct4.common.entity.market.StockDataBean
import env.EnvHolder
import json.JsonHelper
import syneno.H5ChartCallback
import syneno.JsCallbackAdapter
import java.util.Locale

/**
 * WebView holding the H5 chart page. Type 1 is the chart tab's page, type 0 the symbol detail
 * page; both come from the environment's H5 host. The page calls the app through [JsInterface]
 * (window.CT4Chart) and the app calls the page's window functions.
 */
@SuppressLint("SetJavaScriptEnabled", "ViewConstructor")
class H5ChartWebView(context: Context) : WebView(context) {

    /**
     * The page type loaded (or being loaded); -1 before any.
     */
    var preloadType: Int = -1
        private set

    val fullType: Int
        get() = preloadType

    /**
     * Whether the page has finished loading.
     */
    var loaded: Boolean = false
        private set

    /**
     * While true the chart keeps its touches, and parents are asked not to intercept them.
     */
    var disallowIntercept: Boolean = false

    /**
     * Pending result of a file chooser opened by the page.
     */
    var filePathCallback: ValueCallback<Array<Uri>>? = null

    var fileUploadCallback: ValueCallback<Array<Uri>>?
        get() = filePathCallback
        set(value) {
            filePathCallback = value
        }

    private var jsCallback: JsInterface.Callback? = null
    private var callback: H5ChartCallback? = null
    private var loadFinishListener: (() -> Unit)? = null

    init {
        setBackgroundColor(Color.TRANSPARENT)
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.allowFileAccess = false
        addJavascriptInterface(JsInterface { jsCallback }, JsInterface.NAME)
        webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                loaded = true
                val listener = loadFinishListener
                loadFinishListener = null
                listener?.invoke()
            }
        }
        webChromeClient = object : WebChromeClient() {
            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>?,
                fileChooserParams: FileChooserParams?
            ): Boolean {
                val chooser = callback ?: return false
                this@H5ChartWebView.filePathCallback?.onReceiveValue(null)
                this@H5ChartWebView.filePathCallback = filePathCallback
                chooser.onChooseFile()
                return true
            }
        }
    }

    private fun pageUrl(type: Int): String {
        val host = EnvHolder.currentEnvData.h5Host.trimEnd('/')
        val page = if (type == 0) "details" else "chart"
        return "$host/h5/$page/index.html?lang=${Locale.getDefault().toLanguageTag()}"
    }

    /**
     * Loads the page of this type ahead of use, so a pooled view opens ready.
     */
    fun preload(type: Int) {
        preloadType = type
        loaded = false
        loadUrl(pageUrl(type))
    }

    /**
     * Makes sure the page of this type is loaded, keeping it when it already is.
     */
    fun loadPage(type: Int) {
        if (preloadType != type) {
            preload(type)
        }
    }

    fun prepare(type: Int) {
        loadPage(type)
    }

    /**
     * Reloads the chart, e.g. once a trade account exists.
     */
    fun loadChart() {
        preload(if (preloadType == -1) 1 else preloadType)
    }

    fun setJavascriptInterfaceCallback(callback: JsInterface.Callback?) {
        jsCallback = callback
    }

    fun setCallback(callback: H5ChartCallback?) {
        this.callback = callback
    }

    /**
     * Runs listener once the page has loaded: now if it already has.
     */
    fun setOnLoadFinishListener(listener: () -> Unit) {
        if (loaded) {
            listener()
        } else {
            loadFinishListener = listener
        }
    }

    private fun call(script: String) {
        evaluateJavascript("javascript:$script", null)
    }

    fun setStock(stock: StockDataBean) {
        call("window.setStock && window.setStock(${JsonHelper.toJson(stock)});")
    }

    fun pauseChart() {
        call("window.pauseChart && window.pauseChart();")
    }

    fun resumeChart() {
        call("window.resumeChart && window.resumeChart();")
    }

    /**
     * 1 portrait, 2 landscape.
     */
    fun notifyOrientation(orientation: Int) {
        call("window.notifyOrientation && window.notifyOrientation($orientation);")
    }

    fun setOrientation(orientation: Int) {
        notifyOrientation(orientation)
    }

    fun refresh() {
        call("window.refresh && window.refresh();")
    }

    /**
     * Reloads the page itself, e.g. after a language change.
     */
    fun refresh(type: Int) {
        if (preloadType != -1) {
            preload(preloadType)
        } else {
            preload(type)
        }
    }

    fun applyLocale(locale: String) {
        call("window.applyLocale && window.applyLocale('$locale');")
    }

    /**
     * Tells the page that the user or the trade account changed.
     */
    fun sync() {
        call("window.updateUserInfo && window.updateUserInfo();")
    }

    fun onScreenStateChanged() {
        refresh()
    }

    /**
     * Lets the page handle a back press first; handled is false when it did not.
     */
    fun dispatchBack(handled: (Boolean) -> Unit) {
        evaluateJavascript(
            "javascript:(function(){return !!(window.onBackPressed && window.onBackPressed());})()",
            JsCallbackAdapter(handled)
        )
    }

    /**
     * Tells the page to drop its chart data (on leaving the screen or a change of user); the page
     * reloads its data on the next resume or refresh.
     */
    fun release() {
        call("window.release && window.release();")
    }
}
