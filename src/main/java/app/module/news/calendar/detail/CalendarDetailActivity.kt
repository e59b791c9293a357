/*
 * Shows the detail of one economic calendar event. It reads a CalendarBean from the intent, stores
 * it on the presenter and asks the presenter to load details. The returned CalendarDetailBean is
 * then rendered into the base layout: previous, consensus and actual values, release time, star
 * rating, frequency and unit. Below that, a non-swipeable pager holds line, bar and history-data
 * fragments, and a KlineInfoPanel on vMarketChart is set up with a crosshair, high/low annotations
 * and a candlestick series. The presenter drives the screen through CalendarDetailView callbacks.
 * The retry handler and the influence view read presenter.calendar, so it is set before loading
 * starts.
 */
package app.module.news.calendar.detail

import android.annotation.SuppressLint
import android.graphics.Paint
import android.text.Layout
import android.view.Gravity
import android.view.View
import ct4.lib.ui.widget.statelayout.StateLayout
import ct4.module.news.util.dp
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.ui.click.ClickDispatcher
import com.evretra.bls.market.news.analysis.ActionClickListener
import com.evretra.bls.news.calendartab.financialreport.FinancialReportClickListener
import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvevio.drawing.common.SolidPenStyle
import com.galvenia.common.utils.ResourceUtils
import ct4.base.mvp.PresenterLazy
import ct4.common.entity.chart.StockKLineBean
import ct4.common.entity.news.CalendarBean
import ct4.common.language.LanguageHelper
import ct4.common.simpleRouter.Route
import ct4.common.utils.StringUtils
import ct4.lib.ui.dialog.CalendarDialog
import ct4.lib.ui.dialog.CommonSpinnerPopup
import ct4.lib.ui.mvp.CT4BaseMVPActivity
import ct4.lib.ui.widget.CT4TabLayout
import ct4.lib.ui.widget.CT4TextView
import ct4.lib.ui.widget.ViewPager2Adapter
import app.lib.ui.widget.input.ChangeObserver
import ct4.module.news.R
import ct4.module.news.calendar.detail.chart.BarChartFragment
import ct4.module.news.calendar.detail.chart.CalendarCandlestickSeries
import ct4.module.news.calendar.detail.chart.ChartTouchListener
import ct4.module.news.calendar.detail.chart.KlineInfoPanel
import ct4.module.news.calendar.detail.chart.LineChartFragment
import ct4.module.news.calendar.detail.data.HistoryDataFragment
import ct4.module.news.common.bean.calendar.CalendarDetailBean
import ct4.module.news.common.bean.calendar.MarketStockBaseBean
import ct4.module.news.common.helper.CalendarSymbolHelper
import ct4.module.news.databinding.NewsCalendarDetailActivityBinding
import ct4.module.news.databinding.NewsCalendarDetailBaseBinding
import ct4.module.news.dialog.CalendarSymbolDialog
import density.DensityUtil
import java.text.Format
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.launch
import app.ui.listeners.ViewClickHandler
import numbers.NumberFormatter2
import chart.font.ChartFontStyles
import ct4.common.R as CommonR
import ct4.lib.ui.R as UiR

@Route(key = "CALENDAR_DETAIL_ACTIVITY", type = 0)
class CalendarDetailActivity : CT4BaseMVPActivity<NewsCalendarDetailActivityBinding>(), CalendarDetailView {

    /**
     * Resolved lazily through the presenter delegate declared below, using this activity's
     * ViewModelStore and default factory.
     */
    private val presenterLazy = PresenterLazy(
        CalendarDetailPresenter::class,
        this, ::viewModelStore, ::defaultViewModelProviderFactory
    )
    /**
     * Assigned only in initViews; any view callback that reaches chartPanel before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var chartPanel: KlineInfoPanel

    /**
     * The order must match the tab titles passed to bindViewPager (line chart, bar chart, data),
     * because tab index and page index are paired.
     */
    private val chartFragments = arrayListOf<Fragment>(
        LineChartFragment(),
        BarChartFragment(),
        HistoryDataFragment()
    )

