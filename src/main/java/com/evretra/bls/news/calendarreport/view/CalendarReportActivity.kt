/*
 * An earnings-report screen opened from a calendar entry, made of a chart area, a
 * financial-statement table and an embedded data-impact fragment. initViews reads a
 * CalendarReportJumpInfo from the intent extras, gives it to the presenter, wires every click
 * listener, adds the fragments and then calls loadData. loadData asks the presenter's model for
 * the detail, the chart and the statement. Chart reloads go through ThreadUtils.execute2 with a
 * ChartDataTask for the selected metric tab. The fields selectedTab, formIndex, reportType,
 * currentPage and pendingPage decide which request is sent and which fragment is shown. initViews
 * must run before any other member, because binding, info and tabAdapter are lateinit.
 */
package com.evretra.bls.news.calendarreport.view

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.lifecycleScope
import com.evretra.bls.news.R
import contract.ReportView
import com.evretra.bls.news.evritro.view.CalendarDetailDataImpactFragment
import com.evretra.bls.news.calendardate.model.CalendarPeriodBean
import com.evretra.bls.news.calendarreport.model.CalendarReportBean
import com.evretra.bls.news.databinding.NewsActivityCalendarReportBinding
import com.evretra.bls.uilib.R as UiR
import com.evretra.bls.uilib.base.BaseSwipeBackActivity
import com.evretra.bls.uilib.entity.BaseStockBean
import com.evretra.bls.uilib.entity.calendar.CalendarReportJumpInfo
import com.evretra.bls.uilib.report.TabAdapter
import com.evretra.bls.uilib.widget.TableHeaderTitle
import com.galvenia.common.utils.ResourceUtils
import com.evretra.bls.news.evritro.contract.ICalendarDetailDataImpact
import ct4.common.simpleRouter.Route
import ct4.lib.ui.widget.statelayout.StateLayout
import java.math.BigDecimal
import app.mvp.Presenter
import app.calendar.report.CalendarReportPresenter
import app.calendar.report.ChartDataTask
import kotlin.ranges.IntRange
import app.thread.ThreadUtils

/**
 * The router can open this screen by this key; initViews expects the caller to put a
 * CalendarReportJumpInfo in the extras under "action_data".
 */
@Route(key = "news_calendar_report_activity", type = 0)
class CalendarReportActivity : BaseSwipeBackActivity(), ReportView, ICalendarDetailDataImpact.IActivityContact {

    /**
     * Values are 0 for bar, 1 for line and 2 for the date list. Only switchChartFragment updates
     * it, and only after it has actually switched fragments.
     */
    private var currentPage = 0 // 当前显示的页面
    /**
     * The icon listeners set this first; then switchChartFragment compares it with currentPage and
     * updateChartTypeIcons highlights the icon by it.
     */
    var pendingPage = 0  // 准备切换的页面
    var impactFragment: CalendarDetailDataImpactFragment? = null
    var reportBean: CalendarReportBean? = null
    /**
     * Selects the statement: 0 is income (tvFormProfit), 1 is balance (tvFormAsset) and anything
     * else is cash. It drives both the tab styling and the request that is sent.
     */
    var formIndex = 0
    /**
     * 1 is single quarter, 2 is cumulative quarter and 3 is annual, matching the tvFilter labels.
     * It is sent as the type argument of every statement request and changed only through
     * FilterSelectListener.
     */
    private var reportType = 1

    // 列表数据展示在 TabAdapter 里
    lateinit var tabAdapter: TabAdapter

    /** The rows of the statement table under the name the presenter uses. */
    val mAdapter: TabAdapter get() = tabAdapter
    /**
     * Wraps the statement list. Its retry shows loading, restyles the form tabs and requests the
     * statement again.
     */
    lateinit var historyStateLayout: StateLayout


    /**
     * Wraps the whole scroll view, and its retry runs loadData again.
     */
    private lateinit var rootStateLayout: StateLayout

