/*
 * Shows one calendar tab: a horizontal strip of date-range categories above a single child list
 * fragment. initView reads action_type and, the first time, builds the ranges: weeks for types 1
 * and 2, months for 3 and 4, and days plus weeks otherwise, with the current range selected.
 * onViewCreated restores any saved selection, fills the strip adapter and calls showCategory.
 * showCategory adds the type-specific child on its first run and afterwards reloads that same
 * child with the new range. EventBus registration lasts from onViewCreated to onDestroyView, and
 * showFilterDialog either requests a country list or opens a filter dialog.
 */
package com.evretra.bls.news.telsaro.view

import android.os.Bundle
import android.text.format.DateUtils
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentContainerView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.zalderia.callback.ZaldeRiaLoadListener
import com.evretra.bls.news.R
import com.evretra.bls.news.analysis.ClickDispatcher
import com.evretra.bls.news.telsaro.entity.CategoryBean
import com.evretra.bls.news.calendartab.base.BaseCalendarTabFragment
import com.evretra.bls.news.calendartab.dividend.DividendFragment
import com.evretra.bls.news.calendartab.filterdetail.CalendarFilterDetailDialog
import com.evretra.bls.news.calendartab.filterdetail.FilterItemCheckListener
import com.evretra.bls.news.calendartab.filterdetail.FilterResetListener
import com.evretra.bls.news.calendartab.financialreport.CalendarFinancialReportFragment
import com.evretra.bls.news.calendartab.ipo.CalendarIPOFragment
import com.evretra.bls.news.calendartab.splitstock.SplitStockFragment
import com.evretra.bls.news.databinding.NewsFragmentTelsaRoBinding
import com.evretra.bls.news.event.NewsMainShowSelectEvent
import com.evretra.bls.news.mergeCalendarList.view.CalendarMergeListFragment
import com.evretra.bls.uilib.base.statistics.StatisticsBaseFragment
import com.evretra.commonlib.utils.EventBusUtil
import com.galvenia.common.utils.ResourceUtils
import ct4.common.simpleRouter.Route
import dateformat.DateRangeUtil
import app.listener.ClickHandler
import app.listener.ClickDispatcher as DialogClickHandler
import app.telsaro.presenter.TelsaRoPresenter
import java.util.Calendar
import java.util.Date
import org.greenrobot.eventbus.EventBus

@Route(key = "FLASH_CALENDAR_FRAGMENT_KEY", type = 1)
class TelsaRoFragment : StatisticsBaseFragment() {

    /**
     * Bound in initView, before onViewCreated runs.
     */
    private lateinit var binding: NewsFragmentTelsaRoBinding
    /**
     * Its id is the container that showCategory adds the child fragment to.
     */
    private lateinit var fragmentContainer: FragmentContainerView
    /**
     * Created in onViewCreated; showCategory reads its items and selected, so showCategory must
     * not be called before that point.
     */
    private lateinit var categoryAdapter: CalendarCategoryAdapter
    @JvmField val presenter = TelsaRoPresenter(this)
    override fun createPresenter() = presenter
    override fun getLayoutId() = R.layout.news_fragment_telsa_ro

    /**
     * Filled once, guarded by isEmpty in initView, so a view recreated on the same instance does
     * not append duplicates.
     */
    private val categories = ArrayList<CategoryBean>()

    /**
     * Set in initView to the current range, then replaced by the saved state in onViewCreated and
     * by every showCategory call.
     */
    var selectedCategory: CategoryBean? = null

    /** The date range of the selected tab; a tab is always selected once the view exists. */
    val dateRange: CategoryBean
        get() = selectedCategory!!

    /** Scrolls the list of the selected tab back to its first row. */
    fun scrollToTop() {
        // Only the first child is inspected, since showCategory only ever adds one; nothing
        // scrolls while no category is selected.
        val fragment = selectedCategory?.let { childFragmentManager.fragments.firstOrNull() }
        when (fragment) {
            is BaseCalendarTabFragment -> fragment.binding?.rvTab?.scrollToPosition(0)
            is CalendarMergeListFragment -> fragment.mDataListView.recyclerView.scrollToPosition(0)
        }
    }

    /**
     * Chooses the range scheme in initView, the child class in showCategory, and the filter list
     * in showFilterDialog.
     */
    private var actionType = 0

    /**
     * Bundle key used by onSaveInstanceState and onViewCreated.
     */
    private val categoryKey = "categoryKey"

    /**
     * 是否发送更新底部Tab选中事件
     * true:发送更新底部Tab选中事件
     * false:不发送更新底部Tab选中事件
     */
    private val postSelectEvent = true

