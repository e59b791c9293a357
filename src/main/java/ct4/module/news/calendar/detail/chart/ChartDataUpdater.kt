/*
 * Turns a history wrapper into the chart's two line series and redraws the chart. Each history
 * bean at index i gives two points at x = i: one from its formatted actual, one from its formatted
 * consensus. Both points carry the bean itself as data. The panel's data sets are created and
 * styled on the first call and only get new values after that, so styling happens once per panel.
 * The y axis is pinned to the wrapper's max and min rather than fitted to the points.
 */
package ct4.module.news.calendar.detail.chart

import androidx.core.content.ContextCompat
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import ct4.lib.ui.R as UiR
import ct4.module.news.R
import ct4.module.news.common.bean.calendar.CalendarHistoryWrapperBean
import parsing.parseFloatSafe
import resource.getColorCompat

class ChartDataUpdater(private val fragment: LineChartFragment) :
    (CalendarHistoryWrapperBean) -> Unit {
    override fun invoke(wrapper: CalendarHistoryWrapperBean) {
        val panel = fragment.lineChartPanel
        val history = wrapper.historyBeans
        val max = wrapper.max
        val min = wrapper.min

        val actualEntries = ArrayList<Entry>()
        val previousEntries = ArrayList<Entry>()
        // Stored before the redraw because DateAxisFormatter2 reads this list when it draws
        // labels, mapping x = 2f back to history[2].
        panel.historyBeans = history
        val chart = panel.lineChart

        history.forEachIndexed { index, bean ->
            val x = index.toFloat()
            val actual = parseFloatSafe(
                value = bean.formatActual,
                default = Float.NaN,
                isValid = NonPlaceholderStringFilter
            )
            actualEntries.add(
                BarEntry(
                    x,
                    actual,
                    ContextCompat.getDrawable(chart.context, R.drawable.news_ic_chart_circle)!!,
                    bean
                )
            )
            val consensus = parseFloatSafe(
                value = bean.formatConsensus,
                default = Float.NaN,
                isValid = NonPlaceholderStringFilterCopy
            )
            previousEntries.add(
                BarEntry(
                    x,
                    consensus,
                    ContextCompat.getDrawable(chart.context, R.drawable.news_ic_chart_circle)!!,
                    bean
                )
            )
        }

        val upDataSet = panel.upDataSet
        // Null only on this panel's first call; later calls swap the values in place and keep the
        // earlier styling.
        if (upDataSet == null) {
            val dataSet = LineDataSet(actualEntries, "00")
            panel.upDataSet = dataSet
            panel.styleDataSet(
                iLineDataSet = dataSet,
                color = chart.getColorCompat(UiR.color.quote_up)
            )
        } else {
            upDataSet.values = actualEntries
        }

        val downDataSet = panel.downDataSet
        if (downDataSet == null) {
            val dataSet = LineDataSet(previousEntries, "01")
            panel.downDataSet = dataSet
            panel.styleDataSet(
                iLineDataSet = dataSet,
                color = chart.getColorCompat(UiR.color.bm_status_warming)
            )
        } else {
            downDataSet.values = previousEntries
        }

        chart.axisLeft.axisMaximum = max
        chart.axisLeft.axisMinimum = min
        chart.data = LineData(
            panel.upDataSet,
            panel.downDataSet
        )
        // Requests a redraw, which picks up the new data, the axis range and historyBeans.
        chart.invalidate()
    }

}
