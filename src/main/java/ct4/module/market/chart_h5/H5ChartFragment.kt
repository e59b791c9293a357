/*
 * Hosts a pooled chart WebView inside this fragment's layout and connects its JS callbacks to
 * native navigation, orientation, watchlist, alarm and file-picker actions, keeping the shown
 * symbol in stockData. A symbol can arrive from the fragment arguments, event-bus messages, the
 * page itself, or the on-device cache on resume. changeSymbol fetches a snapshot and passes the
 * first item to setStockData, which saves it and, when asked, hands it to the page after loading
 * and adds it to the recent-open list. The orientation field is updated in onConfigurationChanged
 * and read by back handling, the keyboard margin logic and the system bar methods. initView
 * registers screen, foreground and keyboard listeners, and releaseResources, called from
 * onDestroyView, removes them again.
 */
package ct4.module.market.chart_h5

import android.annotation.SuppressLint
import android.content.Context
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Build
import android.os.SystemClock
import android.util.LruCache
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.activity.TaskRunnable
import androidx.lifecycle.lifecycleScope
import syneno.H5ChartCallback
import android.view.WindowManager
import entity.CacheEntity
import market.quote.StockSymbolInfo
import app.support.UiHelpers
import syneno.H5ChartWebViewPool
import com.jeremyliao.liveeventbus.LiveEventBus
import com.galvenia.spush.core.utils.ChangeObserver
import ct4.common.BaseApplication
import ct4.common.cache.RecentStockCache
import ct4.common.cache.SaveStockRunnable
import ct4.common.cache.StockCacheRepository
import ct4.common.entity.UserBean
import ct4.common.entity.market.StockDataBean
import ct4.common.model.SnapshotModelImpl
import ct4.common.simpleRouter.Route
import ct4.common.simpleRouter.RouteBuilder
import ct4.common.simpleRouter.RouteNavigator
import ct4.common.user.UserSession
import ct4.common.utils.aspect.CheckLogin
import ct4.lib.tool.keyboard.KeyboardHelper
import ct4.lib.tool.keyboard.KeyboardManager
import ct4.lib.tool.screen.ScreenMonitoring
import ct4.lib.ui.chart_h5.JsInterface
import ct4.lib.ui.chart_h5.H5ChartWebView
import ct4.lib.ui.mvp.CT4BaseMVPFragment
import ct4.lib.ui.ui_helper.AccountHelper
import ct4.lib.ui.widget.chart.kline.helper.ActionRunnable
import ct4.module.login.accountinput.ObserverDispatcher
import ct4.module.login.accountinput.items.ItemEventObserver
import ct4.module.market.MarketMainObserver
import ct4.module.market.common.dialog.OptionalGroupDialog
import ct4.module.market.databinding.MarketFragmentH5ChartBinding
import app.callback.DisplayCutoutHelper
import data.db.AppDatabaseHolder
import density.DensityUtil
import env.EnvHolder
import keyboard.KeyboardUtils
import json.JsonHelper
import kotlinx.coroutines.launch
import logger.logError
import app.parcel.ParcelableExtras
import prefs.PreferenceStore
import app.thread.ThreadUtils

/**
 * 图表（H5/WebView）Fragment。
 *
 * 说明：
 * - 1) 承载 {@code H5ChartWebView}，并通过 JS 回调与原生交互；
 * - 2) 管理横竖屏/系统栏（全屏/退出全屏）、键盘弹起时的 WebView 布局调整；
 * - 3) 监听登录状态、用户信息、交易账户增删等全局事件；
 * - 4) 维护最近打开记录（最多 5 条）；
 * - 5) 提供切换品种、自选分组、添加预警等行为的入口。
 */
@Route(key = "MARKET_CHART_H5_FRAGMENT", type = 1)
class H5ChartFragment : CT4BaseMVPFragment<MarketFragmentH5ChartBinding>() {
    /**
     * 图表 Web 页面容器。
     *
     */
    var webView: H5ChartWebView? = null

    /**
     * 当前选中的股票数据（用于图表展示、预警、行情详情等跳转）。
     *
     */
    var stockData: StockDataBean? = null

    var initialLoad = false

    /**
     * 是否已从本地缓存同步过品种。
     *
     */
    var symbolLoaded = false

    /**
     * 页面创建时刻。
     *
     */
    private val start = SystemClock.elapsedRealtime()

