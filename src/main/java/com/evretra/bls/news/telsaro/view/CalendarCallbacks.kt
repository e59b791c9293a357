/*
 * Adapts one object to many listener, callback and continuation interfaces, so a single instance
 * can be registered wherever one of them is expected. Each override casts the stored target to the
 * one type that callback serves and forwards the event to it. If the target is of another type,
 * the cast throws ClassCastException. The kind value is read only by the item click handler, where
 * it picks between two targets. No other state is held, and the methods do not depend on each
 * other or on call order.
 */
package com.evretra.bls.news.telsaro.view

import android.view.View
import androidx.core.content.ContextCompat
import com.evretra.bls.news.calendartab.base.BaseCalendarTabFragment
import com.evretra.bls.news.calendartab.base.BaseCalendarTabPresenter
import com.evretra.bls.news.calendartab.dividend.DateBean
import com.evretra.bls.news.mergeCalendarList.view.CalendarMergeListFragment
import com.chad.library.adapter4.BaseQuickAdapter
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator
import ct4.common.simpleRouter.RouteBuilder
import ct4.lib.ui.dialog.SelectTimeDialog
import ct4.lib.ui.widget.FlowTagLayout
import ct4.module.main.R
import ct4.module.main.databinding.MainBmTabBinding
import ct4.module.main.home.HomeActivity
import ct4.module.main.home.MainTabView
import ct4.module.market.search.QuotesSearchActivity
import ct4.module.market.watchlist.holding.pending.HoldingPendingFragment
import datachange.OnUpdateListener
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import timepicker.ReminderDateTimeDialog
import keyboard.InputKeyboardController
import popup.KeyboardHeightPopup

/**
 * Shared callback: each method casts [target] to the object it was created for;
 * [kind] selects the branch for the item click listener.
 */
class CalendarCallbacks(val target: Any, val kind: Int) : OnRefreshListener,
    ReminderDateTimeDialog.OnHourChangeListener, SynchronizationGuard.CriticalSection<Any?>,
    Continuation<Any?, Any?>, OnUpdateListener, FlowTagLayout.OnTagClickListener,
    TabLayoutMediator.TabConfigurationStrategy, BaseQuickAdapter.OnItemClickListener<Any>,
    KeyboardHeightPopup.OnKeyboardHeightListener {

    /**
     * Requests data for the release date of the first item in the date list. If the list is empty
     * or that date is null, it requests with 0L instead, but only when the fragment is not already
     * loading.
     */
    override fun onRefresh(refreshHost: RefreshLayout) {
        val baseCalendarTabFragment = target as BaseCalendarTabFragment
        // firstOrNull gives null on an empty list, and the nullable cast lets that null through. A
        // first item that is not a DateBean throws here.
        val dateBean = baseCalendarTabFragment.dateAdapter().items.firstOrNull() as DateBean?
        val releaseDate: Long? = dateBean?.releaseDate
        // A known date triggers a request even while a load is running. Only the 0L fallback below
        // is held back by the loading check.
        if (releaseDate != null) {
            (baseCalendarTabFragment.tabPresenter() as BaseCalendarTabPresenter<*>).requestData(releaseDate)
            return
        }
        if (!baseCalendarTabFragment.isLoading()) {
            (baseCalendarTabFragment.tabPresenter() as BaseCalendarTabPresenter<*>).requestData(0L)
        }
    }

    override fun onHourChanged(hour: Int) {
        // 11 is Calendar.HOUR_OF_DAY
        (target as SelectTimeDialog).selectedTime.set(11, hour)
    }

    /**
     * Kind 8 treats the target as the search activity, and any other kind treats it as the
     * holding-pending fragment. The position indexes the target's own adapter items, not the
     * adapter passed in.
     */
    override fun onClick(adapter: BaseQuickAdapter<Any, *>, view: View, position: Int) {
        val obj = target
        when (kind) {
            8 -> {
                val quotesSearchActivity = obj as QuotesSearchActivity
                quotesSearchActivity.selectResult(quotesSearchActivity.resultAdapter.items[position])
                return
            }
            else -> {
                val holdingPendingFragment = obj as HoldingPendingFragment
                val symbolId = holdingPendingFragment.pendingAdapter.items[position].symbolId
                // An item with no symbol id is ignored and nothing opens.
                if (symbolId != null) {
                    RouteBuilder("MARKET_CHART_H5_ACTIVITY").apply { putExtra(symbolId, "symbol_id") }.navigate()
                }
                return
            }
        }
    }

    /**
     * Runs as the critical section under the synchronization guard and returns whatever cleanUp
     * returns.
     */
    override fun execute(): Any? {
        return (target as Uploader).cleanUp()
    }

    override fun onKeyboardHeightChanged(height: Int) {
        (target as InputKeyboardController).onKeyboardHeightChanged(height)
    }

    override fun onUpdate() {
        (target as CalendarMergeListFragment).listAdapter.notifyDataSetChanged()
    }

    /**
     * Called by TabLayoutMediator once per tab position. tabPages maps the position to a page id.
     * Ids 0 to 4 get their own title, icons and colours, and any other id gets a default TabItem.
     */
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        val homeActivity = target as HomeActivity
        val mainTabView = MainTabView(homeActivity)
        val intValue = homeActivity.tabPages[position]
        val tabItem = when (intValue) {
            0 -> MainTabView.TabItem(R.string.title_market, R.drawable.main_ic_market_unselected, R.drawable.main_ic_market_selected, R.color.font_c3, R.color.font_c1)
            1 -> MainTabView.TabItem(R.string.title_chart, R.drawable.main_ic_chart_unselected, R.drawable.main_ic_chart_selected, R.color.font_c3, R.color.font_c1)
            2 -> MainTabView.TabItem(R.string.title_business, R.drawable.main_ic_business_unselected, R.drawable.main_ic_business_selected, R.color.font_c3, R.color.font_c1)
            3 -> MainTabView.TabItem(R.string.title_news, R.drawable.main_ic_news_unselected, R.drawable.main_ic_news_selected, R.color.font_c3, R.color.font_c1)
            4 -> MainTabView.TabItem(R.string.title_mine, R.drawable.main_ic_mine_unselected, R.drawable.main_ic_mine_selected, R.color.font_c3, R.color.font_c1)
            else -> MainTabView.TabItem()
        }
        // The item must be assigned before the lines below, because they read the colour and icon
        // back through mainTabView.tabItem.
        mainTabView.tabItem = tabItem
        val mainBmTabBinding: MainBmTabBinding = mainTabView.binding
        mainBmTabBinding.tvTitle.setText(tabItem.titleRes)
        mainBmTabBinding.tvTitle.setTextColor(ContextCompat.getColor(mainTabView.context, mainTabView.tabItem.colorRes))
        mainBmTabBinding.ivIcon.setImageResource(mainTabView.tabItem.iconRes)
        tab.setCustomView(mainTabView)
        // Only the first tab starts with the selected colour and icon. For example, if tabPages[0]
        // is 3, the news tab is drawn selected and every other tab keeps its unselected look.
        if (position == 0) {
            mainBmTabBinding.tvTitle.setTextColor(ContextCompat.getColor(mainTabView.context, mainTabView.tabItem.selectedColorRes))
            mainBmTabBinding.ivIcon.setImageResource(mainTabView.tabItem.selectedIconRes)
        }
    }

    /**
     * Continuation on the report-send task, which hands the finished task to the coordinator and
     * returns its result.
     */
    override fun then(task: Task<Any?>): Any? {
        return (target as SessionReportingCoordinator).onReportSendComplete(task)
    }
}
