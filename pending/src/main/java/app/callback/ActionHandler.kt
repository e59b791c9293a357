package app.callback

import android.view.View
import androidx.core.view.accessibility.AccessibilityManagerCompat
import androidx.core.widget.NestedScrollView
import androidx.media3.common.Player
import androidx.media3.common.SimpleBasePlayer
import androidx.media3.common.util.ListenerSet
import com.evretra.bls.news.calendardate.view.CalendarDateActivity
import com.evretra.bls.news.columndetails.AnalystDetailsActivity
import com.evretra.bls.news.columndetails.AnalystNewsFragment
import com.evretra.video.VideoCallbacks
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.search.SearchBar
import ct4.lib.ui.ui_helper.AccountHelper
import ct4.module.market.watchlist.child.WatchlistFragment
import ct4.module.mine.earlywarning.EarlyWarningCenterActivity
import ct4.module.mine.earlywarning.`EarlyWarningCenterActivity$b`
import ct4.module.mine.earlywarning.`EarlyWarningCenterActivity$c`
import ct4.module.mine.earlywarning.`EarlyWarningCenterActivity$d`
import ct4.module.news.search.news.SearchNewsFragment

/**
 * Holds one target and casts it to the type each callback needs, so a callback run with a target
 * of another type throws ClassCastException.
 */
class ActionHandler(
    val target: Any,
    // Selects which of the shared callbacks runs in g().
    val kind: Int
) : VideoCallbacks.PlayerCallback,
    ListenerSet.Event<Any>,
    NestedScrollView.OnScrollChangeListener,
    ed.e_2,
    AccessibilityManagerCompat.TouchExplorationStateChangeListener,
    BaseQuickAdapter.c,
    zn.d {

    /**
     * The row position goes only to the last callback passed to the account check.
     */
    override fun e(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val activity = target as EarlyWarningCenterActivity
        AccountHelper.checkAccount(
            activity,
            activity.presenter.getAccount(),
            `EarlyWarningCenterActivity$b`(activity),
            `EarlyWarningCenterActivity$c`(activity),
            `EarlyWarningCenterActivity$d`(activity, position)
        )
    }

    override fun g(refreshLayout: cd.d) {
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
            5 -> (target as WatchlistFragment).getPresenter().refresh()
            else -> (target as SearchNewsFragment).getPresenter().refresh()
        }
    }

    override fun get(): Any? {
        val state = (target as dn.g_2).p
        val source = state.l
        // Returns null when there is no source or it yields no item; state.o changes only when an
        // item is returned.
        if (source != null) {
            val item = source.U()
            if (item != null) {
                state.o = item.c()
                return item
            }
        }
        return null
    }

    override fun invoke(listener: Any) {
        SimpleBasePlayer.K(target as SimpleBasePlayer.State, listener as Player.Listener)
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
        SearchBar.a(target as SearchBar, enabled)
    }
}