    override fun createBinding(): NewsCalendarDetailActivityBinding {
        return NewsCalendarDetailActivityBinding.inflate(layoutInflater)
    }

    /**
     * Each date button opens a CalendarDialog seeded with the widget's current start or end time;
     * the chosen date goes to a separate listener object that receives this activity.
     */
    override fun initData() {
        binding.dateRangeWidget.setStartTimeClick {
            val dialog = CalendarDialog(
                this,
                binding.dateRangeWidget.startTimeToCalendar
            )
            dialog.onDateSelected = CalendarDetailStartDateListener(this)
            dialog.show()
        }
        binding.dateRangeWidget.setEndTimeClick {
            val dialog = CalendarDialog(
                this,
                binding.dateRangeWidget.endTimeToCalendar
            )
            dialog.onDateSelected = CalendarDetailEndDateListener(this)
            dialog.show()
        }
        binding.llSymbolSelect.setOnClickListener(ActionClickListener(this, 19))
        binding.tvTimeSelect.setOnClickListener(ClickDispatcher(this, 16))
        // Reloads from presenter.calendar, so if no bean arrived in the intent a retry does
        // nothing.
        binding.stateLayout.onRetry = {
            presenter.calendar?.let(presenter::loadCalendarDetails)
        }
        binding.chartStateLayout.onRetry = {}
    }

    override fun initListeners() {
        // Observing with this activity as lifecycle owner ties delivery of the bus event to the
        // activity's lifecycle.
        LiveEventBus.get<Any>("CALENDAR_CHART_TIME").observe(this, ChangeObserver(this, 8))
    }

    override fun initViews() {
        // The right-hand text stays hidden until showCalendarDetail calls showRightText, so the
        // share action only appears once details have loaded.
        binding.toolbar.hideRightText()
        binding.toolbar.setClickListeners(onRightClick = CalendarDetailShareAction(this))
        // A missing extra or one of another type becomes null through the safe cast, and then
        // nothing is loaded.
        @Suppress("DEPRECATION")
        val calendarBean = intent.getSerializableExtra("common_data_key") as? CalendarBean
        calendarBean?.let {
            // Set before loading so that the retry handler and the later detail rendering can read
            // the same bean.
            presenter.calendar = it
            presenter.loadCalendarDetails(calendarBean)
        }
        // Swiping is disabled, so pages change only through the tab navigator.
        binding.historyVp.setUserInputEnabled(false)
        binding.historyVp.adapter = ViewPager2Adapter(this, chartFragments)
        binding.navigator.bindViewPager(
            arrayOf(
                getString(CommonR.string.mine_setting_chart_line_chart),
                getString(CommonR.string.mine_setting_chart_bar_chart),
                getString(R.string.news_data)
            ),
            binding.historyVp,
            CT4TabLayout.TabConfig(
                0,
                0,
                0,
                0,
                12f,
                12f,
                0,
                1
            )
        )
        chartPanel = KlineInfoPanel(binding.vMarketChart)
        binding.vMarketChart.setOnTouchListener(
            ChartTouchListener(
                chartPanel,
                0
            )
        )
        with(chartPanel.crosshairGesture) {
            state = 1
            mode = 1
        }
        with(chartPanel.axisHelper) {
            enabled = true
            val annotations = surface.annotations
            // Only highLabel is checked, because the four high/low annotations are always added
            // together; this keeps a second initViews call from adding duplicates.
            if (annotations.contains(highLabel).not()) {
                annotations.add(highLabel)
                annotations.add(lowLabel)
                annotations.add(highLine)
                annotations.add(lowLine)
            }
        }
        val color = ResourceUtils.getColor(UiR.color.color_54678c)
        // A single 0.5dp solid stroke in color_54678c is shared by both crosshair lines.
        val style = SolidPenStyle(
            color,
            true,
            DensityUtil.dp2px(0.5f).toFloat(),
            null
        )
        with(chartPanel.crosshair) {
            verticalLine.setStroke(style)
            horizontalLine.setStroke(style)
            setFontStyle(ChartFontStyles.labelStyle)
            setLabelStyle(ResourceUtils.getColor(UiR.color.color_54678c))
        }
        chartPanel.addOrShowSeries(CalendarCandlestickSeries())
        chartPanel.loadState.listener = CalendarDetailKlineLoader(this)

    }

