package app.callback

import android.view.View

import androidx.core.view.accessibility.AccessibilityViewCommand

import com.evretra.video.VideoCallbacks
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.bottomsheet.BottomSheetDragHandleView
import com.luck.picture.transferee.view.image.TransferImage

import ct4.module.market.common.widget.PositionListener
import ct4.module.market.market.list.SymbolListFragment
import ct4.module.market.search.symbol.SymbolSearchActivity
import ct4.module.news.search.flash.SearchFlashFragment
import ct4.module.trading.history.deposite.DepositListFragment

import ct4.common.cache.RecentStockCache
import ct4.common.simpleRouter.RouteBuilder

import java.nio.ByteBuffer

import app.codec.Codec
import app.frame.FrameSupplier
import app.json.JsonUtils
import app.lib.ui.ByteReader
import app.motion.MotionTracker
import app.net.Connection
import app.refresh.RefreshListener
import app.ui.RefreshLayout

/**
 * Like the other routers, each method casts target to the type it serves, and targetId is
 * consulted only in the item-click handler.
 */
class ItemCallbackRouter(val target: Any?, val targetId: Int) : VideoCallbacks.Action,
    AccessibilityViewCommand,
    PositionListener,
    BaseQuickAdapter.c,
    RefreshListener,
    FrameSupplier,
    MotionTracker.Callback {

    override fun onSortChanged(column: Int, sequence: Int) {
        val presenter = (target as SymbolListFragment?)!!.requirePresenter()
        // Map the header column to the presenter's sort field
        presenter.sortBy = when (column) {
            46 -> 2
            47 -> 34
            48 -> 35
            42 -> 3
            44 -> 5
            34 -> 4
            // Columns 5 and 6 share one sort field. Any column not listed passes through unchanged
            // as its own sort field.
            5, 6 -> 1
            else -> column
        }

        // Only sequence 1 and 2 give a direction. Any other value means no sort.
        presenter.sortOrder = when (sequence) {
            1 -> 0
            2 -> 1
            else -> null
        }
        // Without a direction the field is cleared as well, so reload sees both as null. For
        // example, column 46 with sequence 0 gives sortBy 2 and then null.
        if (presenter.sortOrder == null) presenter.sortBy = null

        presenter.reload()
    }

    override fun e(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (targetId) {
            3 -> {
                val data = (target as SymbolSearchActivity?)!!.recentOpenAdapter.data[position]
                // The symbol is recorded as recently opened before navigating, so it is saved even
                // if navigation fails.
                RecentStockCache.save(data)
                val route = RouteBuilder(6, "MARKET_CHART_H5_ACTIVITY", null)
                route.extras().putParcelable("symbol", data)
                route.navigate()
            }

            else -> {
                val data = (target as SearchFlashFragment?)!!.adapter.getItem(position)
                // Null items and items that are neither news nor calendar do nothing on click.
                if (data != null) {
                    if (data.isNews) {
                        val route = RouteBuilder(6, "FLASH_DETAIL_ACTIVITY", null)
                        route.extras().putSerializable(
                            "action_tag",
                            JsonUtils.toJsonString(data)
                        )
                        route.navigate()
                    } else if (data.isCalendar) {
                        val calendarBean = data.calendarBean
                        val route = RouteBuilder(6, "CALENDAR_DATE_ACTIVITY", null)
                        route.extras().putString(
                            "action_data",
                            if (calendarBean != null) JsonUtils.toJsonString(calendarBean) else null
                        )
                        route.navigate()
                    }
                }
            }
        }
    }

    override fun onRefresh(d1: RefreshLayout) {
        (target as DepositListFragment?)!!.presenterProvider.value.loadDeposits(false)
    }

    override fun get(): ByteReader? {
        val connection = target as Connection
        // In READY state the frame is taken from stamp without decoding anything.
        if (connection.codec.currentState() == Codec.State.READY) {
            connection.prepareFrame()
            return connection.stamp.get() as ByteReader?
        }

        val state = connection.codec.currentState()
        val log = connection.log
        // ERROR reports a fixed code and returns null without attempting a decode.
        if (state == Codec.State.ERROR) {
            log.report(156384820)
            return null
        }
        val output = ByteReader.Builder()
        val result = connection.codec.decodeInto(output)
        // A result of 0 means success. Any other result is reported as the log code and null is
        // returned.
        if (result == 0) {
            output.writeType(2)
            val frame = ByteReader(ByteBuffer.wrap(output.stream.toByteArray()))
            // The new frame wraps the bytes after writeType(2) has been appended, and it keeps the
            // builder's flags and offset.
            frame.flags = output.flags
            frame.offset = output.offset
            return frame
        }
        log.report(result)
        return null
    }

    override fun invoke() {
        val image = target as TransferImage
        // Only state 4 changes these fields and redraws. In every other state the call does
        // nothing.
        if (4 == image.state) {
            image.b0 = 200
            image.a0 = 1
            image.c0 = 202
            image.i0 = true
            image.invalidate()
        }
    }

    override fun perform(
        view: View,
        arguments: AccessibilityViewCommand.CommandArguments?
    ): Boolean {
        return BottomSheetDragHandleView.a(target as BottomSheetDragHandleView?, view, arguments)
    }
}
