/*
 * Hosts a bar chart and a line chart that take turns in the same area, plus a small overview chart
 * under a shared range seek bar. onViewBound builds one panel object per chart, hangs custom
 * renderers, axis formatters and gesture listeners on it, and stores the panels in lateinit
 * fields, so nothing may read them before the view is bound. The two check boxes write
 * publishChecked and forecastChecked and push both to the bar and line panels. The seek bar stores
 * start and end and forwards them only to the panel of the current mode; switchChart replays them
 * onto the chart it reveals. ChartDataUpdateTask fills the panels with data later.
 */
package com.evretra.bls.news.calendarreport.view

import android.graphics.Color
import android.view.View
import chart.BarChartGestureListener
import chart.BarChartPanel
import chart.BarChartRenderer
import chart.BarXAxisFormatter
import chart.BottomChartPanel
import chart.LineChartGestureListener
import chart.LineChartPanel
import chart.LineChartRenderer
import chart.LineXAxisFormatter
import chart.LineXAxisRenderer
import com.evretra.bls.news.R
import com.evretra.bls.news.databinding.NewsFragmentCalendarDetailChartBinding
import com.evretra.bls.uilib.base.BaseFragment
import com.evretra.bls.uilib.utils.ChartUtils
import com.galvenia.common.utils.ResourceUtils
import com.github.mikephil.charting.components.YAxis
import app.mvp.Presenter

internal class CalendarReportChartFragment : BaseFragment() {

    /**
     * Assigned in onViewBound; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: NewsFragmentCalendarDetailChartBinding

    override fun getPresenter(): Presenter?
        = null

    override val layoutResId: Int
        get() = R.layout.news_fragment_calendar_detail_chart

    // 0 shows the bar chart, any other value the line chart
    var mode: Int = 0
    /**
     * Copied into the check boxes in onViewBound, but the panels get their own true/false defaults
     * there, so changing these values alone leaves the panels out of step until the first toggle.
     */
    var publishChecked: Boolean = true
    var forecastChecked: Boolean = false

    /**
     * The publish and forecast ("pair data") toggles under the names the click dispatchers use:
     * [isDataPublishChecked] and [pairDataEnabled] are the publish toggle, [isPairDataChecked] the
     * forecast one.
     */
    var isDataPublishChecked: Boolean
        get() = publishChecked
        set(value) {
            // Writes only the field: neither the check box nor the panels change, and the charts
            // stay as they are until refreshChartVisibility runs.
            publishChecked = value
        }
    val isPairDataChecked: Boolean
        get() = forecastChecked
    val pairDataEnabled: Boolean
        get() = publishChecked
    /**
     * Last seek bar range, 0..100 before any drag; kept here so switchChart can reapply it to
     * whichever chart becomes visible.
     */
    var start: Int = 0
    var end: Int = 100

    /**
     * Set once in onViewBound and read by ChartDataUpdateTask, which must not run before that.
     */
    lateinit var barChartPanel: BarChartPanel
    lateinit var lineChartPanel: LineChartPanel
    lateinit var bottomChartPanel: BottomChartPanel