    val presenter by presenterLazy

    @SuppressLint("SetTextI18n")
    override fun setStockName(name: String) {
        // The name is wrapped in spaces and parentheses, so "XYZ" is shown as " (XYZ) ".
        binding.tvSymbolSelect.text = " ($name) "
    }

    override fun logMessage(msg: String?) {
        binding.stateLayout?.showState(StateLayout.NETWORK_ERROR)
    }

    override fun showLoading() {
        binding.chartStateLayout?.showState(StateLayout.NETWORK_ERROR)
    }

    override fun hideLoading() {
        binding.stateLayout.showState(StateLayout.EMPTY)
    }

    override fun showEmptyView() {
        binding.chartStateLayout.showState(StateLayout.EMPTY)
    }


    override fun showKLineMarker(bean: StockKLineBean) {
        chartPanel.appendStockKLine(bean)
    }

    override fun showStockKLine(bean: StockKLineBean) {
        chartPanel.updateStockKLine(0, bean)
    }

    /**
     * The cast is unchecked, so the caller must pass MarketStockBaseBean items; a wrong element
     * fails only when the dialog reads it.
     */
    @Suppress("UNCHECKED_CAST")
    override fun showSpinnerOptions(options: ArrayList<*>, index: Int) {
        val dialog = CalendarSymbolDialog(
            options as ArrayList<MarketStockBaseBean>,
            index,
            StockSelectHandler(this)
        )
        dialog.show(supportFragmentManager, "symbol")
    }

    override fun updateTimeRange(startTime: Long, endTime: Long) {
        binding.dateRangeWidget.startTime = startTime
        binding.dateRangeWidget.endTime = endTime
    }

    /**
     * The steps run in this order: the content state is shown, the period and config are applied
     * from the bean, reset clears the panel, and only then is the bean written at index 0.
     */
    override fun showStockKLineInfo(bean: StockKLineBean) {
        binding.chartStateLayout.showState(StateLayout.CONTENT)
        chartPanel.setPeriod(bean.period)
        chartPanel.config.update(bean)
        chartPanel.reset()
        chartPanel.updateStockKLine(0, bean)
    }

    override fun selectOption(time: Long) {
        val curLang = LanguageHelper.currentLanguage
        // Language ordinals 0 and 1 use a year-first "yyyy/MM/dd" pattern; every other ordinal
        // uses month-first "MM-dd,yyyy". showChartData repeats the same choice.
        val pattern = when (curLang.ordinal) {
            0, 1 -> "yyyy/MM/dd"
            else -> "MM-dd,yyyy"
        }
        binding.tvTimeSelect.text = if (pattern.isBlank()) {
            null
        } else {
            val sdf = SimpleDateFormat(pattern, Locale.getDefault())
            sdf.format(time)
        }
    }

