/*
 * Runs one deferred UI task chosen by kind, casting target and payload to the types that kind
 * expects; a mismatched pair throws ClassCastException. Kinds 3 to 6 refresh one news row, preload
 * cached news for the visible rows, initialise a web pool with a Context, or share content from an
 * H5 page. Every other kind acts on an H5 chart fragment. It first resets orientation, then either
 * shows an add-account dialog or switches to the home tab and navigates home.
 */
package androidx.media3.exoplayer.drm

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util2.AppUtils
import com.evretra.bls.news.homenewslist.headlines.HeadlinesActivity
import com.evretra.bls.news.homenewslist.view.HomeNewsListFragment
import com.evretra.bls.uilib.module.mine.event.PlatSelectEvent
import com.evretra.bls.uilib.module.news.NewsCacheManager
import ct4.common.TradeWebPool
import com.jeremyliao.liveeventbus.LiveEventBus
import com.evretra.bls.uilib.widget.share.ShareBean
import ct4.common.simpleRouter.RouteBuilder
import ct4.common.user.TradeAccountHelper
import ct4.lib.ui.chart_h5.H5ChartWebView
import ct4.lib.ui.dialog.AddWayDialog
import app.lib.ui.web.CommonH5Activity
import ct4.module.market.chart_h5.H5ChartFragment
import app.support.UiHelpers

/** Deferred action whose behaviour is selected by [kind]. */
class i_2(val kind: Int, val target: Any?, val payload: Any?) : java.lang.Runnable {

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        val payload = this.payload
        val target = this.target
        when (kind) {
            // Kinds 0 to 2 were lambdas inside media3's DrmSessionEventListener and
            // VideoRendererEventListener event dispatchers and Room's (internal)
            // MultiInstanceInvalidationClient, which those libraries run themselves; the app posts
            // kinds 3 to 7.
            0, 1, 2 -> Unit
            3 -> {
                val data = payload as PlatSelectEvent
                val fragment = target as HomeNewsListFragment
                // The "PlatChange" payload asks the adapter for a partial rebind of the row at
                // data.index.
                fragment.adapter.notifyItemChanged(data.index, "PlatChange")
            }
            4 -> {
                val recyclerView = target as RecyclerView
                val callback = payload as HeadlinesActivity.ScrollListener
                // Only a LinearLayoutManager is handled; any other layout manager makes this kind
                // do nothing.
                val layoutMgr = recyclerView.getLayoutManager()
                if (layoutMgr is LinearLayoutManager) {
                    // findFirst and findLast return RecyclerView.NO_POSITION (-1) when nothing is
                    // visible, and max(0, ...) clamps that to 0.
                    val start = java.lang.Math.max(0, layoutMgr.findFirstVisibleItemPosition())
                    val end = java.lang.Math.max(0, layoutMgr.findLastVisibleItemPosition())
                    // The items come from the adapter reached through the callback's outer object,
                    // not from recyclerView's own adapter.
                    val active = callback.outer.adapter.items
                    NewsCacheManager.preload(active, start, end)
                }
            }
            5 -> (target as TradeWebPool).init(payload as Context)
            6 -> {
                val activity = target as CommonH5Activity
                val shareData = payload as ShareBean
                AppUtils.shareContent(activity, shareData)
            }
            else -> {
                // Reached for every kind other than 0 to 6.
                val path = target as H5ChartFragment
                val chart = payload as H5ChartWebView
                // When the fragment's orientation is 2, the chart is told 1 before the activity's
                // requested orientation is set to 1.
                if (path.orientation == 2) {
                    chart.notifyOrientation(1)
                    path.requireActivity().setRequestedOrientation(1)
                }
                // With no saved trade account, the user gets the add-account dialog instead of
                // navigation.
                if (TradeAccountHelper.loadLastAccount() == null) {
                    val activity = path.requireActivity()
                    AddWayDialog(activity).show()
                } else {
                    // The tab change is posted before navigation starts, with UiHelpers.prepare
                    // applied to the route first.
                    LiveEventBus.get<Any>("HOME_TAB_CHANGE").post(2)
                    val navigator = RouteBuilder("HOME_ACTIVITY")
                    UiHelpers.prepare(navigator)
                    navigator.navigate()
                }
            }
        }
    }
}
