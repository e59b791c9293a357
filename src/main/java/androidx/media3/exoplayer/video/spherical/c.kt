/*
 * Either pushes a new k-line bar into a chart panel or marks a column tab with a red dot, chosen
 * by kind; kinds 0 and 1 do nothing. For the panel, the bar goes to each series that is visible at
 * that moment. For the column follow screen, a sticky push event picks the tab to mark and is then
 * consumed, so it is not handled again.
 */
package androidx.media3.exoplayer.video.spherical

import chart.kline.KlineDataListener
import com.evretra.bls.news.column.columnfollow.view.ColumnFollowActivity
import com.evretra.bls.uilib.indicatoradapter.BlsNavigationTitleView
import com.evretra.bls.uilib.utils.push.event.HaveFocusRedPointEvent
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import ct4.common.entity.chart.KLineBean
import ct4.lib.ui.widget.chart.kline.panel.KLinePanel
import ct4.lib.ui.widget.chart.kline.series.BaseIndicatorSeries

class c(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val argument: Any?
) : Runnable {
    override fun run() {
        when (kind) {
            // Kinds 0 and 1 were media3's SphericalGLSurfaceView and datatransport's
            // JobInfoSchedulerService posting their own work; the libraries run it themselves and
            // the app posts neither.
            0, 1 -> Unit
            2 -> {
                val panel = target as KLinePanel
                val kline = argument as KLineBean
                // Visible series are gathered into a separate list first, so the set is no longer
                // being iterated while the listeners run. Each of them must implement
                // KlineDataListener or the cast throws.
                val seriesList = ArrayList<BaseIndicatorSeries>()
                for (item in panel.seriesSet) {
                    if (item.visible) {
                        seriesList.add(item)
                    }
                }
                for (series in seriesList) {
                    (series as KlineDataListener).appendKLine(kline)
                }
            }
            else -> {
                val activity = target as ColumnFollowActivity
                val event = argument as HaveFocusRedPointEvent
                val columnType = event.columnType
                var view: BlsNavigationTitleView
                // Column type 2 marks the tab at child index 2, and any other type marks the tab
                // at index 1. A null container, or a child that is not a BlsNavigationTitleView,
                // makes the cast throw.
                view = if (columnType == 2) {
                    activity.navigator.titleContainer?.getChildAt(2) as BlsNavigationTitleView
                } else {
                    activity.navigator.titleContainer?.getChildAt(1) as BlsNavigationTitleView
                }
                view.setShowRedPoint(true)
                view.invalidate()
                // Removing the sticky event stops EventBus from delivering it again to subscribers
                // that register later.
                org.greenrobot.eventbus.EventBus.getDefault().removeStickyEvent(event)
                activity.hasPushRedPoint = false
            }
        }
    }
}