    /**
     * Each option must be a Long epoch-millisecond value, because the map casts it and throws
     * ClassCastException otherwise. Each option is formatted with the same pattern as the popup
     * title, and its raw Long is kept as the item id.
     */
    override fun showChartData(time: Long, options: ArrayList<*>) {
        val curLang = LanguageHelper.currentLanguage
        val pattern = when (curLang.ordinal) {
            0, 1 -> "yyyy/MM/dd"
            else -> "MM-dd,yyyy"
        }
        val sdf: Format = SimpleDateFormat(pattern, Locale.getDefault())

        val timeItem = sdf.format(time)

        val params = CommonSpinnerPopup.SpinnerParams<Long>(binding.tvTimeSelect).apply {
            items = options.map { it as Long }.map {
                val optionItem = sdf.format(it)
                CommonSpinnerPopup.SpinnerItem<Long>().apply {
                    name = optionItem
                    id = it
                }
            }
            title = timeItem
            hasDivider = true
            gravity = Gravity.BOTTOM or Gravity.START
            maxHeight = dp(9)
            minWidth = dp(-20)
            minHeight = dp(100)
            maxWidth = DensityUtil.getScreenWidth()
            // The popup height is the chart's current height minus 40dp, so it depends on the
            // chart having been laid out.
            height = binding.vMarketChart.height - DensityUtil.dp2px(40f)
            enabled = true
            callback = SpinnerOptionHandler(this@CalendarDetailActivity)
        }
        // Size the popup to fit its longest option
        if (params.enabled) {
            // maxBy throws NoSuchElementException when options is empty, so at least one option is
            // needed here.
            val longest = params.items.maxBy { it.name.length }
            if (!longest.name.isBlank()) {
                val context = params.target.context
                val text = longest.name
                val view = CT4TextView(context)
                view.setTextAppearance(UiR.style.text_style_G_R_14_c1)
                view.text = text
                // The text is measured with the paint of a throwaway CT4TextView styled
                // text_style_G_R_14_c1, and dp(48) is added for padding. For example, text
                // measuring 200px plus a dp(48) of 144px gives 344px, unless that exceeds the
                // screen-width cap.
                val textWidth = Layout.getDesiredWidth(text, 0, text.length, view.paint) + dp(48)
                params.width = Math.min(Math.max(params.minHeight, textWidth.toInt()), params.maxWidth)
            }
        }
        val popup = CommonSpinnerPopup(params)
        popup.showAsDropDown(params.target, params.minWidth, params.maxHeight, params.gravity)
    }

