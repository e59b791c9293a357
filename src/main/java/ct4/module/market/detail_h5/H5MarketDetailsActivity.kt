/*
 * Hosts a pooled H5 chart web view that shows one stock's market detail page. initViews takes the
 * web view from the pool, attaches it, wires the JS callback and pushes the stock from the intent
 * once the page finishes loading. It also registers the back callback, the screen on/off receiver
 * and a foreground observer. symbolId, stockData and orientation are mutable state that
 * H5ChartCallback, BackPressAction and CreateWarningAction read and write. Both finish and
 * onDestroy clean up, and the null check on webView makes the release and unregistration run only
 * once.
 */
package ct4.module.market.detail_h5

import android.content.IntentFilter
import android.content.res.Configuration
import android.widget.FrameLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.updateLayoutParams
import androidx.viewbinding.ViewBinding
import syneno.H5ChartWebViewPool
import com.evretra.bls.news.flashmain.FlashMainCallbacks
import com.jeremyliao.liveeventbus.LiveEventBus
import syneno.H5ChartCallback as ChartFileCallback
import ct4.common.BaseApplication
import ct4.common.entity.market.StockDataBean
import ct4.common.simpleRouter.Route
import ct4.lib.tool.screen.ScreenMonitoring
import ct4.lib.ui.chart_h5.H5ChartWebView
import ct4.lib.ui.dialog.LoadingDialog
import ct4.lib.ui.ktx.disableScreenShot
import ct4.lib.ui.mvp.CT4BaseMVPActivity
import ct4.module.login.verify.VerifyResultCallback
import ct4.module.market.chart_h5.H5ChartEventObserver
import ct4.module.market.databinding.MarketActivityMarketDetailH5Binding
import app.parcel.ParcelableExtras

@Route(key = "MARKET_DETAILS_H5_ACTIVITY", type = 0)
class H5MarketDetailsActivity : CT4BaseMVPActivity<ViewBinding>() {

    /**
     * Null before initViews and after release; a second cleanup pass sees null and skips.
     */
    var webView: H5ChartWebView? = null

    var stockData: StockDataBean? = null
    var statusBarHeight: Int = 0
    var symbolId: String = ""
    /**
     * Mirrors the last value from onConfigurationChanged, starting at portrait. Back handling and
     * orientation requests read this field.
     */
    var orientation = Configuration.ORIENTATION_PORTRAIT

    val contentLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.GetMultipleContents(), ActivityResultHandler(this))

    init {
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), VerifyResultCallback(this, 1))
    }

    private val stockObserver = H5ChartEventObserver(this, 1)

    /**
     * Forwards screen on/off changes to the web view, if one is attached.
     */
    private val screenMonitor = ScreenMonitoring(object : ScreenMonitoring.ScreenStateListener {
        override fun onScreenStateChanged() {
            webView?.onScreenStateChanged()
        }
    })

    // Android回退按钮监听
    private val onBackClickListener = OnBackClickListener(this)

    override fun createBinding(): ViewBinding {
        return MarketActivityMarketDetailH5Binding.inflate(layoutInflater)
    }

    override fun initListeners() {
        LiveEventBus.get<Any>("PUSH_TRADE_ORDER").observe(this, MarketDetailObserver(this, 0))
    }

    override fun initViews() {
        val mWebView = H5ChartWebViewPool.obtain(this, 0)
        mWebView.prepare(0)
        (binding!! as MarketActivityMarketDetailH5Binding).root.addView(mWebView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        mWebView.setJavascriptInterfaceCallback(H5ChartCallback(this, mWebView))
        mWebView.isFocusable = true
        mWebView.isFocusableInTouchMode = true
        webView = mWebView
        // The page gets the stock only after loading finishes. Without the extra, symbolId stays
        // empty and stockData stays null.
        ParcelableExtras.read(intent, "common_data_key", StockDataBean::class.java)?.let {
            symbolId = it.symbolId
            stockData = it
            mWebView.setOnLoadFinishListener { mWebView.setStock(it) }
        }

        mWebView.setCallback(object : ChartFileCallback {
            override fun onChooseFile() {
                contentLauncher.launch("image/*")
            }
        })
        onBackPressedDispatcher.addCallback(onBackClickListener)
        // 注册监听屏幕开关屏的广播
        val filter = IntentFilter("android.intent.action.SCREEN_ON")
        filter.addAction("android.intent.action.SCREEN_OFF")
        registerReceiver(screenMonitor.receiver, filter)
        // Marked as registered right after registerReceiver succeeds.
        screenMonitor.registered = true

        // observeForever is not tied to the lifecycle, so the observer is removed by hand in
        // finish and onDestroy.
        BaseApplication.foreground.observeForever(stockObserver)
    }

    override fun initImmersionBar() {
        ViewCompat.setOnApplyWindowInsetsListener(
            (binding!! as MarketActivityMarketDetailH5Binding).root, FlashMainCallbacks(this, 4)
        )
    }

    override fun initData() {
        disableScreenShot()
    }

    /**
     * Created on first use. NONE is enough because it is only touched from the main thread.
     */
    private val loadingDialog by lazy(LazyThreadSafetyMode.NONE) { LoadingDialog(this) }

    /**
     * Runs before the price-alert account check loads the user's accounts: shows the loading
     * dialog.
     */
    fun refresh() {
        loadingDialog.show()
    }

    /**
     * Runs once the account check has its answer: closes the loading dialog.
     */
    fun login() {
        loadingDialog.dismissLoading()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // 横屏时去掉顶部占位高度
        (binding!! as MarketActivityMarketDetailH5Binding).vTop.updateLayoutParams {
            // Landscape gives 0. Portrait gives statusBarHeight.
            height = if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) 0 else statusBarHeight
        }

        orientation = newConfig.orientation
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // The status bar is hidden in landscape so the chart fills the screen, and shown again
            // in portrait.
            WindowInsetsControllerCompat(window, window.decorView).hide(WindowInsetsCompat.Type.statusBars())
        } else {
            WindowInsetsControllerCompat(window, window.decorView).show(WindowInsetsCompat.Type.statusBars())
        }
    }

    /**
     * Releases the web view as soon as the activity finishes. onDestroy repeats the cleanup for
     * cases where the system destroys the activity without finish.
     */
    override fun finish() {
        super.finish()
        webView?.let {
            it.release()
            webView = null
            // 注销监听屏幕开关屏的广播
            screenMonitor.unregister(this)
            BaseApplication.foreground.removeObserver(stockObserver)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        webView?.let {
            it.release()
            webView = null
            // 注销监听屏幕开关屏的广播
            screenMonitor.unregister(this)
            BaseApplication.foreground.removeObserver(stockObserver)
        }
    }
}