    /**
     * 返回时是否回到上一个 Tab。
     *
     */
    var fromPreTab = false

    /**
     * 键盘是否处于显示状态。
     *
     */
    var keyboardShowing = false

    /**
     * Read from the decor view in initView before any full-screen flags are applied. On API levels
     * up to R, showSystemBars writes it back, so returning to portrait restores the original flags
     * instead of clearing them.
     */
    @Suppress("DEPRECATION")
    var savedSystemUiVisibility = 0

    /**
     * 当前屏幕方向（用于系统栏显隐与返回处理）。
     *
     */
    var orientation = Configuration.ORIENTATION_PORTRAIT

    /**
     * 系统相册/文件选择器回调。
     *
     */
    val imagePickerLauncher: ActivityResultLauncher<String> = registerForActivityResult(
        ActivityResultContracts.GetMultipleContents(),
        H5FileChooserCallback(this)
    )

    /**
     * 监听系统屏幕亮灭状态。
     *
     */
    val screenMonitor = ScreenMonitoring(object : ScreenMonitoring.ScreenStateListener {
        // Runs for both the SCREEN_ON and SCREEN_OFF broadcasts registered in initView. Once the
        // WebView has been released and the field is null, the refresh is skipped.
        override fun onScreenStateChanged() {
            webView?.refresh()
        }
    })

    /**
     * Observed with observeForever on BaseApplication.foreground in initView, so it is not tied to
     * any lifecycle and must be removed explicitly in releaseResources.
     */
    val loginObserver = H5ChartStateObserver(this, 0)

    /**
     * 键盘辅助对象。
     *
     */
    val keyboardHelper by lazy(LazyThreadSafetyMode.NONE) {
        // Created without synchronisation and with requireActivity, so it must first be touched on
        // the main thread while the fragment is attached. In this class that first access happens
        // in initView.
        KeyboardHelper(
            requireActivity()
        )
    }

    val tempRect = Rect(0, 0, 0, 0)