    override fun onViewBound(rootView: View, data: Any?) {
        binding = NewsFragmentCalendarDetailChartBinding.bind(rootView)

        // bar chart
        val barChart = binding.barChartNewCalendarDetail
        val barPanel = BarChartPanel()
        barPanel.selectedIndex = 0
        barPanel.publishChecked = true
        barPanel.forecastChecked = false
        // Placeholder axis bounds; ChartDataUpdateTask replaces them with the loaded data's min
        // and max.
        barPanel.maxValue = 4.0f
        barPanel.minValue = -1.0f
        barPanel.barChart = barChart
        // The bar and line panels share the same seek bar.
        barPanel.seekBar = binding.bidSbOverAll
        barPanel.activity = activity
        ChartUtils.initChart(barChart)
        // Renderer, x-axis formatter and gesture listener are all built on barPanel, so they see
        // the same state this fragment and ChartDataUpdateTask write into it.
        barChart.setRenderer(BarChartRenderer(barPanel, barChart, barChart.animator, barChart.viewPortHandler))
        barChart.xAxis.valueFormatter = BarXAxisFormatter(barPanel)
        barChart.setExtraBottomOffset(10.0f)
        barChart.setOnChartGestureListener(BarChartGestureListener(barPanel))
        barChartPanel = barPanel

        // line chart
        val lineChart = binding.lineChartNewCalendarDetail
        val linePanel = LineChartPanel()
        linePanel.publishChecked = true
        linePanel.forecastChecked = false
        linePanel.maxValue = 4.0f
        linePanel.minValue = -1.0f
        linePanel.entries = ArrayList()
        linePanel.lineChart = lineChart
        linePanel.seekBar = binding.bidSbOverAll
        linePanel.activity = activity
        ChartUtils.initChart(lineChart)
        // Unlike the bar chart, the line chart also swaps its x-axis renderer, using the
        // transformer of the left axis.
        lineChart.setXAxisRenderer(
            LineXAxisRenderer(linePanel, lineChart.viewPortHandler, lineChart.xAxis, lineChart.getTransformer(YAxis.AxisDependency.LEFT))
        )
        lineChart.setRenderer(LineChartRenderer(linePanel, lineChart, lineChart.animator, lineChart.viewPortHandler))
        lineChart.xAxis.valueFormatter = LineXAxisFormatter(linePanel)
        lineChart.setOnChartGestureListener(LineChartGestureListener(linePanel))
        lineChartPanel = linePanel

        // overview chart below the range seek bar
        val selectorChart = binding.barLineChartSelector
        val bottomPanel = BottomChartPanel()
        bottomPanel.lineChart = selectorChart
        // Zero offsets let the overview plot fill the whole view, edge to edge.
        selectorChart.setViewPortOffsets(
            0f, 0f, 0f, 0f)
        selectorChart.setBackgroundColor(Color.TRANSPARENT)
        selectorChart.setBorderColor(ResourceUtils.getColor(R.color.gray_button_pre))
        selectorChart.setBorderWidth(2.0f)
        selectorChart.description.isEnabled = false
        // Touch, drag, scale and pinch are all off, so this chart only displays data and the seek
        // bar does the selecting.
        selectorChart.setTouchEnabled(false)
        selectorChart.setDrawBorders(true)
        selectorChart.setDragEnabled(false)
        selectorChart.setScaleEnabled(false)
        selectorChart.setPinchZoom(false)
        selectorChart.setDrawGridBackground(false)
        selectorChart.setMaxHighlightDistance(300.0f)
        selectorChart.xAxis.isEnabled = false
        val axisLeft = selectorChart.axisLeft
        axisLeft.isEnabled = false
        axisLeft.setDrawAxisLine(false)
        axisLeft.textColor = -1
        axisLeft.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART)
        axisLeft.setLabelCount(axisLeft.labelCount, false)
        axisLeft.axisLineColor = -1
        selectorChart.axisRight.isEnabled = false
        selectorChart.legend.isEnabled = false
        // Redraws with the settings above; its data arrives later from ChartDataUpdateTask.
        selectorChart.invalidate()
        bottomChartPanel = bottomPanel

        // The boxes are seeded before their listeners are attached, so this does not trigger
        // refreshChartVisibility.
        binding.cbDataPublish.isChecked = publishChecked
        binding.cbDataForecast.isChecked = forecastChecked
        // toggle() fires the change listeners below, so tapping a row and tapping its box take the
        // same path.
        binding.llPublish.setOnClickListener { binding.cbDataPublish.toggle() }
        binding.llForecast.setOnClickListener { binding.cbDataForecast.toggle() }
        binding.cbDataPublish.setOnCheckedChangeListener { _, isChecked ->
            publishChecked = isChecked
            refreshChartVisibility()
        }
        binding.cbDataForecast.setOnCheckedChangeListener { _, isChecked ->
            forecastChecked = isChecked
            refreshChartVisibility()
        }
        // Example: dragging to 20..60 in bar mode calls barChartPanel.updateRange(20, 60); a later
        // switch to the line chart calls lineChartPanel.updateRange(20, 60).
        binding.bidSbOverAll.setOnSeekBarChangeListener { left, right ->
            start = left
            end = right
            if (mode == 0) {
                barChartPanel.updateRange(start, end)
            } else {
                lineChartPanel.updateRange(start, end)
            }
        }
    }

    /**
     * Resets the bar panel's data count from its beans, then gives the same two toggles to both
     * panels; the line panel gets no count reset here.
     */
    fun refreshChartVisibility() {
        barChartPanel.setDataCount(barChartPanel.beans.size)
        barChartPanel.applyVisibility(publishChecked, forecastChecked)
        lineChartPanel.applyVisibility(publishChecked, forecastChecked)
    }

    /** 0 shows the bar chart, 1 the line chart. */
    fun setChartMode(type: Int) = switchChart(type)

    /**
     * Returns early when the mode is unchanged, so no range update runs. 0 shows the bar chart;
     * any other value shows the line chart, for example 2 shows the line chart and stores mode 2.
     * INVISIBLE keeps the hidden chart's layout space.
     */
    fun switchChart(type: Int) {
        if (mode == type) {
            return
        }
        mode = type
        if (type == 0) {
            binding.barChartNewCalendarDetail.visibility = View.VISIBLE
            binding.lineChartNewCalendarDetail.visibility = View.INVISIBLE
            barChartPanel.updateRange(start, end)
            return
        }
        binding.barChartNewCalendarDetail.visibility = View.INVISIBLE
        binding.lineChartNewCalendarDetail.visibility = View.VISIBLE
        lineChartPanel.updateRange(start, end)
    }
}
