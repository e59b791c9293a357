/*
 * Serves as a listener for several screens at once, with each callback casting target to the type
 * it expects, so a target of another type throws ClassCastException. Only the item-click callback
 * reads targetId, choosing between the symbol search's recent list and the flash search results. A
 * sort-header change is turned into the presenter's sort field and order, and then the list
 * refreshes. The refresh and accessibility callbacks forward straight to the deposit list or the
 * drag handle.
 */
package app.callback

import android.view.View

import androidx.core.view.accessibility.AccessibilityViewCommand

import com.evretra.video.VideoCallbacks
import com.chad.library.adapter4.BaseQuickAdapter
import com.google.android.material.bottomsheet.BottomSheetDragHandleView

import ct4.module.market.common.widget.PositionListener
import ct4.module.market.market.list.SymbolListFragment
import ct4.module.market.search.symbol.SymbolSearchActivity
import ct4.module.news.search.flash.SearchFlashFragment
import ct4.module.trading.history.deposite.DepositListFragment

import ct4.common.cache.RecentStockCache
import ct4.common.simpleRouter.RouteBuilder

import json.JsonHelper
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.scwang.smart.refresh.layout.api.RefreshLayout

class ItemCallbackRouter(val target: Any?, val targetId: Int) : VideoCallbacks.Action,
    AccessibilityViewCommand,
    PositionListener,
    BaseQuickAdapter.OnItemClickListener<Any>,
    OnRefreshListener {

    override fun onPositionChanged(column: Int, sequence: Int) {
        // One presenter is read once, then changed in place and refreshed, so all three steps act
        // on the same object.
        val presenter = (target as SymbolListFragment?)!!.presenter
        // Map the header column to the presenter's sort field
        presenter.sortBy = when (column) {
            46 -> 2
            47 -> 34
            48 -> 35
            42 -> 3
            44 -> 5
            34 -> 4
            // Columns 5 and 6 both become 1, and any unlisted column passes through unchanged, so
            // column 7 stays 7.
            5, 6 -> 1
            else -> column
        }

        // Sequence 1 gives order 0 and sequence 2 gives order 1. Any other sequence, such as 0,
        // gives null.
        presenter.sortOrder = when (sequence) {
            1 -> 0
            2 -> 1
            else -> null
        }
        // A null order also clears the field set above, so column 46 with sequence 0 ends with
        // both null rather than sortBy 2.
        if (presenter.sortOrder == null) presenter.sortBy = null

        presenter.refresh()
    }

    override fun onClick(adapter: BaseQuickAdapter<Any, *>, view: View, position: Int) {
        // Id 3 reads the search activity's recent-open list, and every other id treats target as
        // SearchFlashFragment.
        when (targetId) {
            3 -> {
                val data = (target as SymbolSearchActivity?)!!.recentOpenAdapter.items[position]
                // The symbol is stored as recently opened before the chart screen is opened.
                RecentStockCache.save(data)
                val route = RouteBuilder("MARKET_CHART_H5_ACTIVITY")
                route.extras.putParcelable("symbol", data)
                route.navigate()
            }

            else -> {
                val data = (target as SearchFlashFragment?)!!.adapter.getItem(position)
                // A null item does nothing, and so does one that is neither flash nor calendar.
                if (data != null) {
                    if (data.isFlash) {
                        val route = RouteBuilder("FLASH_DETAIL_ACTIVITY")
                        route.extras.putSerializable(
                            "action_tag",
                            JsonHelper.toJsonString(data)
                        )
                        route.navigate()
                    } else if (data.isCalendar) {
                        val calendarBean = data.aiNewsModel?.calendarBean
                        val route = RouteBuilder("CALENDAR_DATE_ACTIVITY")
                        route.extras.putString(
                            "action_data",
                            if (calendarBean != null) JsonHelper.toJsonString(calendarBean) else null
                        )
                        route.navigate()
                    }
                }
            }
        }
    }

    /** The detail screen's video is prepared (kind 0): playback and its timing start. */
    override fun onPrepared(view: com.evretra.video.BLVideoView) {
        (target as com.evretra.bls.video.videodetail.main.view.VideoDetailActivity).startTiming()
    }

    override fun onRefresh(d1: RefreshLayout) {
        (target as DepositListFragment?)!!.presenterProvider.loadDeposits(false)
    }

    override fun perform(
        view: View,
        arguments: AccessibilityViewCommand.CommandArguments?
    ): Boolean {
        // The drag handle's own accessibility action expands or collapses the sheet, as its click does.
        return (target as BottomSheetDragHandleView).performClick()
    }
}
