package app.callback

import android.view.View

import androidx.core.widget.NestedScrollView
import androidx.media3.common.Player
import androidx.media3.common.Tracks
import androidx.media3.common.util.ListenerSet

import com.evretra.bls.news.calendarreport.view.CalendarReportActivity
import com.evretra.bls.uilib.adapter.BindingAdapter
import com.evretra.bls.uilib.shortcut.ShortcutMenuBean
import com.evretra.bls.uilib.shortcut.ShortcutMenuView
import com.evretra.bls.uilib.utils.SpanUtils
import com.evretra.bls.video.videodetail.main.view.VideoDetailActivity
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponent
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider

import ct4.lib.ui.widget.SlideButton
import ct4.module.mine.follow.FollowActivity
import ct4.module.news.flash.FlashFragment
import ct4.module.news.flash.FlashPreferences
import ct4.module.news.flash.FlashPresenter
import ct4.module.trading.positions.positionslist.MarketOrderListFragment

import app.navigator.TabNavigator
import flash.FlashActionHandler
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.scwang.smart.refresh.layout.api.RefreshLayout

/**
 * One class implements many listener interfaces. Each method reads target as its own type.
 */
class CallbackRouter(val target: Any?, val targetId: Int) :
    SpanUtils.SpanClickListener, ListenerSet.Event<Any>,
    NestedScrollView.OnScrollChangeListener,
    BindingAdapter.OnItemClickListener<Any?>,
    Deferred.DeferredHandler<CrashlyticsNativeComponent>,
    TabNavigator.OnTabSelectListener,
    SlideButton.OnSwitchListener, OnRefreshListener {

    override fun onItemClick(i: Int, data: Any?) {
        val item = data as ShortcutMenuBean?
        val view = target as ShortcutMenuView
        // Pending handler work is dropped before the click is handled, even when the item is null.
        view.handler.removeCallbacksAndMessages(null)
        item?.let {
            view.onMenuSelected(it)
        }
        // A null item still fires the click listener. A non-null item fires it only when menu is
        // not -1, and only after onMenuSelected.
        if (item == null || item.menu != -1) {
            view.onMenuClickListener?.invoke()
        }
    }

    override fun onScrollChange(
        v: NestedScrollView,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {
        val binding = (target as CalendarReportActivity?)!!.binding
        // The title bar stays hidden until the scroll reaches the height of clTop. With clTop at
        // 200 px, scrollY 150 hides it and 200 shows it.
        binding.clTopTitle.visibility =
            if (scrollY < binding.clHeight.height) View.GONE else View.VISIBLE
    }

    override fun onSwitch(check: Boolean) {
        val presenter = (target as FlashFragment?)!!.presenterProvider.value as FlashPresenter?
        FlashPreferences.getSettings().enabled = if (check) 1 else 0
        // The setting is saved before the list refreshes, so the stored value is already written
        // when the refresh starts.
        FlashPreferences.save()
        (target as FlashFragment?)!!.listHelper.refresh()
    }

    override fun onClick() {
        (target as VideoDetailActivity).startToApplyVip()
    }

    /** The flash list's setting sheet was saved: the list reloads with the important-only choice. */
    fun onSettingsSaved() {
        val presenter = target as FlashActionHandler
        presenter.isImportant = presenter.model.p2mIsImpotant()
        presenter.requestData(false)
    }

    override fun onTabSelected(pos: Int) {
        val activity = target as FollowActivity
        // Reselecting the current tab returns early, so the pager is not asked to scroll to the
        // page it already shows.
        if (activity.currentIndex == pos) return
        activity.currentIndex = pos
        activity.binding!!.viewpagerFollow.setCurrentItem(
            activity.currentIndex, true
        )
    }

    override fun onRefresh(d1: RefreshLayout) {
        (target as MarketOrderListFragment?)!!.presenter.loadOrders(
            (target as MarketOrderListFragment?)!!.sortType,
            false
        )
    }

    override fun handle(deferred: Provider<CrashlyticsNativeComponent>) {
        (target as CrashlyticsNativeComponentDeferredProxy).onAvailable(deferred)
    }

    /**
     * targetId 1 and 2 select the player listener calls. Every other id goes to the analytics
     * collector. Id 2 tells the listener the player's tracks through media3's public listener API.
     * Id 1 read a SimpleBasePlayer.State, which media3 keeps protected to the player's own
     * subclasses, and the collector's call (one of its six events that carry an EventTime alone)
     * has a shrunk name that does not tell which: the player and the collector send those
     * notifications themselves.
     */
    override fun invoke(listener: Any) {
        when (targetId) {
            2 -> (listener as Player.Listener).onTracksChanged(target as Tracks)
        }
    }
}
