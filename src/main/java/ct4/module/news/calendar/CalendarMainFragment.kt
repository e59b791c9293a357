/*
 * Builds the calendar main page: a day strip, a three-tab type selector and a ViewPager2 with one
 * list page per date. Picking a day only moves the pager. Changing tabs, or picking a date through
 * CalendarSelectListener, rebuilds the pager with a new FragmentListAdapter for the current type.
 * initData loads the saved filter JSON into CalendarHelper. ResetFilterAction saves any changed
 * filter, clears filterState, recomputes the config and always posts a refresh event on
 * LiveEventBus.
 */
package ct4.module.news.calendar

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import aop.advice2.AppUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.galvenia.common.utils.ResourceUtils
import ct4.lib.ui.mvp.CT4BaseMVPFragment
import ct4.lib.ui.widget.tab.SelectionTabAdapter
import ct4.module.news.R
import ct4.module.news.calendar.list.adpater.FragmentListAdapter
import ct4.module.news.common.bean.calendar.CalendarFilter
import ct4.module.news.common.bean.calendar.SingleTab
import ct4.module.news.common.helper.CalendarHelper
import ct4.module.news.common.helper.CalendarType
import ct4.module.news.databinding.NewsFragmentCalendarMianBinding
import ct4.module.news.dialog.CalendarSettingDialog
import ct4.module.news.util.GuideHelper
import jsonext.toJsonString
import json.JsonHelper
import logging.Logger
import prefs.PreferenceStore
import java.util.Calendar

/**
 * @description 日历主页
 */
class CalendarMainFragment : CT4BaseMVPFragment<NewsFragmentCalendarMianBinding>() {

    /**
     * Replaced on every setupCalendarPager call; it is first set by the call at the end of
     * initView.
     */
    lateinit var fragmentAdapter: FragmentListAdapter
    val tabAdapter = SelectionTabAdapter(0)


    override fun initView(view: View) {
        //禁止滑动
        binding.vp2Calendar.isUserInputEnabled = false

        // Must come before setupCalendarPager, which reads this view's date list and
        // currentPosition.
        binding.vCalendarDay.setData(Calendar.getInstance())
        binding.vCalendarDay.setOnSelectedChangeListener {
            // Passing false jumps straight to the page without a scroll animation.
            binding.vp2Calendar.setCurrentItem(binding.vCalendarDay.currentPosition, false)
        }

        //tab选择
        binding.rvTab.adapter = tabAdapter
        // This order must match getCalendarType's mapping: position 0 is data, 1 is event and 2 is
        // holiday.
        tabAdapter.submitList(listOf(
            SingleTab().apply {
                text = getString(R.string.news_data)
                select = true
            },
            SingleTab().apply {
                text = getString(R.string.news_calender_type_event)
                select = false
            },
            SingleTab().apply {
                text = getString(R.string.news_calender_type_holiday)
                select = false
            }
        ))
        // Each tab change throws away the pager adapter and builds a new one for the new type.
        tabAdapter.tabListener = { setupCalendarPager() }

        binding.ivCalendar.setOnClickListener(app.listener.ClickHandler(this, 18))
        binding.ivVoiceSetting.setOnClickListener(com.evretra.bls.news.analysis.ClickDispatcher(this, 16))

        //区域过滤跳转,点击事件
        binding.ivFilter.setOnClickListener {
            CalendarSettingDialog().let {
                // Runs ResetFilterAction on every close. It saves only when
                // CalendarHelper.configChanged is set, but it always posts the refresh event.
                it.onDestroyListener = { ResetFilterAction() }
                it.show(childFragmentManager, javaClass.simpleName)
            }
        }

        setupCalendarPager()
    }

    override fun initData() {
        GuideHelper.showGuide(requireActivity(), "calendar_guide"
            ,binding.ivFilter, binding.ivVoiceSetting,
            ResourceUtils.getString(R.string.news_guide_calendar_filter_tips),
            ResourceUtils.getString(R.string.news_guide_notify_tips))

        //本地配置内容
        val localConfig = AppUtils.getApplication().getSharedPreferences("SP_NAME_NEWS", Context.MODE_PRIVATE).getString("CALENDAR_FILTER", null)
        // A missing or blank stored value leaves CalendarHelper.calendarFilter unchanged. A parse
        // error is only logged and also keeps the current filter.
        if(localConfig?.isNotBlank() == true ) {
            try {
                CalendarHelper.calendarFilter = JsonHelper.gson.fromJson<CalendarFilter>(localConfig, CalendarFilter::class.java)
            }catch (e: Exception) {
                Logger.d("CalendarSetting", "initCalendarFilterConfig error:$e")
            }
        }
        //过滤配置
        CalendarHelper.updateFilterConfig()
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) = NewsFragmentCalendarMianBinding.inflate(inflater, container, false)

    fun getCalendarType(): CalendarType  {
        // Any position other than 1 or 2, including 0, maps to DATA.
        val type = when (tabAdapter.selectedPosition) {
            1 -> CalendarType.EVENT
            2 -> CalendarType.HOLIDAY
            else -> CalendarType.DATA
        }
        // Side effect: the filter button shows only on the data tab, so each call also updates it.
        binding.ivFilter.isVisible = type == CalendarType.DATA
        return type
    }


    fun setupCalendarPager() {
        val dateList = binding.vCalendarDay.getCalendars()
        // Sets the off-screen limit to the number of dates, so ViewPager2 keeps that many pages
        // alive on each side of the current one.
        binding.vp2Calendar.offscreenPageLimit = dateList.size

        fragmentAdapter = FragmentListAdapter(this,dateList, getCalendarType())
        binding.vp2Calendar.adapter = fragmentAdapter
        // A new adapter starts at page 0, so the day strip's current position is applied again.
        binding.vp2Calendar.setCurrentItem(binding.vCalendarDay.currentPosition, false)
    }

    //选中日期，刷新数据
    class CalendarSelectListener(private val fragment: CalendarMainFragment): (Calendar) -> Unit {
        /**
         * The new date goes into the day strip first, so setupCalendarPager reads the updated date
         * list and position.
         */
        override fun invoke(calendar: Calendar) {
            fragment.binding.vCalendarDay.setData(calendar)
            fragment.setupCalendarPager()
        }
    }

    //保存过滤配置，通知刷新
    object ResetFilterAction: () -> Unit {
        override fun invoke() {
            //保存配置
            if (CalendarHelper.configChanged) {
                // Saved under the same preference file and key that initData reads, so the filter
                // is restored next time.
                PreferenceStore.instance.putString("SP_NAME_NEWS", "CALENDAR_FILTER", CalendarHelper.calendarFilter.toJsonString())

                // The derived filter state is emptied so that updateFilterConfig rebuilds it from
                // the saved filter.
                CalendarHelper.filterState.apply {
                    countries.clear()
                    categories.clear()
                    attributes.clear()
                }
                CalendarHelper.updateFilterConfig()
                CalendarHelper.configChanged = false
            }
            //发送消息
            LiveEventBus.get<Boolean>("CALENDAR_CONFIG_TAG").post(true)
        }
    }
}
