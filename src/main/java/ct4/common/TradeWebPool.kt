package ct4.common

import android.annotation.SuppressLint
import android.content.Context
import android.content.MutableContextWrapper
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.evretra.bls.uilib.widget.share.ShareBean
import com.google.gson.Gson
import ct4.common.entity.ImgPreviewBean

/**
 * Keeps one WebView for the trade-account web pages, created ahead at start-up so the pages open
 * fast. The page talks to the app through the "nativeMethod" JavaScript object, whose calls reach
 * the WebCallback of the page being shown (on the main thread).
 */
class TradeWebPool private constructor() {

    /** What the trade-account page asks of the app. */
    interface WebCallback {
        fun onFinish()
        fun onWebViewReset(view: WebView?)
        fun onShareJson(json: String?): Boolean
        fun onRechargeSuccess()
        fun onCreateAccount(json: String?)
        fun onTitleChanged(json: String?)
        fun onShare(bean: ShareBean?)
        fun onWebViewReady(view: WebView?)
        fun onHideTitleBar()
        fun onAuthUserSuccess()
        fun onPreviewImage(bean: ImgPreviewBean?)
    }

    private val mainHandler = Handler(Looper.getMainLooper())
    private val gson = Gson()
    private var appContext: Context? = null
    private var webView: WebView? = null
    private var callback: WebCallback? = null

    /** Creates the pooled WebView; call on the main thread. */
    fun init(context: Context) {
        appContext = context.applicationContext
        if (webView == null) webView = create(context.applicationContext)
    }

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    private fun create(context: Context): WebView {
        // The wrapper lets the view be shown in an activity and then go back to the application.
        val view = WebView(MutableContextWrapper(context))
        view.settings.javaScriptEnabled = true
        view.settings.domStorageEnabled = true
        view.addJavascriptInterface(Bridge(), "nativeMethod")
        return view
    }

    /** The pooled WebView, created now when init has not run. */
    fun getWebView(): WebView? {
        webView?.let { return it }
        val context = appContext ?: return null
        return create(context).also { webView = it }
    }

    /** Shows url in the pooled WebView for the activity; callback gets the page's calls. */
    fun jumpByUrl(activity: Context, url: String, callback: WebCallback) {
        this.callback = callback
        if (appContext == null) appContext = activity.applicationContext
        val view = getWebView() ?: return
        (view.context as? MutableContextWrapper)?.baseContext = activity
        // A page shown before (CommonH5Activity) may have put its own bridge in place.
        view.addJavascriptInterface(Bridge(), "nativeMethod")
        view.loadUrl(url)
        callback.onWebViewReady(view)
    }

    /** Makes the pooled WebView visible once its page is on screen. */
    fun checkAndShow() {
        webView?.visibility = View.VISIBLE
    }

    /**
     * Takes the pooled WebView out of parent when its page closes: the view is emptied and handed
     * back to the application context, ready for the next page.
     */
    fun reset(parent: ViewGroup) {
        callback = null
        val view = webView ?: return
        parent.removeView(view)
        view.stopLoading()
        view.loadUrl("about:blank")
        view.clearHistory()
        appContext?.let { (view.context as? MutableContextWrapper)?.baseContext = it }
    }

    private fun onMain(block: (WebCallback) -> Unit) {
        mainHandler.post { callback?.let(block) }
    }

    /** The page's "nativeMethod" object. */
    private inner class Bridge {
        @JavascriptInterface
        fun finish() = onMain { it.onFinish() }

        @JavascriptInterface
        fun rechargeSuccess() = onMain { it.onRechargeSuccess() }

        @JavascriptInterface
        fun authUserSuccess() = onMain { it.onAuthUserSuccess() }

        @JavascriptInterface
        fun createAccount(json: String?) = onMain { it.onCreateAccount(json) }

        @JavascriptInterface
        fun setPageTitle(json: String?) = onMain { it.onTitleChanged(json) }

        @JavascriptInterface
        fun hideTitleBar() = onMain { it.onHideTitleBar() }

        /** A share the app does not handle itself goes to onShare as a ShareBean. */
        @JavascriptInterface
        fun appShare(json: String?) = onMain {
            if (!it.onShareJson(json)) {
                it.onShare(json?.let { text -> gson.fromJson(text, ShareBean::class.java) })
            }
        }

        @JavascriptInterface
        fun previewImg(json: String?) = onMain {
            it.onPreviewImage(json?.let { text -> gson.fromJson(text, ImgPreviewBean::class.java) })
        }
    }

    object PoolHolder {
        private val pool = TradeWebPool()

        fun getPool(): TradeWebPool = pool
    }

    companion object {
        @JvmStatic
        val instance: TradeWebPool
            get() = PoolHolder.getPool()

        @JvmField
        val poolHolder = PoolHolder
    }
}
