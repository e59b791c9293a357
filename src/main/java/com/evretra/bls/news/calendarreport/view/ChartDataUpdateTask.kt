/*
 * Runs as a Runnable and pushes a freshly loaded bean list into the report screen. It first shows
 * the chart container. If the chart fragment is found under "chart_tag", it sets the unit label,
 * gives the beans and value bounds to the bar and line panels, builds or refills the two line data
 * sets, and rebuilds the overview chart. If the list fragment is found under "date_tag", it copies
 * the beans in and shows them in reverse order. When a fragment is missing, only its part is
 * skipped.
 */
package com.evretra.bls.news.calendarreport.view

import android.view.View
import androidx.fragment.app.Fragment
import chart.BarChartPanel
import chart.BottomChartPanel
import chart.ChartHelper
import chart.LineChartPanel
import com.evretra.bls.news.R
import com.evretra.bls.news.calendarreport.model.CalendarReportDateBean
import com.evretra.bls.news.databinding.NewsActivityCalendarReportBinding
import com.github.mikephil.charting.charts.BarLineChartBase
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.galvenia.common.utils.ResourceUtils
import formatter.BottomEntriesFormatter
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import java.util.ArrayList
import java.util.Collections

internal class ChartDataUpdateTask(activity: CalendarReportActivity,
                                   private val beans: ArrayList<CalendarReportDateBean>,
                                   private val minValue: Float,
                                   private val maxValue: Float,
                                   private val unit: String) : Runnable {
    /**
     * Assigned in the init block at the end of the class.
     */
    private val activity: CalendarReportActivity

    override fun run() {
        val binding: NewsActivityCalendarReportBinding = activity.binding
        // Shown even when the chart fragment cannot be found.
        binding.flChart.setVisibility(View.VISIBLE)

        val f: Fragment? = activity.supportFragmentManager.findFragmentByTag("chart_tag")
        if (f is CalendarReportChartFragment) {
            val reportChartFragment: CalendarReportChartFragment = f

            // An empty unit clears the label; otherwise it reads "(" + unit description + colon +
            // unit + ")".
            if (unit.length > 0) {
                val value = reportChartFragment.getString(R.string.news_unit_des) + reportChartFragment.getString(
                    R.string.common_colon) + unit
                reportChartFragment.binding.tvUnit.setText(String.format("(%s)", value))
            } else {
                reportChartFragment.binding.tvUnit.setText("")
            }

            // 柱状图
            run {
                val panel: BarChartPanel = reportChartFragment.barChartPanel
                panel.beans = beans
                panel.maxValue = maxValue
                panel.minValue = minValue
                val chart: BarLineChartBase<*> = panel.barChart
                // Left-axis bounds come from the passed min and max and replace the -1..4
                // placeholders set in the fragment.
                chart.getAxisLeft().setAxisMinimum(minValue)
                chart.getAxisLeft().setAxisMaximum(maxValue)
                // Count before visibility, the same order refreshChartVisibility uses.
                panel.setDataCount(beans.size)
                panel.applyVisibility(panel.publishChecked, panel.forecastChecked)
            }

            // 折线
            run {
                val panel: LineChartPanel = reportChartFragment.lineChartPanel
                panel.beans = beans
                panel.maxValue = maxValue
                panel.minValue = minValue
                val chart: BarLineChartBase<*> = panel.lineChart
                chart.getAxisLeft().setAxisMinimum(minValue)
                chart.getAxisLeft().setAxisMaximum(maxValue)

                // 准备数据
                val preValues: MutableList<Entry> = ArrayList()
                val estValues: MutableList<Entry> = ArrayList()
                // Set up before the data sets are filled or attached below.
                ChartHelper.setupLineChart(chart, panel.activity)
                for (i in panel.beans.indices) {
                    val bean: CalendarReportDateBean = panel.beans[i]
                    // A missing value still gets an entry at x = i carrying the bean, so x
                    // positions stay equal to bean indices in both sets.
                    if (bean.publishValue == null) {
                        preValues.add(BarEntry(i.toFloat(), bean))
                    } else {
                        // Example: the third bean with a publish value of 2.5 gives an entry at x
                        // = 2, y = 2.5.
                        preValues.add(BarEntry(bean, i.toFloat(), bean.publishValue!!.toFloat()))
                    }
                    if (bean.estimateValue == null) {
                        estValues.add(BarEntry(i.toFloat(), bean))
                    } else {
                        estValues.add(BarEntry(bean, i.toFloat(), bean.estimateValue!!.toFloat()))
                    }
                }
                // 发布数
                val publishDataSet = panel.publishDataSet
                // Each data set is created and styled only on the first run; later runs only swap
                // in new entries and keep the existing style.
                if (publishDataSet == null) {
                    val dataSet = LineDataSet(preValues, "00")
                    panel.publishDataSet = dataSet
                    LineChartPanel.styleDataSet(dataSet,
                        ResourceUtils.getColor(R.color.system_1))
                } else {
                    publishDataSet.setEntries(preValues)
                }
                val forecastDataSet = panel.forecastDataSet
                if (forecastDataSet == null) {
                    val dataSet = LineDataSet(estValues, "01")
                    panel.forecastDataSet = dataSet
                    LineChartPanel.styleDataSet(dataSet,
                        ResourceUtils.getColor(R.color.system_4))
                } else {
                    forecastDataSet.setEntries(estValues)
                }
                // Visibility is applied after both data sets exist.
                panel.applyVisibility(panel.publishChecked, panel.forecastChecked)
            }

            // bottom
            run {
                val panel: BottomChartPanel = reportChartFragment.bottomChartPanel
                val values: MutableList<Entry> = ArrayList()
                // Here a missing publish value is plotted as 0; publish values 1.5, null, 2.0 give
                // y = 1.5, 0, 2.0 at x = 0, 1, 2.
                for (i in 0 until beans.size) {
                    val bean: CalendarReportDateBean = beans[i]
                    if (bean.publishValue == null) {
                        values.add(Entry(bean, i.toFloat(), 0.0f))
                    } else {
                        values.add(Entry(bean, i.toFloat(), bean.publishValue!!.toFloat()))
                    }
                }
                // Unlike the line panel's sets, a new data set is built on every run and replaces
                // the old data.
                val dataSet = LineDataSet(values, "DataSet 1")
                dataSet.mode = LineDataSet.Mode.LINEAR
                dataSet.setCubicIntensity(0.2f)
                dataSet.setDrawFilled(true)
                dataSet.setDrawCircles(false)
                dataSet.setLineWidth(1.0f)
                dataSet.setColor(ResourceUtils.getColor(R.color.gray_button_pre))
                dataSet.setFillColor(ResourceUtils.getColor(R.color.gray_options))
                dataSet.setFillDrawable(null)
                dataSet.setDrawHorizontalHighlightIndicator(true)
                dataSet.setFillFormatter(BottomEntriesFormatter(panel, 5))

                // create a data object with the data sets
                val data = LineData(dataSet)
                data.setDrawValues(false)

                // set data
                panel.lineChart.setData(data)
                // Redraws after setData.
                panel.lineChart.invalidate()
            }
        }
        val f2: Fragment? = activity.supportFragmentManager.findFragmentByTag("date_tag")
        if (f2 is CalendarReportDateFragment) {
            val reportDateFragment: CalendarReportDateFragment = f2
            // The fragment gets the same elements in a separate list, so a later change to the
            // order of this task's list does not reach it.
            val beans = reportDateFragment.beans
            beans.clear()
            beans.addAll(this.beans)
            val adapter: CalendarReportDateAdapter = reportDateFragment.adapter
            val innerList = adapter.beans
            // The adapter's list is refilled from the fragment's list and then reversed, so row 0
            // shows the last bean: A, B, C gives rows C, B, A, while the fragment's list stays A,
            // B, C.
            innerList.clear()
            innerList.addAll(beans)
            Collections.reverse(innerList)
            // A full refresh, because the whole list was replaced.
            adapter.notifyDataSetChanged()
        }
    }

    init {
        this.activity = activity
    }
}
