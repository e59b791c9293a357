/*
 * Adapts one target object to many listener interfaces: each callback casts target to the single
 * type it serves and forwards the event to it. An instance should only be registered for the
 * callback matching its target's type, since any other cast fails with ClassCastException.
 */
package com.evretra.bls.news.evritro.view

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import com.evretra.bls.news.calendarlist.view.CalendarDataAdapter
import com.evretra.bls.news.calendarlist.view.CalendarEventAdapter
import com.evretra.bls.news.calendarlist.view.CalendarListFragment
import com.evretra.bls.uilib.chart.BidirectionalSeekBar
import com.chad.library.adapter4.BaseQuickAdapter
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.formatter.IFillFormatter
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.material.search.SearchView
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import ct4.lib.ui.widget.SlideButton
import ct4.module.market.common.widget.PositionListener
import ct4.module.market.search.QuotesSearchActivity
import ct4.module.market.watchlist.child.WatchlistFragment
import ct4.module.market.watchlist.holding.pending.HoldingPendingFragment
import ct4.module.news.calendar.economics.EconomicsFragment
import ct4.module.news.dialog.VoiceAndPopupSettingDialog
import prefs.PreferenceStore
import reminder.ReminderHelper
import java.util.concurrent.CountDownLatch

/**
 * 按 target 的类型执行对应回调
 */
class CallbackDelegate(val target: Any) : BidirectionalSeekBar.OnRangeChangeListener, OnApplyWindowInsetsListener, Continuation<Any?, Any?>, BaseQuickAdapter.OnItemClickListener<Any>, PositionListener, OnLoadMoreListener, OnRefreshListener, SlideButton.OnCheckedChangeListener, IFillFormatter, ReminderHelper.OnReminderListener {
    /**
     * Writes the switch state to one of two keys in the same store, chosen by the dialog's isFlash
     * flag.
     */
    override fun onPopupSwitchChanged(isChecked: Boolean) {
        val it = target as VoiceAndPopupSettingDialog
        val store = PreferenceStore.Holder.instance
        if (it.isFlash) {
            store.putBoolean("SP_NAME_NEWS", "FLASH_POPUP", isChecked)
            return
        }
        store.putBoolean("SP_NAME_NEWS", "CALENDAR_POPUP", isChecked)
    }

    /**
     * Translates incoming sort codes into the presenter's codes; codes without a case pass through
     * unchanged, and 5 and 6 both become 1. Order 1 becomes 0, 2 becomes 1 and anything else null,
     * so (46, 2) gives sortBy 2 and sortOrder 1.
     */
    override fun onPositionChanged(sortBy: Int, sortOrder: Int) {
        (target as WatchlistFragment).getPresenter().let { presenter ->
            presenter.sortBy = when(sortBy) {
                5, 6 -> 1
                46 -> 2
                34 -> 4
                47 -> 34
                48 -> 35
                42 -> 3
                44 -> 5
                else -> sortBy
            }
            presenter.sortOrder = when(sortOrder) {
                1 -> 0
                2 -> 1
                else -> null
            }

            // Without an order the sort field is cleared too, so reload receives neither value.
            if (presenter.sortOrder == null) {
                presenter.sortBy = null
            }
            presenter.reload()
        }
    }

    /**
     * Fills the line area down to the chart's current left-axis minimum.
     */
    override fun getFillLinePosition(dataSet: ILineDataSet?, dataProvider: LineDataProvider?): Float {
        val it = target as LineChart
        return it.axisLeft.axisMinimum
    }

    override fun onClick(
        adapter: BaseQuickAdapter<Any, *>,
        view: View,
        position: Int
    ) {
        // position indexes the activity's resultAdapter items, not the adapter passed in.
        val it = target as QuotesSearchActivity
        it.selectResult(
            it.resultAdapter.items[position]
        )
    }

    override fun onLoadMore(it: RefreshLayout) {
        val holdingPendingPresenter = (target as HoldingPendingFragment).presenter
        // Requests the page after the presenter's current page.
        holdingPendingPresenter.loadPage(
            holdingPendingPresenter.page + 1
        )
    }

    override fun onRefresh(it: RefreshLayout) {
        (target as EconomicsFragment).refreshData()
    }

    override fun onUpdate() {
        val calendarListFragment = target as CalendarListFragment
        // Notifies whichever of the two adapters is attached; any other adapter gets no
        // notification.
        if (calendarListFragment.recyclerView.adapter is CalendarDataAdapter) {
            calendarListFragment.dataAdapter.notifyDataSetChanged()
        } else if (calendarListFragment.recyclerView.adapter is CalendarEventAdapter) {
            calendarListFragment.eventAdapter.notifyDataSetChanged()
        }
    }

    /**
     * from and to arrive as percentages 0..100 and are scaled to point indices. Multiplying before
     * dividing keeps integer precision: 250 points with 10 and 50 gives 25 and 125. Missing kline
     * data ends the call early.
     */
    override fun onVisibleRangeChanged(from: Int, to: Int) {
        val calendarDetailDataImpactFragment = target as CalendarDetailDataImpactFragment
        val originalWidth = calendarDetailDataImpactFragment.binding.chartHistoricalPrice.visibleXRange
        val viewModel = calendarDetailDataImpactFragment.presenter

        val dataSize = viewModel.klineData?.c?.size ?: return
        var from = from * dataSize / 100
        var to = to * dataSize / 100
        val visibleRange = to - from

        // 可见的范围至少需要2个点，极端情况下为：from == dataSize-1, to == dataSize
        if(visibleRange <= 0 ) {
            // A collapsed range is widened to one point. At the right end this moves from back: 3
            // points with from = to = 100 gives 3..3, then 2..3. Elsewhere it moves to forward.
            if(to == dataSize) {
                from = dataSize - 1
            } else {
                to = from + 1
            }
        }
        // 重新设定X的可见范围
        val customScale = originalWidth / (to - from)
        // customScale is the old visible width divided by the new index span; it is passed with
        // the bounds to the zoom listener if one is set.
        viewModel.chartZoomListener?.onChartZoom(from.toFloat(), to.toFloat(), customScale)
    }

    /**
     * Shows the search view's status-bar spacer only when a top system-bar inset exists, and
     * passes the insets on unchanged.
     */
    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat = insets.also { (target as SearchView).setStatusBarSpacerEnabled(it.getInsets(WindowInsetsCompat.Type.systemBars()).top > 0) }

    /**
     * Counts the latch down when the task completes so a waiting thread can continue; the task
     * result is ignored and null is returned.
     */
    override fun then(task: Task<Any?>): Any? = (target as CountDownLatch).countDown().let { null }

}