    @SuppressLint("SetTextI18n")
    override fun showCalendarDetail(calendarDetail: CalendarDetailBean) {
        binding.stateLayout.showState(StateLayout.CONTENT)
        binding.toolbar.showRightText()
        val root = binding.root
        // Binding from the activity root needs the base layout's views to be present inside that
        // root.
        val baseBinding = NewsCalendarDetailBaseBinding.bind(root)
        // 标题
        baseBinding.calendarTitle.text = calendarDetail.title

        // 前值修正
        val model = calendarDetail.calenderDetailModel
        // 是否修正
        val isRevisedEmpty = StringUtils.isEmptyValue(model?.revised)
        // The underline is cleared with a bitwise and on the inverted flag, as well as set in the
        // other branch, because the same view may keep flags from an earlier render.
        if (isRevisedEmpty) {
            baseBinding.previousCorrect.visibility = View.GONE
            baseBinding.preValue.paintFlags =
                baseBinding.preValue.paintFlags and Paint.UNDERLINE_TEXT_FLAG.inv()
        } else {
            baseBinding.previousCorrect.visibility = View.VISIBLE
            baseBinding.preValue.paintFlags =
                baseBinding.preValue.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            baseBinding.preValue.setOnClickListener(ViewClickHandler(baseBinding, 19))
        }

        val unitRefValue = model?.unitRefValue
        // With no model or no unit reference, only the three main values get "- -"; revisedValue
        // is left as it was.
        if (model == null || unitRefValue == null) {
            baseBinding.preValue.text = "- -"
            baseBinding.consensusValue.text = "- -"
            baseBinding.actualValue.text = "- -"
        } else if (calendarDetail.isPercentUnit) {
            baseBinding.preValue.text =
                StringUtils.valueOrDefault(model.showPrevious, "- -") {
                    NumberFormatter2.formatPercent(model.showPrevious ?: "")
                }
            baseBinding.consensusValue.text =
                StringUtils.valueOrDefault(model.consensus, "- -") {
                    NumberFormatter2.formatPercent(model.consensus ?: "")
                }
            // An empty actual value shows the "unpublished" string instead of dashes, in both the
            // percent and the unit branches.
            baseBinding.actualValue.text =
                StringUtils.valueOrDefault(
                    model.actual,
                    getString(R.string.news_calendar_filter_un_publish)
                ) {
                    NumberFormatter2.formatPercent(model.actual ?: "")
                }
            // The "before correction" line shows model.previous, while preValue above shows
            // showPrevious.
            baseBinding.revisedValue.text =
                getString(R.string.news_calendar_before_correct) + ": " +
                    StringUtils.valueOrDefault(model.previous, "- -") {
                        NumberFormatter2.formatPercent(model.previous ?: "")
                    }
        } else {
            baseBinding.preValue.text =
                StringUtils.valueOrDefault(model.showPrevious, "- -") {
                    StringUtils.formatByUnit(unitRefValue, model.showPrevious!!)
                }
            baseBinding.consensusValue.text =
                StringUtils.valueOrDefault(model.consensus, "- -") {
                    StringUtils.formatByUnit(unitRefValue, model.consensus!!)
                }
            baseBinding.actualValue.text =
                StringUtils.valueOrDefault(
                    model.actual,
                    getString(R.string.news_calendar_filter_un_publish)
                ) {
                    StringUtils.formatByUnit(unitRefValue, model.actual!!)
                }
            baseBinding.revisedValue.text =
                getString(R.string.news_calendar_before_correct) + ": " +
                    StringUtils.valueOrDefault(model.previous, "- -") {
                        StringUtils.formatByUnit(unitRefValue, model.previous!!)
                    }
        }
        // 公布时间
        model?.let {
            // The same language split applies here, with time added: "yyyy/MM/dd HH:mm" for
            // ordinals 0 and 1, and "MM/dd/yyyy HH:mm" otherwise.
            val pattern = when (LanguageHelper.currentLanguage.ordinal) {
                0, 1 -> "yyyy/MM/dd HH:mm"
                else -> "MM/dd/yyyy HH:mm"
            }
            val releaseDate = if (pattern.isBlank()) {
                null
            } else {
                SimpleDateFormat(pattern, Locale.getDefault()).format(model.releasedDate)
            }
            baseBinding.releaseTime.setValue(releaseDate ?: "")

            // 日历星级
            baseBinding.rating.setRating(
                it.star,
                if (it.star <= 2)
                    UiR.mipmap.common_ic_rb_yellow
                else
                    UiR.mipmap.common_ic_rb_red
            )
        }

        // 公布频率
        baseBinding.frequency.setValue(calendarDetail.frequency)
        // 单位
        baseBinding.unit.setValue(calendarDetail.unit)

        baseBinding.influenceView.setData(presenter.calendar)
        if (calendarDetail.upDowns.isNotEmpty()) {
            // This return leaves the whole method, so the see-more listener below is not attached
            // when presenter.calendar is null.
            val bundleBean = presenter.calendar ?: return
            // The default symbol is looked up in a coroutine bound to the activity lifecycle. The
            // click listener is attached only after that lookup completes, so until then this call
            // has set no listener on the influence view.
            lifecycleScope.launch {
                val defaultSymbol = CalendarSymbolHelper.getDefaultSymbol(bundleBean.calendarId)
                // 标的切换
                baseBinding.influenceView.setOnClickListener(
                    VarietiesClickListener(
                        baseBinding, this@CalendarDetailActivity, calendarDetail, defaultSymbol,
                        bundleBean
                    )
                )
            }
        }
        // 查看更多
        baseBinding.seeMore.setOnClickListener(
            FinancialReportClickListener(
                1,
                calendarDetail,
                this
            )
        )
    }

}
