/*
 * Fills the bar chart with one actual bar and one consensus bar for each history record, placed at
 * an x position equal to the record's index. The first call creates and styles both data sets and
 * stores them on the panel. Later calls only replace their entries, so the styling from the first
 * call stays.
 */
package ct4.module.news.calendar.detail.chart

import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import ct4.lib.ui.R
import ct4.module.news.common.bean.calendar.CalendarHistoryBean
import ct4.module.news.common.bean.calendar.CalendarHistoryWrapperBean
import app.news.NewsUtils
import views.ViewUtils2

/**
 * 将日历历史数据写入柱状图：实际值与预期值各一组柱状数据。
 */
class BarChartDataBinder(
    private val fragment: BarChartFragment
) : Function1<CalendarHistoryWrapperBean, Unit> {
    override fun invoke(bean: CalendarHistoryWrapperBean) {
        val panel = this.fragment.barChartPanel
        val historyBeans = bean.historyBeans
        val actualEntries = ArrayList<BarEntry>()
        val forecastEntries = ArrayList<BarEntry>()
        // The list is stored on the panel before the data is set, so DateAxisFormatter maps each x
        // index back to this same list.
        panel.historyBeans = historyBeans
        for ((index, item) in historyBeans.withIndex()) {
            val beanItem: CalendarHistoryBean = item
            val xIndex = index.toFloat()
            // Strings that ActualValueFilter rejects, such as "--", are given 0.0f as their
            // fallback and draw as zero-height bars. Each entry carries its bean as data.
            val actualValue = NewsUtils.parseFloatSafe(beanItem.formatActual, 0.0f, ActualValueFilter)
            actualEntries.add(BarEntry(xIndex, actualValue, beanItem))
            val forecastValue = NewsUtils.parseFloatSafe(beanItem.formatConsensus, 0.0f, ConsensusValueFilter)
            forecastEntries.add(BarEntry(xIndex, forecastValue, beanItem))
        }
        val actualSeries = panel.actualSeries
        val chart = panel.chart
        // The set is null only before the first bind; after that it is kept on the panel and
        // reused.
        if (actualSeries == null) {
            val series = BarDataSet(actualEntries, "00")
            panel.actualSeries = series
            series.setColor(ViewUtils2.getColor(chart, R.color.quote_up))
            series.setDrawValues(false)
            series.setDrawIcons(false)
            series.highLightColor = ViewUtils2.getColor(chart, R.color.color_54678c)
            series.highLightAlpha = 51
        } else {
            // Replacing the values keeps the color, icon, value-label and highlight settings from
            // the first bind.
            actualSeries.values = actualEntries
        }
        val consensusSeries = panel.consensusSeries
        if (consensusSeries == null) {
            val series2 = BarDataSet(forecastEntries, "00")
            panel.consensusSeries = series2
            series2.setColor(ViewUtils2.getColor(chart, R.color.bm_status_warming))
            series2.setDrawValues(false)
            series2.setDrawIcons(false)
            series2.highLightColor = ViewUtils2.getColor(chart, R.color.color_54678c)
            series2.highLightAlpha = 51
        } else {
            consensusSeries.values = forecastEntries
        }
        // A new BarData is built on every call from the panel's two sets. For example, three
        // records give x = 0, 1 and 2, with two bars at each position.
        chart.setData(BarData(panel.actualSeries, panel.consensusSeries))
    }
}
