/*
 * Routes callbacks from several sources to screen and library objects, with each method casting
 * target to the type it needs. Only the item click uses targetId: 5 selects a calendar day, and
 * any other value opens a symbol search result. Other callbacks copy gesture insets into a chart
 * fragment, switch followed-column tabs, show the video's completed state, clean an event store
 * inside a synchronization guard, restart message paging and pass an FCM token task on.
 */
package app.callback

import android.view.View

import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.media3.exoplayer.trackselection.ExoTrackSelection
import androidx.media3.exoplayer.trackselection.RandomTrackSelection
import androidx.media3.exoplayer.trackselection.TrackSelectionUtil

import com.evretra.bls.news.column.columnfollow.view.ColumnFollowActivity
import com.evretra.bls.uilib.indicatoradapter.BlsNavigationTitleView
import com.evretra.video.VideoCallbacks
import com.chad.library.adapter4.BaseQuickAdapter
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.galvenia.spush.fcm.FcmPush

import ct4.lib.ui.widget.calendar.CalendarDayView
import ct4.module.market.chart_h5.H5ChartFragment
import ct4.module.market.search.symbol.SymbolSearchActivity
import ct4.module.mine.messageCenter.MessageCenterActivity

import ct4.common.cache.RecentStockCache
import ct4.common.simpleRouter.RouteBuilder
import app.navigator.TabNavigator
import app.refresh.PullToRefreshListener
import com.scwang.smart.refresh.layout.api.RefreshLayout

class ListenerRouter(val target: Any?, val targetId: Int) :
    VideoCallbacks.Listener,
    TrackSelectionUtil.AdaptiveTrackSelectionFactory,
    OnCompleteListener<String>,
    SynchronizationGuard.CriticalSection<Any?>,
    BaseQuickAdapter.OnItemClickListener<Any>,
    OnApplyWindowInsetsListener,
    PullToRefreshListener,
    TabNavigator.OnTabSelectListener {

    /**
     * Target is only type-checked, and the selection is built from the definition alone, so every
     * adaptive definition gets its own random selection.
     */
    override fun createAdaptiveTrackSelection(definition: ExoTrackSelection.Definition): ExoTrackSelection {
        // What media3's RandomTrackSelection.Factory makes for each adaptive definition.
        target as RandomTrackSelection.Factory
        return RandomTrackSelection(definition.group, definition.tracks, definition.type, java.util.Random())
    }

    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // The system-gesture insets are copied edge by edge into the fragment's tempRect.
        val insetsAnimer = insets.getInsets(WindowInsetsCompat.Type.systemGestures())
        val rect = (target as H5ChartFragment?)!!.tempRect
        rect.left = insetsAnimer.left
        rect.top = insetsAnimer.top
        rect.right = insetsAnimer.right
        rect.bottom = insetsAnimer.bottom
        // The same insets are returned, so they are passed on unconsumed.
        return insets
    }

    override fun onTabSelected(pos: Int) {
        val activity = target as ColumnFollowActivity
        // Picking the page already shown returns early, so the page is not scrolled and its red
        // point is left alone.
        if (activity.currentPage == pos) return
        activity.currentPage = pos
        activity.viewPager.setCurrentItem(pos, true)
        val titleContainer = activity.navigator.titleContainer
        // Title children share indexes with pages, and the one at pos loses its red point and is
        // redrawn.
        val titleView = titleContainer?.getChildAt(pos) as BlsNavigationTitleView
        titleView.setShowRedPoint(false)
        titleView.invalidate()
    }

    override fun onClick(
        adapter: BaseQuickAdapter<Any, *>,
        view: View,
        position: Int
    ) {
        when (targetId) {
            5 -> {
                val dayView = target as CalendarDayView?
                dayView!!.select(position)
                // After select, the listener, if set, receives the day adapter's calendar.
                dayView.selectedChangeListener?.invoke((dayView.adapter as CalendarDayView.CalendarDayAdapter).calendar)
            }

            else -> {
                // This takes the same path as the recent-list click, but reads the search result
                // list instead.
                val data = (target as SymbolSearchActivity?)!!.searchResultAdapter.items[position]
                RecentStockCache.save(data)
                val route = RouteBuilder("MARKET_CHART_H5_ACTIVITY")
                route.extras.putParcelable("symbol", data)
                route.navigate()
            }
        }
    }

    /** The detail screen's video played to its end (kind 0): the completed state is shown. */
    override fun onCompletion(view: com.evretra.video.BLVideoView) {
        val activity = target as com.evretra.bls.video.videodetail.main.view.VideoDetailActivity
        // The state is set before updatePlayerUi, so the redraw reads the completed state.
        activity.playerUiStatus = com.evretra.bls.video.videodetail.main.view.VideoDetailActivity.REPLAY_PLAYER_COMPLETE_STATE
        activity.updatePlayerUi()
    }

    override fun execute(): Any? {
        // This runs as the guard's critical section, and its return value is whatever cleanUp
        // returns.
        return (target as EventStore?)!!.cleanUp()
    }

    override fun onPullRefresh(refreshLayout: RefreshLayout) {
        val presenter = (target as MessageCenterActivity?)!!.presenter
        // Paging goes back to its start before the reload: page 0 with the no-more-data and
        // loading flags cleared.
        presenter.page = 0
        presenter.noMoreData = false
        presenter.isLoading = false
        (target as MessageCenterActivity?)!!.presenter.loadMessages(true)
    }

    override fun onComplete(task: Task<String>) {
        // The finished token task and the FcmPush target are both handed to onTokenFetched.
        FcmPush.onTokenFetched(target as FcmPush?, task)
    }
}
