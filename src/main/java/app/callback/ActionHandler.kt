package app.callback

import android.view.View
import androidx.lifecycle.viewModelScope
import androidx.core.view.accessibility.AccessibilityManagerCompat
import androidx.core.widget.NestedScrollView
import androidx.media3.common.util.ListenerSet
import com.evretra.bls.news.calendardate.view.CalendarDateActivity
import com.evretra.bls.news.columndetails.AnalystDetailsActivity
import com.evretra.bls.news.columndetails.AnalystNewsFragment
import com.evretra.video.VideoCallbacks
import com.chad.library.adapter4.BaseQuickAdapter
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.google.android.material.search.SearchBar
import ct4.lib.ui.ui_helper.AccountHelper
import ct4.module.market.watchlist.child.WatchlistFragment
import ct4.module.mine.earlywarning.EarlyWarningCenterActivity
import ct4.common.simpleRouter.RouteBuilder
import ct4.module.news.search.news.SearchNewsFragment

/**
 * Holds one target and casts it to the type each callback needs, so a callback run with a target
 * of another type throws ClassCastException.
 */
class ActionHandler(
    val target: Any,
    // Selects which of the shared callbacks runs in onRefresh().
    val kind: Int
) : VideoCallbacks.PlayerCallback,
    ListenerSet.Event<Any>,
    NestedScrollView.OnScrollChangeListener,
    OnRefreshListener,
    AccessibilityManagerCompat.TouchExplorationStateChangeListener,
    BaseQuickAdapter.OnItemClickListener<Any> {

    /**
     * The row position goes only to the last callback passed to the account check.
     */
    override fun onClick(adapter: BaseQuickAdapter<Any, *>, view: View, position: Int) {
        val activity = target as EarlyWarningCenterActivity
        AccountHelper.checkAccount(
            activity,
            activity.presenter.viewModelScope,
            { activity.onPause2() },
            { activity.onAttach() },
            { RouteBuilder("MINE_CREATE_WARNING").apply { extras.putParcelable("warning_update_info", activity.adapter.items[position]) }.navigate() }
        )
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // kind 3 means an analyst page and 5 a watchlist; every other kind is treated as a news
        // search fragment.
        when (kind) {
            3 -> {
                val activity = target as AnalystDetailsActivity
                activity.presenter.requestDetails(activity.analystId)
                val fragment = activity.currentFragment
                // The news list is re-requested only when the news tab is current; other tabs get
                // just the details request.
                if (fragment is AnalystNewsFragment) {
                    fragment.presenter.requestNews(fragment.analystId)
                }
            }
            5 -> (target as WatchlistFragment).getPresenter().reload()
            else -> (target as SearchNewsFragment).getPresenter().refresh()
        }
    }

    // The item source (get) of this dispatcher was a library's internals; that library runs its
    // own code now and the app makes none.

    /**
     * media3's SimpleBasePlayer telling one listener of a state change: a private step of the
     * player, which has no public form; the player sends its notifications itself.
     */
    override fun invoke(listener: Any) {
    }

    /** The detail screen's video failed (kind 0): the error state is shown and the error handled. */
    override fun onError(view: com.evretra.video.BLVideoView, what: Int, extra: Int): Boolean {
        (target as com.evretra.bls.video.videodetail.main.view.VideoDetailActivity).showError()
        return true
    }

    override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        val activity = target as CalendarDateActivity
        val binding = activity.binding
        val clTop = binding.clTop
        // The title row shows once the scroll reaches clTop's height; e.g. with clTop 200 px tall
        // it appears at scrollY 200 and hides at 199.
        activity.binding.llTopTitle.visibility = if (scrollY >= clTop.height) View.VISIBLE else View.GONE
    }

    override fun onTouchExplorationStateChanged(enabled: Boolean) {
        // The material SearchBar's own listener: focusable in touch mode while touch exploration is on.
        (target as SearchBar).isFocusableInTouchMode = enabled
    }
}
