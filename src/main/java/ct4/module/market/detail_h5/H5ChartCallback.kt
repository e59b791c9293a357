/*
 * Receives calls from the chart page's JS bridge and turns them into navigation, dialogs,
 * orientation changes and updates to the activity's shared state. That state is symbolId,
 * stockData and requestedOrientation. Work that touches views or the web view is posted to the
 * main thread with runOnUiThread.
 */
package ct4.module.market.detail_h5

import android.content.pm.ActivityInfo
import androidx.activity.TaskRunnable
import androidx.lifecycle.lifecycleScope
import com.jeremyliao.liveeventbus.LiveEventBus
import ct4.common.user.TradeAccountHelper
import ct4.lib.ui.dialog.AddWayDialog
import ct4.common.cache.SaveStockRunnable
import ct4.common.model.SnapshotModelImpl
import ct4.common.simpleRouter.RouteBuilder
import ct4.common.utils.aspect.CheckLogin
import ct4.lib.ui.chart_h5.H5ChartWebView
import ct4.lib.ui.chart_h5.JsInterface
import ct4.lib.ui.ui_helper.AccountHelper
import ct4.lib.ui.widget.chart.kline.helper.ActionRunnable
import kotlinx.coroutines.launch
import app.support.UiHelpers
import app.thread.ThreadUtils

class H5ChartCallback(
    private val activity: H5MarketDetailsActivity, private val webView: H5ChartWebView
) : JsInterface.Callback {

    /*************************************** JS 方法 ************************************************/

    override fun onClose() {
        activity.runOnUiThread(TaskRunnable(activity, 9))
    }

    override fun onSearchQuotes() {
        RouteBuilder("SEARCH_QUOTES_ACTIVITY").apply {
            putExtra("SEARCH_QUOTES_NEXT_ROUTE_CHART", "search_quotes_next_route")
        }.navigate()
    }

    override fun onOptionalGroup(groupId: Long, isPush: Boolean, symbolId: String) {
        activity.runOnUiThread(WatchToggleTask(isPush, activity, groupId, symbolId))
    }

    override fun onLoadStart() {

    }

    override fun onReady() {

    }

    override fun onScrollLock(isLock: Boolean) {

    }

    override fun onMessage(data: String) {

    }

    @CheckLogin
    override fun onMockTrade() {
        activity.runOnUiThread(androidx.room.f_2(activity, 5))
    }

    override fun onShare(data: String) {
        ThreadUtils.post(ActionRunnable(2, activity, data))
    }

    @CheckLogin
    override fun orderList() {
        // 切换首页标签后跳转首页
        LiveEventBus.get<Any>("HOME_TAB_CHANGE").post(2)
        // The tab index is posted on HOME_TAB_CHANGE before navigating, so the home screen
        // receives it together with the route.
        val route = RouteBuilder("HOME_ACTIVITY")
        UiHelpers.prepare(route)
        route.navigate()
    }

    @CheckLogin
    override fun addAccount() {
        // Runs on the main thread because it may reload the web view or show a dialog.
        activity.runOnUiThread {
            // The chart reloads for a saved account with a platform account code; otherwise the
            // ways to add one are offered.
            if (!TradeAccountHelper.loadLastAccount()?.platformAccountCode.isNullOrBlank()) {
                webView.loadChart()
            } else {
                AddWayDialog(activity).show()
            }
        }
    }

    @CheckLogin
    override fun addAlarm() {
        // RefreshAction and LoginAction show and close the activity's loading dialog around the
        // account check. CreateWarningAction opens the warning screen.
        AccountHelper.addAlarm(
            activity, activity.lifecycleScope, RefreshAction(activity), LoginAction(activity),
            CreateWarningAction(activity)
        )
    }

    override fun setTouchIntercept(index: Int) {
        webView.run {
            // Only index 1 keeps touches inside the chart. Any other value lets the parent
            // intercept again, so index 0 gives false.
            disallowIntercept = index == 1
            //设置父view不拦截touch事件,这样k线可以消化
            parent.requestDisallowInterceptTouchEvent(disallowIntercept)
        }
    }

    override fun changeStock(symbolId: String) {
        // symbolId switches at once, but stockData stays null until the snapshot arrives.
        // Meanwhile CreateWarningAction does nothing.
        activity.symbolId = symbolId
        // 先清除之前的,防止没加载出数据
        activity.stockData = null
        // lifecycleScope cancels this fetch if the activity is destroyed. A null or empty result
        // leaves stockData null, and only the first entry is used.
        activity.lifecycleScope.launch {
            val dataList = SnapshotModelImpl().getSnapshot(arrayListOf(symbolId)).data
            if (!dataList.isNullOrEmpty()) {
                // 更新缓存中的股票
                ThreadUtils.execute(SaveStockRunnable(dataList.first(), 0))
                // 更新当前的
                activity.stockData = dataList.first()
            }
        }
    }

    override fun onBack() {
        activity.runOnUiThread(androidx.room.g_2(activity, 4))
    }

    /**
     * Targets 1 and 2 are compared against Configuration's portrait (1) and landscape (2) values.
     * A portrait request only unlocks orientation instead of forcing portrait. Target 2 while at 1
     * locks landscape, target 2 while already at 2 does nothing, and other targets are ignored.
     */
    override fun onOrientationRequest(target: Int) {
        if (target == 1) { // 目标 竖屏
            if (activity.orientation == 2) {
                activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            }
        } else if (target == 2 && activity.orientation != 2) { // 目标 横屏
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
    }
}