    override fun initView(rootView: View, savedInstanceState: Any?) {
        binding = NewsFragmentTelsaRoBinding.bind(rootView)
        fragmentContainer = rootView.findViewById(R.id.fl_container)
        val clScroll = rootView.findViewById<ConstraintLayout>(R.id.cl_scroll)

        rootView.findViewById<View>(R.id.iv_calendar).setOnClickListener(
            ClickHandler(
                target = this,
                kind = 3,
            ),
        )
        rootView.findViewById<View>(R.id.iv_setting)
            .setOnClickListener(ClickDispatcher(this, 2))

        // Throws when the fragment was created without arguments; a missing action_type defaults
        // to 0, which takes the else branch below.
        actionType = arguments!!.getInt("action_type", 0)
        if (categories.isEmpty()) {
            // Midnight today, in the default time zone.
            val calendarInstance = Calendar.getInstance().apply {
                time = Date(System.currentTimeMillis())
                set(Calendar.SECOND, 0)
                set(Calendar.MINUTE, 0)
                set(Calendar.HOUR_OF_DAY, 0)
                set(Calendar.MILLISECOND, 0)
            }
            when (actionType) {
                1, 2 -> {
                    // Stepping a Sunday back to Saturday makes the Monday chosen the one six days
                    // earlier, not the following day, whichever first day of the week the locale
                    // uses.
                    if (calendarInstance.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                        calendarInstance.add(Calendar.DATE, -1)
                    }
                    calendarInstance.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
                    // Monday 00:00; each range ends 1 ms before the next one starts, so every end
                    // is inclusive.
                    val thisWeek = calendarInstance.timeInMillis
                    selectedCategory = CategoryBean(
                        ResourceUtils.getString3(R.string.time_tab_this_week),
                        thisWeek,
                        thisWeek + DateUtils.WEEK_IN_MILLIS - 1,
                        true,
                    )
                    val lastThisWeek = thisWeek - DateUtils.WEEK_IN_MILLIS
                    categories.add(
                        CategoryBean(
                            ResourceUtils.getString3(R.string.signal_profit_loss_last_week),
                            lastThisWeek,
                            lastThisWeek + DateUtils.WEEK_IN_MILLIS - 1,
                        ),
                    )
                    // The list order is previous, current, next, so the selected range sits at
                    // index 1.
                    categories.add(selectedCategory!!)
                    val nextThisWeek = thisWeek + DateUtils.WEEK_IN_MILLIS
                    categories.add(
                        CategoryBean(
                            ResourceUtils.getString3(R.string.time_tab_next_week),
                            nextThisWeek,
                            nextThisWeek + DateUtils.WEEK_IN_MILLIS - 1,
                        ),
                    )
                }

                3, 4 -> {
                    // Example with today 15 March: thisMonth is 1 March 00:00, and nextMonth is 1
                    // April minus 1 ms, the last instant of March.
                    val thisMonthTimeCalendar = calendarInstance.timeInMillis
                    calendarInstance.set(Calendar.DAY_OF_MONTH, 1)
                    val thisMonth = calendarInstance.timeInMillis
                    calendarInstance.add(Calendar.MONTH, 1)
                    calendarInstance.set(Calendar.DAY_OF_MONTH, 1)
                    val nextMonth = calendarInstance.timeInMillis - 1

                    // Resets to today before stepping back; for 15 March, lastMonth is 1 Feb 00:00
                    // and lastMonthEnd is 1 March minus 1 ms.
                    calendarInstance.time = Date(thisMonthTimeCalendar)
                    calendarInstance.add(Calendar.MONTH, -1)
                    calendarInstance.set(Calendar.DAY_OF_MONTH, 1)
                    val lastMonth = calendarInstance.timeInMillis

                    calendarInstance.add(Calendar.MONTH, 1)
                    calendarInstance.set(Calendar.DAY_OF_MONTH, 1)
                    val lastMonthEnd = calendarInstance.timeInMillis - 1

                    // For 15 March this gives 1 April 00:00 through 1 May minus 1 ms.
                    calendarInstance.time = Date(thisMonthTimeCalendar)
                    calendarInstance.add(Calendar.MONTH, 1)
                    calendarInstance.set(Calendar.DAY_OF_MONTH, 1)
                    val nextMonthStart = calendarInstance.timeInMillis
                    calendarInstance.add(Calendar.MONTH, 1)
                    calendarInstance.set(Calendar.DAY_OF_MONTH, 1)
                    val nextMonthEnd = calendarInstance.timeInMillis - 1
                    selectedCategory =
                        CategoryBean(
                            ResourceUtils.getString3(R.string.time_tab_this_month),
                            thisMonth,
                            nextMonth,
                            true,
                        )
                    categories.add(
                        CategoryBean(
                            ResourceUtils.getString3(R.string.signal_profit_loss_last_month),
                            lastMonth,
                            lastMonthEnd,
                        ),
                    )
                    categories.add(selectedCategory!!)
                    categories.add(
                        CategoryBean(
                            ResourceUtils.getString3(R.string.time_tab_next_month),
                            nextMonthStart,
                            nextMonthEnd,
                        ),
                    )
                }

                else -> {
                    // Captured before the Sunday adjustment below, which moves the calendar.
                    val todayMillionSeconds = calendarInstance.timeInMillis
                    if (calendarInstance.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                        calendarInstance.add(Calendar.DATE, -1)
                    }
                    calendarInstance.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
                    val thisWeek = calendarInstance.timeInMillis
                    // Today runs from midnight to 1 ms before the next midnight.
                    selectedCategory = (CategoryBean(
                        ResourceUtils.getString3(R.string.uilib_today),
                        todayMillionSeconds,
                        todayMillionSeconds + DateUtils.DAY_IN_MILLIS - 1,
                    ))

                    // Order is yesterday, today, tomorrow, this week, next week, so today is at
                    // index 1 and the week ranges overlap the day ranges.
                    categories.add(
                        CategoryBean(
                            ResourceUtils.getString3(R.string.web_uilib_time_yesterday_format),
                            todayMillionSeconds - DateUtils.DAY_IN_MILLIS,
                            todayMillionSeconds - 1,
                        ),
                    )
                    categories.add(selectedCategory!!)
                    categories.add(
                        CategoryBean(
                            ResourceUtils.getString3(R.string.time_tab_tomorrow),
                            todayMillionSeconds + DateUtils.DAY_IN_MILLIS,
                            todayMillionSeconds + DateUtils.DAY_IN_MILLIS * 2 - 1,
                        ),
                    )
                    categories.add(
                        CategoryBean(
                            ResourceUtils.getString3(R.string.time_tab_this_week),
                            thisWeek,
                            thisWeek + DateUtils.WEEK_IN_MILLIS - 1,
                        ),
                    )
                    categories.add(
                        CategoryBean(
                            ResourceUtils.getString3(R.string.time_tab_next_week),
                            thisWeek + DateUtils.WEEK_IN_MILLIS,
                            thisWeek + DateUtils.WEEK_IN_MILLIS * 2 - 1,
                        ),
                    )
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A saved selection overrides the one initView picked, and the key is removed from the
        // bundle after reading.
        savedInstanceState?.run {
            if (containsKey(categoryKey)) {
                selectedCategory =
                    getSerializable(categoryKey).apply { remove(categoryKey) } as CategoryBean?
            }
        }

        val rvCalendarDays = view.findViewById<RecyclerView>(R.id.rv_calendar_days)
        categoryAdapter = CalendarCategoryAdapter()
        rvCalendarDays.adapter = categoryAdapter
        // The adapter shares the same CategoryBean objects, so indexOf in showCategory finds the
        // initial selection.
        categoryAdapter.items.addAll(categories)

        val shadow = view.findViewById<View>(R.id.v_shadow)
        rvCalendarDays.viewTreeObserver.addOnGlobalLayoutListener(
            ScrollShadowListener(
                shadow,
                rvCalendarDays,
            ),
        )

        rvCalendarDays.layoutManager = LinearLayoutManager(
            view.context,
            LinearLayoutManager.HORIZONTAL,
            false,
        )
        rvCalendarDays.addItemDecoration(
            CategoryItemDecoration(
                this
                ),
        )
        categoryAdapter.listener = ZaldeRiaLoadListener(this)
        // If the child manager already holds a child (restored with the view), showCategory
        // reloads it instead of adding a second one.
        showCategory(selectedCategory)
        // The isRegistered check avoids registering twice; onDestroyView undoes this.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Stores the selection so onViewCreated can restore it after recreation.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        selectedCategory?.run {
            outState.putSerializable(categoryKey, this)
        }
        super.onSaveInstanceState(outState)
    }

    override fun onResume() {
        super.onResume()
        // Posted on every resume, since postSelectEvent is fixed to true.
        if (postSelectEvent) {
            EventBus.getDefault().post(NewsMainShowSelectEvent(true))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * With no child yet, category must be non-null, because its code() becomes the fragment tag;
     * in every case the strip highlight then moves to it.
     */
    fun showCategory(category: CategoryBean?) {
        var temp = childFragmentManager.fragments
        val default = temp.isEmpty()
        val fragment =
            if (default) {
                when (actionType) {
                    1 -> CalendarFinancialReportFragment()
                    2 -> DividendFragment()
                    3 -> SplitStockFragment()
                    4 -> CalendarIPOFragment()
                    else -> CalendarMergeListFragment()
                }
            } else {
                // Reuses the first existing child rather than creating a new one.
                temp[0]
            }

        val bundle = Bundle()
        // List-style children get the range plus any stored filters for this type under KeyFilter;
        // other children get only the range.
        if (fragment is BaseCalendarTabFragment) {
            val parcelableList = presenter.loadFilterInfo(actionType)
            bundle.putSerializable("action_data", category)
            parcelableList?.run {
                bundle.putParcelableArray("KeyFilter", parcelableList.toTypedArray())
            }
        } else {
            bundle.putSerializable("action_data", category)
        }
        // On the reuse path, this replaces the child's existing arguments with the new range
        // before the reload below.
        fragment.arguments = bundle

        // Adds and shows the child in one transaction, tagged with the category code.
        if (default) {
            childFragmentManager.beginTransaction().apply {
                add(fragmentContainer.id, fragment, category!!.code())
                show(fragment).commit()
            }
        } else {
            when (fragment) {
                is BaseCalendarTabFragment -> {
                    // Shows the floating loading overlay, and reloads only while the child's
                    // binding exists, that is, while its view is alive.
                    fragment.binding?.vFloatLoading?.root?.visibility = View.VISIBLE
                    fragment.binding?.vFloatLoading?.ivLoading?.visibility = View.VISIBLE
                    fragment.binding?.let {
                        fragment.reload()
                    }
                }

                is CalendarMergeListFragment -> {
                    // Runs only when the child's view exists: it clears the list, shows loading
                    // and requests data. Load-more is turned off when DateRangeUtil reports the
                    // child's range as current, and a missing category passes 0 for both bounds.
                    fragment.loadingBinding?.let {
                        fragment.clearList()
                        fragment.loadingBinding?.root?.visibility = View.VISIBLE
                        fragment.loadingBinding?.ivLoading?.visibility = View.VISIBLE
                        fragment.mPresenter.requestCalendarData()
                        fragment.mDataListView.config.loadMoreEnabled =
                            !DateRangeUtil.isCurrentRange(
                                fragment.category?.startTime ?: 0L,
                                fragment.category?.endTime ?: 0L,
                                null,
                                null,
                            )
                    }
                }
            }
        }

        // Updated only after the child has been handed the new range.
        selectedCategory = category

        val categories = categoryAdapter.items
        // previousIndex is -1 when nothing was selected; the index checks then skip it, so only
        // the old and new rows are redrawn.
        val previousIndex = categories.indexOf(categoryAdapter.selected)
        val nowIndex = categories.indexOf(category)

        categoryAdapter.selected = category
        if (previousIndex in categories.indices) {
            categoryAdapter.notifyItemChanged(previousIndex)
        }
        if (nowIndex in categories.indices) {
            categoryAdapter.notifyItemChanged(nowIndex)
        }
    }

    /**
     * Types outside 1..4 show loading and request the country list instead. Other types open a
     * dialog over their stored filters, and nothing opens when that list is null or empty.
     */
    fun showFilterDialog() {
        val type = actionType
        val homeView = presenter.fragment
        // 日历数据页请求国家列表，其他页弹出筛选框
        if (type != 1 && type != 2 && type != 3 && type != 4) {
            homeView.showLoading()
            presenter.model.p2mGetCountryList()
            return
        }
        val filterList = presenter.loadFilterInfo(type)
        if (!filterList.isNullOrEmpty()) {
            val activity = homeView.requireActivity()
            val dialog = CalendarFilterDetailDialog(activity, filterList)
            // The callback receives the type and the dialog, so saving applies to this tab's
            // filters.
            dialog.hostView = FilterSaveCallback(homeView, type, dialog)
            EventBusUtil.register(dialog)
            val dialogBinding = dialog.binding
            // The list, its check and reset listeners, and the complete button are all wired
            // before the dialog is shown.
            dialogBinding?.rvFilter?.layoutManager =
                LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
            val filterAdapter = dialog.adapter
            dialogBinding?.rvFilter?.adapter = filterAdapter
            filterAdapter.itemCheckListener = FilterItemCheckListener(dialog)
            filterAdapter.resetListener = FilterResetListener(dialog)
            dialogBinding?.tvComplete?.setOnClickListener(DialogClickHandler(dialog, 3))
            // Shown only when the dialog object exists.
            dialog.dialog?.show()
        }
    }
}