    /**
     * 返回键拦截：让 H5 优先处理，否则处理横屏退出/返回 PreTab/Activity 后退。
     *
     */
    val backCallback: OnBackPressedCallback =
        object : OnBackPressedCallback(true) {
            @SuppressLint("SourceLockedOrientationActivity")
            override fun handleOnBackPressed() {
                try {
                    val localWebView = webView
                    if (localWebView != null) {
                        // The page gets the first chance at the back press. The lambda receives
                        // whether the page consumed it, and native handling runs only when it did
                        // not.
                        localWebView.dispatchBack { handled: Boolean ->
                            if (!handled) {
                                // The checks run in order: landscape is left first even when
                                // fromPreTab is set. One press returns to portrait, and a later
                                // press goes to the previous tab or leaves the screen.
                                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                    webView?.notifyOrientation(1)
                                    requireActivity().requestedOrientation =
                                        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                                } else if (fromPreTab) {
                                    LiveEventBus.get<Any>("BACK_TO_CHART_PRE_TAB").post(true)
                                } else {
                                    // The callback removes itself before dispatching again. While
                                    // it stays registered and enabled, the dispatcher would route
                                    // the new press straight back into this same callback.
                                    remove()
                                    requireActivity().onBackPressedDispatcher.onBackPressed()
                                }
                            }
                        }
                        return
                    }
                } catch (e: Exception) {
                    // For example, requireActivity throws IllegalStateException if the page
                    // answers after the fragment was detached; the exception is logged rather than
                    // crashing.
                    logError(e)
                }
            }
        }

    /**
     * 键盘监听：键盘遮挡触摸位置时为 WebView 父容器增加底部 margin，收起时复原。
     *
     */
    val keyboardListener: KeyboardManager.KeyboardCallback = object : KeyboardManager.KeyboardCallback {
        // Uses the screen width as the usable height in landscape and the screen height otherwise.
        // Example in portrait: height 2400, touchY 1900, bottomMargin 800. Then 2400−1900=500 is
        // less than 800, so the parent gets an 800 bottom margin and the WebView shrinks above the
        // keyboard. With touchY 1000, 1400 is not less than 800, so nothing changes.
        override fun onOpen(bottomMargin: Int) {
            keyboardShowing = true
            val isLandscape = orientation == Configuration.ORIENTATION_LANDSCAPE
            val screenWidth = DensityUtil.getScreenWidth()
            val screenHeight = DensityUtil.getScreenHeight()
            val height =
                if (isLandscape) screenWidth.toFloat() else screenHeight.toFloat()
            if (height - binding!!.webViewParent.touchY < bottomMargin) {
                val mp = (binding!!.webViewParent.layoutParams as ViewGroup.MarginLayoutParams)
                mp.bottomMargin = bottomMargin
                binding!!.webViewParent.layoutParams = mp
            }
        }

        // The layout params are only reassigned when a margin is actually set. A keyboard that
        // closes without having shifted the view causes no extra layout pass.
        override fun onClose() {
            keyboardShowing = false
            val current = binding!!.webViewParent.layoutParams as? ViewGroup.MarginLayoutParams
            if ((current?.bottomMargin ?: 0) != 0) {
                val mp = (binding!!.webViewParent.layoutParams as ViewGroup.MarginLayoutParams)
                mp.bottomMargin = 0
                binding!!.webViewParent.layoutParams = mp
            }
        }
    }

    /**
     * 页面退出或重建前释放资源，避免内存泄漏和状态残留。
     */
    fun releaseResources() {
        // webView is nulled before release, and all cleanup sits behind the null check. As a
        // result, a repeated call does nothing, and each unregistration below runs at most once
        // per obtained WebView.
        val localWebView = webView
        webView = null
        if (localWebView != null) {
            localWebView.release()

            val window = requireActivity()
            screenMonitor.unregister(window)
            BaseApplication.foreground.removeObserver(loginObserver)
            // Undoes the keyboard setup: it removes both popups' layout listeners, dismisses any
            // popup still showing, and resets started so the helper can be started again. It then
            // detaches KeyboardManager from the helper and this fragment's callback from
            // KeyboardManager, matching the additions made in initView.
            val helper = keyboardHelper
            helper.popupWindow
                .contentView
                .removeOnLayoutChangeListener(helper.popupLayoutListener)
            if (helper.popupWindow
                    .isShowing
            ) {
                helper.popupWindow.dismiss()
            }
            helper.secondaryPopupWindow
                .contentView
                .removeOnLayoutChangeListener(helper.secondaryLayoutListener)
            if (helper.secondaryPopupWindow
                    .isShowing
            ) {
                helper.secondaryPopupWindow.dismiss()
            }
            helper.started = false
            keyboardHelper.listeners.remove(KeyboardManager)
            KeyboardManager.callbacks.remove(keyboardListener)
            // Also empties the shared in-memory recent stock list held by RecentStockCache.
            RecentStockCache.stocks.clear()
        }
    }

    /**
     * 显示系统栏（退出全屏/恢复竖屏时）。
     *
     */
    fun showSystemBars() {
        // Returns early when the fragment is detached, because requireActivity would throw.
        if (activity == null || !isAdded) return
        // Up to API R, the flags saved in initView are restored and the action bar is shown. Above
        // R, only the status bars are shown, through the insets controller.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
            requireActivity().window.decorView.setSystemUiVisibility(savedSystemUiVisibility)
            val actionBar = requireActivity().actionBar
            actionBar?.show()
        } else {
            val controller = WindowInsetsControllerCompat(
                requireActivity().window, requireActivity().window.decorView
            )
            controller.show(WindowInsetsCompat.Type.statusBars())
        }
    }

    /**
     * 屏幕方向变化时调整状态栏占位、WebView 底部 margin 与系统栏显隐。
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The vTop view stands in for the status bar: it has zero height in landscape and the
        // status bar's height otherwise.
        val top = binding!!.vTop
        val lp = top.layoutParams
        val isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
        val statusBarHeight = DensityUtil.getStatusBarHeight()
        lp.height = if (isLandscape) 0 else statusBarHeight
        top.layoutParams = lp
        // Any keyboard margin is dropped, because rotation changes both the screen axis and the
        // touch position that onOpen compared against.
        val mp = (binding!!.webViewParent.layoutParams as ViewGroup.MarginLayoutParams)
        mp.bottomMargin = 0
        binding!!.webViewParent.layoutParams = mp
        // The field is updated before the bars are toggled. The back callback, keyboard callback
        // and page callbacks all read this value afterwards.
        orientation = newConfig.orientation
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            hideSystemBars()
        } else {
            showSystemBars()
        }
    }

    /**
     * 销毁 View 时释放 WebView 等资源。
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // Runs after super. requireActivity, which releaseResources uses, still succeeds at this
        // point because the fragment is still attached.
        releaseResources()
    }

    /**
     * 离开页面时通知 WebView，并移除返回键拦截。
     */
    override fun onPause() {
        super.onPause()
        // The page is sent a back dispatch and its result is ignored. Removing backCallback stops
        // it from intercepting presses meant for other screens while this one is paused.
        webView?.dispatchBack { }
        backCallback.remove()
    }

    /**
     * 回到页面时恢复返回键拦截。
     */
    override fun onResume() {
        super.onResume()
        // A newly added callback is asked before the ones added earlier, so the page again gets
        // the first say on back. Each onResume re-adds the callback that onPause removed.
        requireActivity().onBackPressedDispatcher.addCallback(backCallback)
        // The check is posted so that arguments and events handled during view setup can fill
        // stockData before falling back to the cache.
        view?.post {
            // With no symbol shown yet, the last symbol kept on the device is shown.
            if (stockData == null && !symbolLoaded) syncLocalSymbol()
        }
    }

    /**
     * 注册 LiveEventBus 全局事件监听（登录态、符号变化等）。
     *
     */
    override fun initObserver() {
        // Every observer is bound to viewLifecycleOwner, so it stops with the view and is
        // registered again for each new view.
        LiveEventBus.get<Any>("LOGIN_STATUS_CHANGE")
            .observe(viewLifecycleOwner, H5ChartEventObserver(this, 0))
        LiveEventBus.get<Any>("USER_INFO_CHANGE")
            .observe(viewLifecycleOwner, ItemEventObserver(this, 3))
        LiveEventBus.get<Boolean?>("TRADE_ACCOUNT_CHANGE")
            .observe(viewLifecycleOwner, H5ChartSyncObserver(this))
        LiveEventBus.get<Any>("CHART_SYMBOL_CHANGE")
            .observe(viewLifecycleOwner, ChangeObserver(this, 2))
        // Values that are not a String, or are blank, are ignored. Passing true makes the page
        // receive the stock once it has loaded.
        LiveEventBus.get<Any>("CHART_SYMBOL_CHANGE_ID")
            .observe(viewLifecycleOwner) { value ->
                val symbolId = value as? String
                if (!symbolId.isNullOrBlank()) changeSymbol(symbolId, true)
            }
        LiveEventBus.get<Any>("UP_DOWN_COLOR_CHANGE")
            .observe(viewLifecycleOwner) { webView?.refresh() }
        LiveEventBus.get<Any>("WATCHLIST_CHANGE")
            .observe(viewLifecycleOwner, ObserverDispatcher(this, 2))
        LiveEventBus.get<Any>("CHART_SYMBOL_FIRST")
            .observe(viewLifecycleOwner) { value ->
                // The first symbol of a list is shown only while the chart has none.
                val info = value as? StockSymbolInfo ?: return@observe
                if (stockData == null) setStockData(info.symbol, true)
            }
        LiveEventBus.get<Any>("TRADE_ACCOUNT_DELETE")
            .observe(viewLifecycleOwner) { webView?.sync() }
        // Any value that is not a Boolean resets fromPreTab to false.
        LiveEventBus.get<Any>("CHART_NEED_BACK_PRE_TAB")
            .observe(viewLifecycleOwner) { value -> fromPreTab = value as? Boolean ?: false }
        LiveEventBus.get<Any>("REFRESH_USER_AUTH_STATUS")
            .observe(viewLifecycleOwner, MarketMainObserver(this, 1))
    }

    /**
     * 初始化图表 WebView：注入 JS 回调、文件选择回调、屏幕与键盘监听，并加载初始品种。
     *
     * @param view 根视图
     */
    @SuppressLint("SetJavaScriptEnabled")
    override fun initView(view: View) {
        // Captured before any full-screen flag is set, so it reflects the activity's original
        // state.
        savedSystemUiVisibility = requireActivity().window.decorView.systemUiVisibility
        val top = binding!!.vTop
        val lp = top.layoutParams
        // Initial placeholder height; the insets listener in initViews and onConfigurationChanged
        // adjust it later.
        lp.height = DensityUtil.getStatusBarHeight()
        top.layoutParams = lp
        val activity = requireActivity()
        // The WebView comes from a pool and is added to the binding root at full size. It is kept
        // in webView until releaseResources releases it.
        val chartWebView = H5ChartWebViewPool.obtain(activity, 1)
        webView = chartWebView
        binding!!.getRoot().addView(
            chartWebView,
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )
        )
        chartWebView.loadPage(1)
        // The page calls back into the methods below. UI work inside them is handed to
        // runOnUiThread or ThreadUtils rather than done inline.
        chartWebView.setJavascriptInterfaceCallback(object : JsInterface.Callback {
            override fun onLoaded() {}

            @CheckLogin(loginAfterContinue = false)
            override fun addAccount() {
                requireActivity().runOnUiThread(
                    androidx.browser.trusted.h_2(7, this@H5ChartFragment, chartWebView)
                )
            }

            override fun addAlarm() {
                // When the session has no user, it is restored from the JSON stored under
                // key_user_info_ plus the current environment. The login screen opens only if that
                // restore also produces no user.
                if (UserSession.user == null) {
                    val key = "key_user_info_" + EnvHolder.currentEnv()
                    val store = PreferenceStore.instance
                    val json = store.getString(store.kv, key)
                    UserSession.user = JsonHelper.fromJson(json, UserBean::class.java)
                }
                if (UserSession.user != null) {
                    val context = requireContext()
                    val lifecycleOwner = viewLifecycleOwner
                    // With a user present, the trade account check runs first. Its last lambda
                    // opens warning creation with the current stockData, and does nothing while
                    // stockData is null.
                    AccountHelper.checkTradeAccount(
                        context, lifecycleOwner,
                        { onPause2() },
                        { onAttach() },
                        {
                            val data = stockData
                            if (data != null) {
                                val router = RouteBuilder("MINE_CREATE_WARNING")
                                router.extras.putParcelable("common_data_key", data)
                                router.navigate()
                            }
                        })
                    return
                }
                RouteBuilder("LOGIN_ACTIVITY").navigate()
            }

            override fun onMessage(data: String) {}

            override fun onLayoutChanged() {
                requireActivity().runOnUiThread { binding?.webViewParent?.requestLayout() }
            }

            override fun onVisibilityChanged(visible: Boolean) {
                requireActivity().runOnUiThread(VisibilityChangeTask(this@H5ChartFragment, visible))
            }

            // Does nothing while stockData is null, for example while changeSymbol is still
            // waiting for its snapshot.
            override fun openDetails() {
                val data = stockData
                if (data != null) {
                    val router = RouteBuilder("MARKET_DETAILS_H5_ACTIVITY")
                    router.extras.putParcelable("common_data_key", data)
                    router.navigate()
                }
            }

            // Follows the same order as the unhandled branch of backCallback, but for a back that
            // the page starts by itself.
            override fun onPageBack() {
                requireActivity().runOnUiThread {
                    // The page has nothing to go back to: leave landscape, go back to the
                    // previous tab, or leave the screen.
                    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        webView?.notifyOrientation(1)
                        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    } else if (fromPreTab) {
                        LiveEventBus.get<Any>("BACK_TO_CHART_PRE_TAB").post(true)
                    } else {
                        backCallback.remove()
                        requireActivity().onBackPressedDispatcher.onBackPressed()
                    }
                }
            }

            override fun onRefresh() {}

            // A groupId of -1 marks the current stock as outside every group. The tip task then
            // runs on the UI thread with the values the page sent.
            override fun onWatchlistChanged(groupId: Long, isInGroup: Boolean, symbolId: String) {
                if (isInGroup) {
                    stockData?.groupId = groupId
                } else {
                    stockData?.groupId = -1L
                }
                requireActivity().runOnUiThread(
                    WatchTipTask(isInGroup, this@H5ChartFragment, groupId, symbolId)
                )
            }

            @SuppressLint("SourceLockedOrientationActivity")
            override fun requestOrientation(orientation: Int) {
                // 隐藏键盘
                if (keyboardShowing) {
                    KeyboardUtils.hide(requireActivity())
                }
                // Codes sent by the page: 2 switches to landscape only when not already landscape,
                // and 1 switches to portrait only when currently landscape. Any other value
                // changes nothing. The fragment's field is qualified with this because the
                // parameter has the same name.
                if (orientation != 1) {
                    if (orientation == 2 && this@H5ChartFragment.orientation != Configuration.ORIENTATION_LANDSCAPE) {
                        requireActivity().requestedOrientation =
                            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    }
                } else if (this@H5ChartFragment.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    requireActivity().requestedOrientation =
                        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                }
            }

            override fun onSnapshot(data: String) {
                ThreadUtils.post2(
                    ActionRunnable(
                        1,
                        this@H5ChartFragment,
                        data
                    )
                )
            }

            // Flag 1 asks the parent not to intercept touches, and any other value allows
            // interception again. The flag is stored on the WebView and passed to its parent right
            // away.
            override fun setDisallowIntercept(flag: Int) {
                // 是否禁止父容器拦截 WebView 的触摸事件
                chartWebView.disallowIntercept = flag == 1
                chartWebView.parent.requestDisallowInterceptTouchEvent(chartWebView.disallowIntercept)
            }

            // A symbol chosen inside the page is fetched with setStock false. stockData is updated
            // and saved, but the page is not sent the stock back, and it is not added to the
            // recent-open list.
            override fun onSymbolChanged(data: String) {
                changeSymbol(data, false)
            }

            @CheckLogin(loginAfterContinue = false)
            override fun onMockTrade() {
                requireActivity().runOnUiThread(TaskRunnable(this@H5ChartFragment, 8))
            }

            @CheckLogin(loginAfterContinue = false)
            @SuppressLint("SourceLockedOrientationActivity")
            override fun orderList() {
                requireActivity().runOnUiThread(
                    androidx.media3.exoplayer.drm.i_2(7, this@H5ChartFragment, chartWebView)
                )
            }
        })

        // Makes the WebView focusable, including in touch mode, so a touch can give it focus.
        chartWebView.isFocusable = true
        chartWebView.isFocusableInTouchMode = true
        chartWebView.setCallback(object : H5ChartCallback {
            override fun onChooseFile() {
                // GetMultipleContents returns a list of picked content URIs to
                // H5FileChooserCallback, which holds this fragment.
                imagePickerLauncher.launch("image/*") // 打开相册或选取图片
            }
        })

        // 监听屏幕亮灭
        val context: Context = requireActivity()
        // The receiver is registered here directly, and registered is set by hand so the monitor
        // knows it is registered. releaseResources later calls screenMonitor.unregister.
        val filter = IntentFilter("android.intent.action.SCREEN_ON")
        filter.addAction("android.intent.action.SCREEN_OFF")
        context.registerReceiver(screenMonitor.receiver, filter)
        screenMonitor.registered = true

        BaseApplication.foreground.observeForever(loginObserver)
        // From API P, the cutout mode is set on the window attributes. Samsung gets SHORT_EDGES,
        // and every other maker goes through DisplayCutoutHelper.resetCutoutMode. Makers are
        // matched with case-insensitive equals, except the QiKU/360 check, which uses
        // case-sensitive contains. Only a samsung result changes which branch runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val attributes = requireActivity().window.attributes
            val mDeviceBrand = Build.MANUFACTURER
            var brand = "other"
            //华为
            if (mDeviceBrand.equals("HUAWEI", ignoreCase = true)) {
                brand = "huawei"
            } else if (mDeviceBrand.equals(
                    "XIAOMI",
                    ignoreCase = true
                )
            ) { // 小米
                brand = "xiaomi"
            } else if (mDeviceBrand.equals("VIVO", ignoreCase = true)) { // vivo
                brand = "vivo"
            } else if (mDeviceBrand.equals(
                    "OPPO",
                    ignoreCase = true
                )
            ) { // OPPO
                brand = "oppo"
            } else if (mDeviceBrand.equals(
                    "Meizu",
                    ignoreCase = true
                )
            ) { // 魅族
                brand = "meizu"
            } else if (mDeviceBrand.equals(
                    "SAMSUNG",
                    ignoreCase = true
                )
            ) { // 三星
                brand = "samsung"
            } else if (mDeviceBrand.equals(
                    "ZUK",
                    ignoreCase = true
                )
            ) { // ZUK
                brand = "zuk"
            } else if (mDeviceBrand.equals("ZTE", ignoreCase = true)) {
                brand = "zte"
            } else if (mDeviceBrand.contains("QiKU") || mDeviceBrand.contains(
                    "360"
                )
            ) {
                // 奇酷 或者 奇虎360
                brand = "qihu360"
            }
            // 三星单独处理
            if ("samsung".equals(brand, ignoreCase = true)) {
                attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            } else {
                DisplayCutoutHelper.resetCutoutMode(attributes)
            }
            // Modified attributes take effect only once they are assigned back to the window.
            requireActivity().window.attributes = attributes
        }
        // The contains checks keep a recreated view from adding the same callback or
        // KeyboardManager twice to these shared lists.
        val callbacks = KeyboardManager.callbacks
        if (!callbacks.contains(keyboardListener)) {
            callbacks.add(keyboardListener)
        }
        val listeners = keyboardHelper.listeners
        if (!listeners.contains(KeyboardManager)) {
            listeners.add(KeyboardManager)
        }

        // 传递 symbolId 或者 StockData
        val bundle = getArguments()
        // A parcelable StockDataBean under "symbol" takes priority and ends setup. Otherwise, a
        // non-blank "symbol_id" is fetched through changeSymbol. With neither present, stockData
        // stays null and onResume falls back to the cached symbol.
        if (bundle != null) {
            val stockDataBean = ParcelableExtras.readParcelable(bundle, "symbol", StockDataBean::class.java)
            if (stockDataBean != null) {
                setStockData(stockDataBean, true)
                return
            }
            val symbolId = bundle.getString("symbol_id")
            if (symbolId != null && !symbolId.isBlank()) {
                changeSymbol(symbolId, true)
            }
        }
    }

    override fun initViews() {
        // Returning the insets unconsumed lets child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(
            binding!!.getRoot()
        ) { _, insets ->
            // The status bar placeholder follows the status bar inset, and collapses in landscape.
            val top = binding?.vTop
            if (top != null) {
                val lp = top.layoutParams
                // Reads the orientation field, so an insets pass after rotation keeps the
                // placeholder collapsed in landscape.
                lp.height = if (orientation == Configuration.ORIENTATION_LANDSCAPE) 0
                else insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
                top.layoutParams = lp
            }
            insets
        }
    }

    override fun createBinding(
        inflater: LayoutInflater, container: ViewGroup?
    ): MarketFragmentH5ChartBinding? {
        // Not attached here; the fragment framework attaches the returned root itself.
        return MarketFragmentH5ChartBinding.inflate(
            inflater, container, false
        )
    }

    /**
     * 设置当前显示的股票，并可在 Web 页面加载完成后同步给 WebView。
     *
     * @param data 股票数据
     * @param sendToWebView 是否在 Web 页面加载完成后同步给 WebView
     */
    fun setStockData(data: StockDataBean, sendToWebView: Boolean) {
        // stockData is assigned and saved on a background thread whatever sendToWebView is. With
        // true, the load-finish listener sends the stock to the page and records it as recently
        // opened.
        stockData = data
        ThreadUtils.execute(SaveStockRunnable(data, 0))
        if (sendToWebView) {
            webView?.setOnLoadFinishListener {
                // webView is read again when the listener runs, so a WebView released in the
                // meantime is skipped.
                webView?.setStock(data)
                saveRecentOpen(data)
            }
        }
    }

    /**
     * 根据 symbolId 请求行情快照，取第一条作为当前品种。
     *
     * @param symbolId 品种 id
     * @param setStock 是否在 Web 页面加载完成后同步给 WebView
     */
    fun changeSymbol(symbolId: String, setStock: Boolean) {
        // Cleared first, so openDetails and addAlarm do nothing while the snapshot is loading, and
        // CHART_SYMBOL_FIRST may fill the gap.
        stockData = null
        lifecycleScope.launch {
            try {
                // Only the first item of the result is used. A null or empty list leaves stockData
                // null, and failures are only logged.
                val result = SnapshotModelImpl().getSnapshot(arrayListOf(symbolId))
                val list = result.data
                if (!list.isNullOrEmpty()) {
                    setStockData(list.first(), setStock)
                }
            } catch (e: Exception) {
                logError(e)
            }
        }
    }

    /**
     * 隐藏系统栏进入沉浸式全屏（仅在可见时生效）。
     */
    fun hideSystemBars() {
        if (activity == null || !isAdded) return
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
            // Up to API R, the fullscreen and stable layout flags replace whatever flags were set
            // before, and the action bar is hidden. Above R, only the status bars are hidden.
            requireActivity().window.decorView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            )
            val actionBar = requireActivity().actionBar
            actionBar?.hide()
        } else {
            val controller = WindowInsetsControllerCompat(
                requireActivity().window, requireActivity().window.decorView
            )
            controller.hide(WindowInsetsCompat.Type.statusBars())
        }
    }

    /**
     * 根据当前方向应用系统栏显隐策略。
     *
     * @param visibility 是否执行
     */
    fun applyOrientationBars(visibility: Boolean) {
        // Does nothing when visibility is false or the orientation is neither landscape nor
        // portrait. Otherwise it reapplies the bar state for the stored orientation.
        if (activity == null || !isAdded) return
        if (visibility && orientation == Configuration.ORIENTATION_LANDSCAPE) {
            hideSystemBars()
        } else if (visibility && orientation == Configuration.ORIENTATION_PORTRAIT) {
            showSystemBars()
        }
    }

    /**
     * 将当前打开的股票插入“最近打开记录”（最多保留 5 条），并交给后台线程保存。
     *
     * bean 当前打开的股票
     */
    fun saveRecentOpen(bean: StockDataBean) {
        lifecycleScope.launch {
            try {
                // Entries are keyed by symbolId, so a stock that is opened again replaces its old
                // entry instead of being added twice.
                val recentStocksCache = LruCache<String, StockDataBean>(5)
                val cacheEntity =
                    AppDatabaseHolder.database
                        .cacheDao().getCacheById("market_recent_open_record_id")
                // 如果已有最近打开记录，先加入临时LruCache
                if (cacheEntity != null) {
                    val localStock = cacheEntity.value
                    // 注意：这儿不做空字符串判断fromJsonToList会crash
                    if (!localStock.isBlank()) {
                        val localStockList = JsonHelper
                            .fromJsonToList(localStock, StockDataBean::class.java)
                        for (each in localStockList!!) {
                            // Example: with a stored list A,B,C,D,E, loading it in order makes E
                            // the most recently used entry.
                            recentStocksCache.put(each.symbolId, each)
                        }
                    }
                }

                // 当前打开的股票put到表头
                recentStocksCache.put(bean.symbolId, bean)

                // 最新的内存LruCache赋值到本地记录
                val newStockMap = recentStocksCache.snapshot()

                val stockList = ArrayList<StockDataBean>(newStockMap.size)
                for (entry in newStockMap.entries) {
                    stockList.add(entry.value)
                }
                // 数据入库放入工作线程
                ThreadUtils.executor.execute {
                    AppDatabaseHolder.database.cacheDao()
                        .insertCache(CacheEntity("market_recent_open_record_id", JsonHelper.toJson(stockList)))
                }
            } catch (exception: Exception) {
                logError(exception)
            }
        }
    }

    /**
     * 从本地缓存中获取品种（StockCacheRepository），用于首屏快速显示。
     */
    fun syncLocalSymbol() {
        lifecycleScope.launch {
            try {
                // Returns without setting symbolLoaded when the cache holds nothing. Later resumes
                // therefore try again as long as stockData is still null.
                val stock = StockCacheRepository.getLocalStock() ?: return@launch
                symbolLoaded = true
                stockData = stock
                // Posted to the WebView's queue. A null webView skips the post, leaving stockData
                // set but the page without the stock.
                webView?.post { setStockData(stock, true) }
            } catch (e: Exception) {
                logError(e)
            }
        }
    }

    /**
     * Stateless action that opens the trade account authorisation route when invoked.
     */
    object ClearRouterStackAltAction : () -> Unit {
        override fun invoke() {
            RouteNavigator.openTradeAccountAuth()
        }
    }

    /**
     * Shows the optional-group dialog for a single symbol in this fragment's child fragment
     * manager under the tag opt_group.
     */
    class OpenOptionalGroupDialogAction(
        private val groupId: Long,
        private val symbolId: String,
        private val fragment: H5ChartFragment,
    ) : () -> Unit {
        override fun invoke() {
            OptionalGroupDialog(
                groupId,
                arrayListOf(symbolId),
            ).show(fragment.childFragmentManager, "opt_group")
        }
    }

    /**
     * Behaves the same as ClearRouterStackAltAction.
     */
    object ClearRouterStackAction : () -> Unit {
        override fun invoke() {
            RouteNavigator.openTradeAccountAuth()
        }
    }
}
