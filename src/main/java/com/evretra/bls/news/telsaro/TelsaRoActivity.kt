/*
 * Shows a calendar screen with five tabs, each a fragment in a ViewPager2 tied to a tab strip.
 * initView binds the layout, registers for events, shows loading and asks the presenter's model
 * for filter categories. The presenter then calls back setupTabs or showError. A sticky
 * CalendarPageTabEvent sets mainType and calendarType, which choose the market sent with the
 * request and the tab that gets selected. The retry handler repeats the request.
 */
package com.evretra.bls.news.telsaro

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.freeform.FreeFormWindows
import app.mvp.Presenter
import com.evretra.bls.news.R
import com.evretra.bls.news.telsaro.entity.CalendarFilterBean
import com.evretra.bls.news.telsaro.entity.CalendarFilterInfo
import com.evretra.bls.news.telsaro.entity.FilterInfo
import com.evretra.bls.news.telsaro.view.TelsaRoFragment
import com.evretra.bls.news.databinding.NewsActivityCalendarBinding
import com.evretra.bls.uilib.ad.core.AdManager
import com.evretra.bls.uilib.base.BaseFragment
import com.evretra.bls.uilib.base.BaseSwipeBackActivity
import com.evretra.bls.uilib.base.freeform.CalendarNewsCountEvent
import com.evretra.bls.uilib.event.CalendarPageTabEvent
import com.evretra.bls.uilib.utils.PageJumpUtil
import com.evretra.bls.uilib.utils.getString2
import com.evretra.bls.uilib.widget.viewpager2.Viewpager2Adapter
import com.evretra.bls.uilib.widget.actionbar.ActionBarBuilder
import com.evretra.commonlib.utils.EventBusUtil
import ct4.common.simpleRouter.Route
import ct4.lib.ui.widget.CT4TabLayout
import ct4.lib.ui.widget.statelayout.StateLayout
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(key = "CALENDAR_HOME_ACTIVITY_KEY", type = 0)
class TelsaRoActivity : BaseSwipeBackActivity(), TelsaRoView {

    private val presenter: TelsaRoContainerPresenterImpl = TelsaRoContainerPresenterImpl(this)
    override fun getPresenter(): Presenter = presenter
    /**
     * The first value of each pair is the action_type handed to a fragment and the value matched
     * by calendarType; list order is the tab order.
     */
    private val filterTypes:List<Pair<Int, String>> = listOf(Pair(0, getString2(R.string.calendar_type_data)), Pair(1, getString2(R.string.calendar_type_financial)), Pair(2, getString2(R.string.dividend_name)), Pair(3, getString2(R.string.calendar_type_split_of_sheares)), Pair(4, getString2(R.string.calendar_type_ipo)))
    /**
     * Defaults to 0, so the first tab is selected unless an event says otherwise.
     */
    private var calendarType: Int = 0
    /**
     * Stays null until an event sets it; null means no marketId query and a false flag in each
     * tab's CalendarFilterInfo.
     */
    private var mainType: String? = null
    override fun getLayoutId(): Int = R.layout.news_activity_calendar


    override fun isSwipeBackEnable(): Boolean {
        if (isFreeFormMode()) return false
        super.isSwipeBackEnable()
        return false
    }

    private var opened = false

    lateinit var binding: NewsActivityCalendarBinding


    override fun onBackPressed() {
        // In free-form mode, back closes the free-form window and skips the normal back handling.
        if (isFreeFormMode()) {
            FreeFormWindows.closeFreeFormWindows()
            return
        }

        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtil.unregister(this)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onReceivePageTab(event: CalendarPageTabEvent) {
        mainType = event.mainType
        calendarType = event.type
        selectCurrentTab()
        // Removing the sticky event stops it from being delivered again to a later subscriber.
        EventBusUtil.removeSticky(event)
    }

    /**
     * Builds one fragment per filterTypes entry. Type 0 never gets filter data. A null bean leaves
     * every tab without action_data, and fragments that are not TelsaRoFragment are skipped.
     */
    override fun setupTabs(bean: CalendarFilterBean?) {
        val dataList = filterTypes
        val frgList = dataList.map {
            val args = Bundle()
            args.putInt("action_type", it.first)
            // The arguments bundle set here is read back below to attach filter data to each
            // fragment.
            PageJumpUtil.getFragmentOrEmpty(args, "FLASH_CALENDAR_FRAGMENT_KEY") as BaseFragment
        }
        frgList.forEach {
            it.arguments?.getInt("action_type")?.let { type ->
                val filterList: List<FilterInfo>? = when (type) {
                    1 -> bean?.earn
                    2 -> bean?.dividend
                    3 -> bean?.splitShares
                    4 -> bean?.ipo
                    else -> null
                }
                if (filterList != null && it is TelsaRoFragment) {
                    // The boolean records whether mainType was set when the tabs were built.
                    it.arguments!!.putParcelable(
                        "action_data", CalendarFilterInfo(filterList, mainType != null)
                    )
                }
            }
        }
        // With five tabs, a limit of 5 keeps every page alive once it has been created.
        binding.vpCalendar.setOffscreenPageLimit(5)
        binding.vpCalendar.setAdapter(Viewpager2Adapter(this, frgList))
        // Titles come from the same filterTypes order as frgList, so tab i matches page i.
        binding.tlCalendar.init(
            dataList.map { it.second },
            binding.vpCalendar,
            CT4TabLayout.TabConfig(
                fontUnselected = ct4.lib.ui.R.color.font_c2,
                fontSizeUnselected = 16f,
                fontSizeSelected = 16f
            ),
            true
        )
        // Reapplies calendarType now that the adapter exists, because a selection made before the
        // tabs were built had no pages to move to.
        selectCurrentTab()
        binding.slCalendar.showState(StateLayout.CONTENT)
    }

    override fun showError() {
        binding.slCalendar.showState(StateLayout.NETWORK_ERROR)
    }

    fun selectCurrentTab() {
        // indexOfFirst returns -1 when calendarType is not one of 0 to 4, and then no tab changes;
        // for example, calendarType 3 selects index 3.
        val index = filterTypes.indexOfFirst {
            it.first == calendarType
        }
        if (index >= 0 && index < filterTypes.size) {
            binding.vpCalendar.setCurrentItem(index, false);
        }
    }

    override fun initView(root: View, extra: Any?) {
        binding = NewsActivityCalendarBinding.bind((root as android.view.ViewGroup).getChildAt(0))
        EventBusUtil.register(this)
        if (intent != null && intent.extras != null) {
            // When isOpen is true, the action bar is hidden below.
            opened = intent.extras!!.getBoolean("isOpen")
        }
        val actionBar = ActionBarBuilder(this, binding.flActionBar, false)
        actionBar.titleView.setText(R.string.share_calendar_news_title)
        actionBar.build()

        binding.flActionBar.setVisibility(if (opened) View.GONE else View.VISIBLE)

        // Retry shows loading again and repeats the request with the current mainType.
        binding.slCalendar.onRetry = {
            binding.slCalendar.showState(StateLayout.LOADING)
            presenter.model.p2mGetCalendarCategory(mainType)
        }
        binding.slCalendar.showState(StateLayout.LOADING)


        // Registration above comes first, so a mainType already set by onReceivePageTab is sent
        // with this request.
        presenter.model.p2mGetCalendarCategory(mainType)

        AdManager.bindAdById("320201", binding.adCalendar, lifecycleScope)
        val currentFreeForms = FreeFormWindows.activityStack
        EventBusUtil.post(CalendarNewsCountEvent())
    }
}