    /** The state of the whole page. */
    val stateLayout: StateLayout get() = rootStateLayout
    lateinit var binding: NewsActivityCalendarReportBinding
    /**
     * Chart metric tab: 0 is revenue, 1 is income and 2 is profit. Each ChartDataTask receives
     * this value.
     */
    var selectedTab = 0
    private lateinit var info: CalendarReportJumpInfo

    /**
     * Built once with this activity as its view. createPresenter returns this same instance, so
     * the base class and this class share one presenter.
     */
    val reportPresenter: CalendarReportPresenter = CalendarReportPresenter(this)

    /** The start-date picker's page, opening on the report's current start time. */
    val datePickerHelper: com.evretra.bls.news.calendardate.view.DatePickerHelper<CalendarReportActivity>
        get() = com.evretra.bls.news.calendardate.view.DatePickerHelper(this).apply { selectedTime = reportPresenter.startTime }

    override fun createPresenter(): Presenter = reportPresenter

    override fun getLayoutId() = R.layout.news_activity_calendar_report

    override fun isSwipeBackEnabled(): Boolean {
        return false
    }

    override fun getDefaultTab(): Int {
        return 0
    }

    override fun onStockListLoaded(list: List<BaseStockBean>?) {
    }

    override fun initViews(rootView: View, data: Any?) {
        // The view binding is bound to the first child of the root view, not to the root itself.
        binding = NewsActivityCalendarReportBinding.bind((rootView as android.view.ViewGroup).getChildAt(0))
        binding.ivBack.setOnClickListener {
            finish()
        }
        binding.ivShare.setOnClickListener { }
        // With no extras, setup stops here: info, the state layouts and the adapter stay unset,
        // and loadData is not called.
        val bundle = intent.extras ?: return
        // The cast throws if the extra is absent or has another type.
        info = bundle.getSerializable("action_data") as CalendarReportJumpInfo

        reportPresenter.calendarReportJumpInfo = info
        // The !! asserts that wrap returned a layout; a null result throws here.
        rootStateLayout = StateLayout.wrap(binding.nsvRoot) {
            loadData()
        }!!
        // Strictly greater: with clHeight.top at 600, the floating bar appears at scrollY 601 and
        // stays hidden at 600.
        binding.nsvRoot.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
            // 滚过头部后显示顶部悬浮标题栏
            binding.clTopTitle.isVisible = scrollY > binding.clHeight.top
        })

        // State 1 is the empty view and state 2 is the loading view. The area starts in loading,
        // and chartNetworkError later picks state 1 or 0.
        binding.chartStateLayout.apply {
            setStateView(1, R.layout.calendar_chart_with_seekbar_empty)
            setStateView(2, R.layout.calendar_chart_with_seekbar_loading)
            showState(2)
            onRetry = {
                showLoading()
                reportPresenter.loadEarningsChart()
            }
        }
        // The lambda refers to historyStateLayout itself. This works because the retry can only
        // run after the assignment below has finished.
        historyStateLayout = StateLayout.wrap(binding.llList) {
            historyStateLayout.showState(StateLayout.LOADING)
            updateFormTabStyles()
            requestReportData()
        }!!

        // Each metric tab sets selectedTab before restyling and before building the ChartDataTask,
        // so the styling and the task both see the new tab.
        binding.tvTabRevenue.setOnClickListener {
            selectedTab = 0
            updateTabStyles()
            ThreadUtils.execute2(ChartDataTask(reportPresenter, selectedTab))
        }

        binding.tvTabIncome.setOnClickListener {
            selectedTab = 1
            updateTabStyles()
            ThreadUtils.execute2(ChartDataTask(reportPresenter, selectedTab))
        }
        binding.tvTabProfit.setOnClickListener {
            selectedTab = 2
            updateTabStyles()
            ThreadUtils.execute2(ChartDataTask(reportPresenter, selectedTab))
        }

        // pendingPage is set first, because switchChartFragment and updateChartTypeIcons both read
        // it.
        binding.ivBar.setOnClickListener {
            pendingPage = 0
            switchChartFragment()
            updateChartTypeIcons()
        }
        binding.ivLineChart.setOnClickListener {
            pendingPage = 1
            switchChartFragment()
            updateChartTypeIcons()
        }
        binding.ivDatalist.setOnClickListener {
            pendingPage = 2
            switchChartFragment()
            updateChartTypeIcons()
        }
        // Every icon click sets currentPage to pendingPage, so the two are already equal here, and
        // switchChartFragment only reruns ChartDataTask. The cast throws if no date fragment is
        // tagged.
        binding.tvDateStart.setOnClickListener {
            (supportFragmentManager.findFragmentByTag("date_tag") as CalendarReportDateFragment).setDateStart()
            switchChartFragment()
            updateChartTypeIcons()
        }
        binding.tvDateEnd.setOnClickListener {
            (supportFragmentManager.findFragmentByTag("date_tag") as CalendarReportDateFragment).setDateEnd()
            switchChartFragment()
            updateChartTypeIcons()
        }

        // The fragments are added only when the chart tag is missing, so fragments the manager
        // already holds are not added twice. Both go into fl_chart, with the date list hidden.
        if (supportFragmentManager.findFragmentByTag("chart_tag") == null) {
            val chartFragment = CalendarReportChartFragment()
            val dateFragment = CalendarReportDateFragment()
            supportFragmentManager.beginTransaction().add(R.id.fl_chart, chartFragment, "chart_tag")
                .add(R.id.fl_chart, dateFragment, "date_tag")
                .hide(dateFragment)
                .show(chartFragment)
                .commit()
        }
        binding.flChart.visibility = View.INVISIBLE // 默认不可见

        // For mainType "108" the profit metric tab and the cash form tab are hidden. This leaves
        // the cash branch of requestReportData with no tab that reaches it.
        if (info.mainType == "108") {
            binding.tvTabProfit.isVisible = false // 收益表
            binding.tvFormCash.isVisible = false // 现金流量
        }
        // Each form tab sets formIndex, restyles the tabs, shows loading and then requests. The
        // request reads formIndex, so it must be set first.
        binding.tvFormProfit.setOnClickListener { // 1，点击不同的tab
            formIndex = 0
            updateFormTabStyles()
            historyStateLayout.showState(StateLayout.LOADING)
            requestReportData()
        }
        binding.tvFormAsset.setOnClickListener { // 1，点击不同的tab
            formIndex = 1
            updateFormTabStyles()
            historyStateLayout.showState(StateLayout.LOADING)
            requestReportData()
        }
        binding.tvFormCash.setOnClickListener { // 1，点击不同的tab
            formIndex = 2
            updateFormTabStyles()
            historyStateLayout.showState(StateLayout.LOADING)
            requestReportData()
        }

        val recyclerView = binding.headerTitle.recycleView
        // The adapter is built on the header title's RecyclerView and serves as the table's
        // adapter.
        tabAdapter = TabAdapter(recyclerView).also {
            binding.table.adapter = it
        }

        // reportType starts at 1, so the filter first reads as single quarterly. Any value outside
        // 1 to 3 leaves the text empty.
        binding.tvFilter.text = when (reportType) {
            1 -> ResourceUtils.getString(UiR.string.market_finance_single_quarterly_report)
            2 -> ResourceUtils.getString(UiR.string.market_finance_cumulative_quarterly_report)
            3 -> ResourceUtils.getString(UiR.string.market_finance_annual_report)
            else -> ""
        }
        binding.ivFilter.setOnClickListener {
            showMenu()
        }
        binding.tvFilter.setOnClickListener {
            showMenu()
        }
        binding.headerTitle.setTitleStyle(HeaderTitleStyle())

        // Both the in-page period label and the floating one, with their arrows, open the same
        // picker.
        binding.tvSelectPeriod.setOnClickListener {
            showPeriodPicker()
        }
        binding.ivSelectPeriod.setOnClickListener {
            showPeriodPicker()
        }
        binding.tvTopSelectPeriod.setOnClickListener {
            showPeriodPicker()
        }
        binding.ivTopSelectPeriod.setOnClickListener {
            showPeriodPicker()
        }

        // An impact fragment already in the container is reused. Otherwise one is created from the
        // jump info's symbol, market, stock id, main type and release date, then added.
        impactFragment = supportFragmentManager.findFragmentById(R.id.fcv_data_impact) as? CalendarDetailDataImpactFragment
            ?: CalendarDetailDataImpactFragment.newInstance(
            1,
            null,
            info.symbol,
            info.marketType,
            info.stockId,
            info.mainType,
            info.releasedDate
        ).also {
            supportFragmentManager.beginTransaction().setReorderingAllowed(true)
                .add(R.id.fcv_data_impact, it)
                .commit()
        }
        loadData()
    }

    fun loadData() {
        // return@apply leaves only this block, so when id or mainType is null the detail request
        // is skipped but the chart and statement below are still requested.
        reportPresenter.calendarReportJumpInfo.apply {
            reportPresenter.model.p2mGetCalendarEarningsDetailById(
                id ?: return@apply, mainType ?: return@apply
            )
        }
        reportPresenter.loadEarningsChart()
        requestReportData()
        // The period labels are filled once the activity is resumed, from the impact fragment's
        // selected period. They stay null if that fragment or its presenter is missing.
        lifecycleScope.launchWhenResumed {
            binding.tvSelectPeriod.text =
                impactFragment?.presenter?.getSelectedPeriod()?.text
            binding.tvTopSelectPeriod.text =
                impactFragment?.presenter?.getSelectedPeriod()?.text
        }
    }

    fun setDateEndText(text: String?) {
        binding.tvDateEnd.text = text
    }

    /**
     * Alias that forwards to setDateEndText.
     */
    fun setEndDateText(text: String?) = setDateEndText(text)

    /**
     * Alias that forwards to setDateStartText.
     */
    fun setStartDateText(text: String?) = setDateStartText(text)

    /** The chart area shows its empty state when [failed], else the chart. */
    fun chartNetworkError(failed: Boolean) {
        // State 1 is the empty layout and state 0 shows the chart.
        binding.chartStateLayout.showState(if (failed) 1 else 0)
    }
    fun setDateStartText(text: String?) {
        binding.tvDateStart.text = text
    }

    // 按报表类型和所选表格请求财务数据
    fun requestReportData() {
        // The request is chosen by mainType, then formIndex. Example: mainType "110", formIndex 1
        // and reportType 3 call p2mGetViStatementBalance(stockId, 3). Other mainType values and a
        // null stockId send nothing.
        val index = formIndex
        val type = reportType
        val jumpInfo = reportPresenter.calendarReportJumpInfo
        when (jumpInfo.mainType) {
            "106" -> {
                when (index) {
                    0 -> reportPresenter.calendarReportJumpInfo.stockId?.let {
                        reportPresenter.model.p2mGetStatementIncome(it, type)
                    }

                    1 -> reportPresenter.calendarReportJumpInfo.stockId?.let {
                        reportPresenter.model.p2mGetStatementBalance(it, type)
                    }

                    else -> reportPresenter.calendarReportJumpInfo.stockId?.let {
                        reportPresenter.model.p2mGetStatementCash(it, type)
                    }
                }
            }

            "108", "110" -> {
                when (index) {
                    0 -> reportPresenter.calendarReportJumpInfo.stockId?.let {
                        reportPresenter.model.p2mGetViStatementIncome(it, type)
                    }

                    1 -> reportPresenter.calendarReportJumpInfo.stockId?.let {
                        reportPresenter.model.p2mGetViStatementBalance(it, type)
                    }

                    else -> reportPresenter.calendarReportJumpInfo.stockId?.let {
                        reportPresenter.model.p2mGetStatementCashCommon(it, type)
                    }
                }
            }
        }
    }

    /**
     * Three options that share the first argument 2 and differ in the second: 3, 5 and 10.
     */
    override fun getPeriodOptions(): List<CalendarPeriodBean> {
        return listOf(
            CalendarPeriodBean(2, 3),
            CalendarPeriodBean(2, 5),
            CalendarPeriodBean(2, 10),
        )
    }

    fun showPeriodPicker() {
        // Both arrows are turned before the null check, so they turn even when there is no impact
        // fragment.
        binding.ivSelectPeriod.rotation = 180f
        binding.ivTopSelectPeriod.rotation = 180f
        val period = impactFragment ?: return
        // The dialog is anchored to the floating label when the top bar is visible, otherwise to
        // the in-page label.
        val targetView =
            if (binding.clTopTitle.isVisible) binding.tvTopSelectPeriod else binding.tvSelectPeriod
        period.showPeriodDialog(
            targetView,
            ResetPeriodIconsAction(this),
            SetPeriodTextAction(this)
        )
    }

    @SuppressLint("CommitTransaction")
    fun switchChartFragment() {
        // Both fragments are looked up by tag, and the casts throw if either is missing.
        val chartFragment =
            supportFragmentManager.findFragmentByTag("chart_tag") as CalendarReportChartFragment
        val dateFragment =
            supportFragmentManager.findFragmentByTag("date_tag") as CalendarReportDateFragment
        // Tapping the icon that is already active does not switch fragments; it reloads the data
        // for selectedTab.
        if (currentPage == pendingPage) { //如果当前正是此图标，点两下，重新去请求这个接口
            ThreadUtils.execute2(ChartDataTask(reportPresenter, selectedTab))
            return
        }
        when (pendingPage) {
            0 -> {
                // Bar and line share one chart fragment and differ only by setChartMode. Any other
                // page shows the date list instead.
                chartFragment.setChartMode(0)
                supportFragmentManager.beginTransaction().hide(dateFragment).show(chartFragment)
                    .commit()
            }

            1 -> {
                chartFragment.setChartMode(1)
                supportFragmentManager.beginTransaction().hide(dateFragment).show(chartFragment)
                    .commit()
            }

            else -> {
                supportFragmentManager.beginTransaction().hide(chartFragment).show(dateFragment)
                    .commit()
            }
        }
        currentPage = pendingPage
    }

    fun updateChartTypeIcons() {
        // All three icons are reset first, then the one for pendingPage is highlighted, so exactly
        // one appears selected.
        binding.ivBar.setImageResource(R.drawable.news_ic_chart_bar)
        binding.ivLineChart.setImageResource(R.drawable.news_ic_chart_line)
        binding.ivDatalist.setImageResource(R.drawable.news_ic_chart_datalist)
        when (pendingPage) {
            0 -> binding.ivBar.setImageResource(R.drawable.news_ic_chart_bar_sel)
            1 -> binding.ivLineChart.setImageResource(R.drawable.news_ic_chart_line_sel)
            else -> binding.ivDatalist.setImageResource(R.drawable.news_ic_chart_datalist_sel)
        }
    }

    /**
     * 点击切换表格的样式
     */
    fun updateFormTabStyles() {
        // All three form tabs are reset to normal weight and the gray_divider_1 stroke, then the
        // one for formIndex is made bold. Values other than 0 and 1 highlight cash.
        binding.tvFormProfit.setTextColor(ContextCompat.getColor(this, R.color.font_2))
        binding.tvFormProfit.setStrokeColor(ContextCompat.getColor(this, R.color.gray_divider_1))
        binding.tvFormProfit.typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
        binding.tvFormAsset.setTextColor(ContextCompat.getColor(this, R.color.font_2))
        binding.tvFormAsset.setStrokeColor(ContextCompat.getColor(this, R.color.gray_divider_1))
        binding.tvFormAsset.typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
        binding.tvFormCash.setTextColor(ContextCompat.getColor(this, R.color.font_2))
        binding.tvFormCash.setStrokeColor(ContextCompat.getColor(this, R.color.gray_divider_1))
        binding.tvFormCash.typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
        when (formIndex) {
            0 -> {
                binding.tvFormProfit.setTextColor(ContextCompat.getColor(this, R.color.font_1))
                binding.tvFormProfit.setStrokeColor(ContextCompat.getColor(this, R.color.color_5B616E))
                binding.tvFormProfit.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
            }

            1 -> {
                binding.tvFormAsset.setTextColor(ContextCompat.getColor(this, R.color.font_1))
                binding.tvFormAsset.setStrokeColor(ContextCompat.getColor(this, R.color.color_5B616E))
                binding.tvFormAsset.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
            }

            else -> {
                binding.tvFormCash.setTextColor(ContextCompat.getColor(this, R.color.font_1))
                binding.tvFormCash.setStrokeColor(ContextCompat.getColor(this, R.color.color_5B616E))
                binding.tvFormCash.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
            }
        }
    }

    /**
     * 点击切换图表指标tab的样式
     */
    fun updateTabStyles() {
        // Same pattern as the form tabs, but the unselected stroke here is gray_divider.
        binding.tvTabRevenue.setTextColor(ContextCompat.getColor(this, R.color.font_2))
        binding.tvTabRevenue.setStrokeColor(ContextCompat.getColor(this, R.color.gray_divider))
        binding.tvTabRevenue.typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
        binding.tvTabIncome.setTextColor(ContextCompat.getColor(this, R.color.font_2))
        binding.tvTabIncome.setStrokeColor(ContextCompat.getColor(this, R.color.gray_divider))
        binding.tvTabIncome.typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
        binding.tvTabProfit.setTextColor(ContextCompat.getColor(this, R.color.font_2))
        binding.tvTabProfit.setStrokeColor(ContextCompat.getColor(this, R.color.gray_divider))
        binding.tvTabProfit.typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
        when (selectedTab) {
            0 -> {
                binding.tvTabRevenue.setTextColor(ContextCompat.getColor(this, R.color.font_1))
                binding.tvTabRevenue.setStrokeColor(ContextCompat.getColor(this, R.color.color_5B616E))
                binding.tvTabRevenue.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
            }

            1 -> {
                binding.tvTabIncome.setTextColor(ContextCompat.getColor(this, R.color.font_1))
                binding.tvTabIncome.setStrokeColor(ContextCompat.getColor(this, R.color.color_5B616E))
                binding.tvTabIncome.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
            }

            else -> {
                binding.tvTabProfit.setTextColor(ContextCompat.getColor(this, R.color.font_1))
                binding.tvTabProfit.setStrokeColor(ContextCompat.getColor(this, R.color.color_5B616E))
                binding.tvTabProfit.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
            }
        }
    }

    private fun showMenu() {
        // The labels are listed in the same order as the list [1, 2, 3] given to the listener, so
        // position i becomes reportType i + 1.
        PopUtil.Builder()
            .list(
                listOf(
                    getString(UiR.string.market_finance_single_quarterly_report),
                    getString(UiR.string.market_finance_cumulative_quarterly_report),
                    getString(UiR.string.market_finance_annual_report)
                )
            )
            .selectListener(FilterSelectListener(this, arrayListOf(1, 2, 3)))
            .build().show(binding.ivFilter)
    }

    /**
     * Example: picking index 2 ("annual") sets reportType to 3, copies the title into tvFilter and
     * requests again. Unlike the form tabs, it does not show the loading state first.
     */
    class FilterSelectListener(
        private val activity: CalendarReportActivity,
        private val list: List<Int>
    ) : (String, Int) -> Unit {
        override fun invoke(title: String, index: Int) {
            activity.reportType = list[index]
            activity.binding.tvFilter.text = title
            activity.requestReportData()
        }
    }

    class HeaderTitleStyle : TableHeaderTitle.TitleStyle() {
        /**
         * IntRange is inclusive, so this range covers the 12 positions 0 through 11.
         */
        private val defaultRange = IntRange(0, 11)

        override fun getRange(): IntRange {
            return defaultRange
        }
    }

    companion object {
        /**
         * Null passes through as null. The BigDecimal(Double) constructor keeps the exact binary
         * value, so 0.1 becomes 0.1000000000000000055511151231257827021181583404541015625 rather
         * than 0.1.
         */
        @JvmStatic
        fun toBigDecimal(value: Double?): BigDecimal? {

            if (value == null) {
                return null
            }
            return BigDecimal(value)
        }

        /** A figure as the share text shows it; same as [toBigDecimal]. */
        @JvmStatic
        fun toDisplayValue(value: Double?): BigDecimal? = toBigDecimal(value)
    }
}
