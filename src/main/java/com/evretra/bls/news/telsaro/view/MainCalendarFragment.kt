/*
 * Hosts a pager of five calendar tabs: initView hides the action bar, shows the loading state,
 * asks the presenter's model for calendar categories and binds an ad slot. setupTabs and showError
 * are the TelsaRoView callbacks that finish that request, with content or with a network-error
 * state. setupTabs builds one routed child per calendarTypes entry, attaches the matching filter
 * list from the bean, then wires the ViewPager2 and tab layout. The retry handler repeats the same
 * loading and request steps, so the cycle can run again after an error.
 */
package com.evretra.bls.news.telsaro.view

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.evretra.bls.news.R
import com.evretra.bls.news.telsaro.TelsaRoContainerPresenterImpl
import com.evretra.bls.news.telsaro.TelsaRoView
import com.evretra.bls.news.telsaro.entity.CalendarFilterBean
import com.evretra.bls.news.telsaro.entity.CalendarFilterInfo
import com.evretra.bls.news.databinding.NewsActivityCalendarBinding
import com.evretra.bls.uilib.ad.core.AdManager
import com.evretra.bls.uilib.base.BaseFragment
import com.evretra.bls.uilib.base.BaseLazyFragment
import com.evretra.bls.uilib.utils.PageJumpUtil
import com.evretra.bls.uilib.utils.getString2
import com.evretra.bls.uilib.widget.viewpager2.Viewpager2Adapter
import ct4.common.simpleRouter.Route
import ct4.lib.ui.widget.CT4TabLayout
import app.mvp.Presenter
import ct4.lib.ui.widget.statelayout.StateLayout

/**
 * 主财经日历Fragment
 */
@Route(key = "MAIN_CALENDAR_FRAGMENT_KEY", type = 1)
class MainCalendarFragment : BaseLazyFragment(), TelsaRoView {
    
    /**
     * Assigned in initView; setupTabs and showError dereference it, so they must not run before
     * initView.
     */
    private lateinit var binding: NewsActivityCalendarBinding
    /**
     * Built with this fragment as its view, which is how setupTabs and showError get called back.
     */
    private val presenter = TelsaRoContainerPresenterImpl(this)
    override fun getPresenter(): Presenter = presenter

    /**
     * The first value becomes each child's action_type and picks its filter list in setupTabs; the
     * second is the tab title. List order fixes tab order, so type 0 ends up at index 0.
     */
    private val calendarTypes: List<Pair<Int, String>> =
        listOf(
            Pair(0, getString2(R.string.calendar_type_data)),
            Pair(1, getString2(R.string.calendar_type_financial)),
            Pair(2, getString2(R.string.dividend_name)),
            Pair(3, getString2(R.string.calendar_type_split_of_sheares)),
            Pair(4, getString2(R.string.calendar_type_ipo)),
        )

    override fun getLayoutId() = R.layout.news_activity_calendar

    override fun initView(rootView: View, savedInstanceState: Any?) {
        binding = NewsActivityCalendarBinding.bind(rootView)

        binding.run {
            // 隐藏actionbar
            flActionBar.isVisible = false
            // Retry returns the layout to LOADING and re-issues the same category request, so the
            // answer again arrives through setupTabs or showError.
            slCalendar.onRetry = {
                slCalendar.showState(StateLayout.LOADING)
                presenter.model.p2mGetCalendarCategory(null)
            }
        }

        // 显示加载状态
        binding.slCalendar.showState(StateLayout.LOADING)
        presenter.model.p2mGetCalendarCategory(null)
        // 绑定广告
        binding.adCalendar.run {
            AdManager.bindAdById("320201", this, lifecycleScope)
        }
    }

    /**
     * A null bean still builds all five tabs; no tab then gets action_data.
     */
    override fun setupTabs(bean: CalendarFilterBean?) {
        binding.run {
            val fragments = mutableListOf<Fragment>()
            calendarTypes.forEach {
                val bundle = Bundle()
                bundle.putInt("action_type", it.first)
                // Each tab is built through the route key declared on TelsaRoFragment,
                // carrying its action_type.
                fragments.add(PageJumpUtil.getFragmentOrEmpty(bundle, "FLASH_CALENDAR_FRAGMENT_KEY"))
            }

            // 设置过滤器数据
            fragments.forEach {
                // The cast throws ClassCastException for any child that is not a BaseFragment.
                val fragment = it as BaseFragment
                // Reads back the type put into the bundle above; for example, type 2 selects
                // bean.dividend.
                val type = fragment.arguments?.getInt("action_type")
                val filterInfos =
                    when (type) {
                        1 -> {
                            bean?.earn
                        }

                        2 -> {
                            bean?.dividend
                        }

                        3 -> {
                            bean?.splitShares
                        }

                        4 -> {
                            bean?.ipo
                        }

                        else -> {
                            null
                        }
                    }
                // Type 0 always falls to the else branch, so it never receives action_data; other
                // types get it only when their list is non-null and the child is a
                // TelsaRoFragment.
                if (filterInfos != null && fragment is TelsaRoFragment) {
                    val parentInfo =
                        CalendarFilterInfo(
                            filterInfos,
                            false,
                        )
                    fragment.arguments!!.putParcelable("action_data", parentInfo)
                }
            }
            val tabTitles = ArrayList<String>()
            calendarTypes.forEach { tabTitles.add(it.second) }
            // A limit of 5 with five tabs keeps every page alive, so switching tabs never
            // recreates a child.
            vpCalendar.offscreenPageLimit = 5
            vpCalendar.adapter = Viewpager2Adapter(this@MainCalendarFragment, fragments)
            tlCalendar.init(
                tabTitles,
                vpCalendar,
                CT4TabLayout.TabConfig(
                    fontUnselected = ct4.lib.ui.R.color.font_c2,
                    fontSizeUnselected = 16f,
                    fontSizeSelected = 16f,
                ),
                true,
            )
            // 默认选中类型为0的tab
            val defaultTabIndex = calendarTypes.indexOfFirst { it.first == 0 }
            // indexOfFirst returns -1 when no entry has type 0, and the range check then leaves
            // the pager on its default page.
            if (defaultTabIndex in calendarTypes.indices) {
                vpCalendar.setCurrentItem(defaultTabIndex, false)
            }
            slCalendar.showState(StateLayout.CONTENT)
        }
    }

    /**
     * Leaves the layout on NETWORK_ERROR until the retry handler from initView runs.
     */
    override fun showError() {

        binding.slCalendar?.showState(StateLayout.NETWORK_ERROR)
    }
}
