package app.callback

import android.view.View

import androidx.core.widget.NestedScrollView
import androidx.media3.common.Player
import androidx.media3.common.SimpleBasePlayer
import androidx.media3.common.Tracks
import androidx.media3.common.util.ListenerSet
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector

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

import app.frame.FrameSupplier
import app.lib.ui.ByteReader
import app.navigator.TabNavigator
import app.net.Connection
import app.refresh.RefreshListener
import app.ui.RefreshLayout

/**
 * One class implements many listener interfaces. Each method reads target as its own type, and
 * targetId is consulted only in invoke.
 */
class CallbackRouter(val target: Any?, val targetId: Int) :
    SpanUtils.SpanClickListener, ListenerSet.Event<Any>,
    NestedScrollView.OnScrollChangeListener,
    BindingAdapter.OnItemClickListener<Any?>,
    Deferred.DeferredHandler<CrashlyticsNativeComponent>,
    TabNavigator.OnTabSelectListener,
    SlideButton.OnSwitchListener, RefreshListener, FrameSupplier {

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
            if (scrollY < binding.clTop.height) View.GONE else View.VISIBLE
    }

    override fun onSwitch(check: Boolean) {
        val presenter = (target as FlashFragment?)!!.presenterProvider.value as FlashPresenter?
        FlashPreferences.getSettings().enabled = if (check) 1 else 0
        // The setting is saved before the list refreshes, so the stored value is already written
        // when the refresh starts.
        FlashPreferences.save()
        (target as FlashFragment?)!!.listHelper.refresh()
    }

    override fun onSpanClick() {
        VideoDetailActivity.applyVip(target as VideoDetailActivity?)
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
        (target as MarketOrderListFragment?)!!.orderPresenter().loadOrders(
            (target as MarketOrderListFragment?)!!.currentSort,
            false
        )
    }

    override fun get(): Any? {
        val connection = target as Connection
        val payload = connection.pingPayload
        // Ping frame: kind, tag, 16-bit sequence number, then the payload
        val ping = ByteReader(payload.size + 7)
        ping.writeType(2)
        ping.writeString("PING")
        val sequence = connection.header.sequence
        // The sequence is written big-endian and only its low 16 bits are sent. For example,
        // 0x1234 writes 0x12 and then 0x34.
        ping.writeByte((sequence ushr 8 and 0xFF).toByte())
        ping.writeByte((sequence and 0xFF).toByte())
        ping.writeBytes(payload, payload.size)
        val raw = connection.codec.encode(ping)
        connection.lastStamp = connection.stamp
        // Scheduling happens once per connection, while pingSent is false. An interval of zero or
        // less never schedules.
        if (!connection.pingSent && connection.pingInterval > 0) {
            connection.outbound.schedule(130, connection.pingInterval)
            connection.pingSent = true
        }
        return raw
    }

    override fun handle(deferred: Provider<CrashlyticsNativeComponent>) {
        CrashlyticsNativeComponentDeferredProxy.b(target as CrashlyticsNativeComponentDeferredProxy?, deferred)
    }

    /**
     * targetId 1 and 2 select the player listener calls. Every other id goes to the analytics
     * collector.
     */
    override fun invoke(listener: Any) {
        when (targetId) {
            1 -> SimpleBasePlayer.N(target as SimpleBasePlayer.State?, listener as Player.Listener?)
            2 -> SimpleBasePlayer.e(target as Tracks?, listener as Player.Listener?)
            else -> DefaultAnalyticsCollector.I(
                target as AnalyticsListener.EventTime?,
                listener as AnalyticsListener?
            )
        }
    }
}
