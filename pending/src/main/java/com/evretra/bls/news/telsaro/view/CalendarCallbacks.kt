package com.evretra.bls.news.telsaro.view

import android.view.View
import androidx.appcompat.app.n_2
import androidx.core.content.ContextCompat
import com.evretra.bls.news.calendartab.base.BaseCalendarTabFragment
import com.evretra.bls.news.calendartab.base.BaseCalendarTabPresenter
import com.evretra.bls.news.calendartab.dividend.DateBean
import com.evretra.bls.news.mergeCalendarList.view.CalendarMergeListFragment
import com.chad.library.adapter.base.BaseQuickAdapter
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
import kotlin.collections.r_2
import app.refresh.RefreshHost
import refreshlistener.OnRefreshListener
import timepicker.ReminderDateTimeDialog

/**
 * Shared callback: each method casts [target] to the object it was created for;
 * [kind] selects the branch for the item click listener.
 */
class CalendarCallbacks(val target: Any, val kind: Int) : OnRefreshListener,
    ReminderDateTimeDialog.OnHourChangeListener, SynchronizationGuard.CriticalSection<Any?>,
    Continuation<Any?, Any?>, OnUpdateListener, FlowTagLayout.OnTagClickListener,
    TabLayoutMediator.TabConfigurationStrategy, BaseQuickAdapter.c {

    /**
     * The refresh date comes from the date list of the target tab fragment. dateBean is null when
     * that call returns nothing, and then the no-date branch runs.
     */
    override fun onRefresh(refreshHost: RefreshHost) {
        val baseCalendarTabFragment = target as BaseCalendarTabFragment
        val dateBean = r_2.N(baseCalendarTabFragment.dateAdapter().dateList) as DateBean?
        val releaseDate: Long? = dateBean?.releaseDate
        // A known release date is requested even while a load is running. Without a date, 0L is
        // requested only when the fragment is not already loading, so refreshes cannot stack.
        if (releaseDate != null) {
            (baseCalendarTabFragment.tabPresenter() as BaseCalendarTabPresenter).requestData(releaseDate)
            return
        }
        if (!baseCalendarTabFragment.isLoading()) {
            (baseCalendarTabFragment.tabPresenter() as BaseCalendarTabPresenter).requestData(0L)
        }
    }

    override fun onHourChanged(hour: Int) {
        // 11 is Calendar.HOUR_OF_DAY
        (target as SelectTimeDialog).selectedCalendar().set(11, hour)
    }

    /**
     * Item click handler. kind 8 means target is a QuotesSearchActivity. Every other kind casts
     * target to HoldingPendingFragment, and a mismatch throws ClassCastException.
     */
    override fun e(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val obj = target
        when (kind) {
            8 -> {
                val quotesSearchActivity = obj as QuotesSearchActivity
                quotesSearchActivity.selectResult(quotesSearchActivity.resultAdapter.a_5[position])
                return
            }
            else -> {
                val holdingPendingFragment = obj as HoldingPendingFragment
                val symbolId = holdingPendingFragment.pendingAdapter.a_5[position].symbolId
                // A pending item without a symbol id gives no navigation. The click is ignored.
                if (symbolId != null) {
                    n_2.f(RouteBuilder(6, "MARKET_CHART_H5_ACTIVITY", null), "symbol_id", symbolId)
                }
                return
            }
        }
    }

    override fun execute(): Any? {
        return Uploader.c(target as Uploader)
    }

    override fun onUpdate() {
        (target as CalendarMergeListFragment).listAdapter.notifyDataSetChanged()
    }

    /**
     * Builds a custom view for each tab. The page id at this position, not the position itself,
     * picks the title, icons and colours.
     */
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        val homeActivity = target as HomeActivity
        val mainTabView = MainTabView(homeActivity, null, 6, 0)
        val intValue = homeActivity.tabPages[position]
        // Page ids outside 0..4 get an empty TabItem.
        val tabItem = when (intValue) {
            0 -> MainTabView.TabItem(R.string.title_market, R.drawable.main_ic_market_unselected, R.drawable.main_ic_market_selected, R.color.font_c3, R.color.font_c1)
            1 -> MainTabView.TabItem(R.string.title_chart, R.drawable.main_ic_chart_unselected, R.drawable.main_ic_chart_selected, R.color.font_c3, R.color.font_c1)
            2 -> MainTabView.TabItem(R.string.title_business, R.drawable.main_ic_business_unselected, R.drawable.main_ic_business_selected, R.color.font_c3, R.color.font_c1)
            3 -> MainTabView.TabItem(R.string.title_news, R.drawable.main_ic_news_unselected, R.drawable.main_ic_news_selected, R.color.font_c3, R.color.font_c1)
            4 -> MainTabView.TabItem(R.string.title_mine, R.drawable.main_ic_mine_unselected, R.drawable.main_ic_mine_selected, R.color.font_c3, R.color.font_c1)
            else -> MainTabView.TabItem()
        }
        mainTabView.tabItem = tabItem
        val mainBmTabBinding: MainBmTabBinding = mainTabView.binding
        mainBmTabBinding.tvTitle.setText(tabItem.titleRes)
        // mainTabView.tabItem was just set to tabItem, so both refer to the same item here.
        mainBmTabBinding.tvTitle.setTextColor(ContextCompat.getColor(mainTabView.context, mainTabView.tabItem.colorRes))
        mainBmTabBinding.ivIcon.setImageResource(mainTabView.tabItem.iconRes)
        // The custom view is attached before the selected styling below. The view is still the
        // same object, so those later changes show on the tab.
        tab.setCustomView(mainTabView)
        // Only the tab at position 0 starts with the selected colour and icon. All other tabs keep
        // the unselected style set above.
        if (position == 0) {
            mainBmTabBinding.tvTitle.setTextColor(ContextCompat.getColor(mainTabView.context, mainTabView.tabItem.selectedColorRes))
            mainBmTabBinding.ivIcon.setImageResource(mainTabView.tabItem.selectedIconRes)
        }
    }

    override fun then(task: Task<Any?>): Any? {
        return SessionReportingCoordinator.b(target as SessionReportingCoordinator, task)
    }
}
