/*
 * Wraps a bar chart and styles it once, at construction. It also holds the state that the data
 * binder and the axis formatter share: the two bar data sets and the history records. The data
 * sets stay null until the first bind creates them, and the records start as an empty list.
 */
package ct4.module.news.calendar.detail.chart

import app.util.AppHelper
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.data.BarDataSet
import ct4.common.language.LanguageHelper
import ct4.lib.ui.R
import ct4.lib.ui.ktx.ChartKtx
import ct4.module.news.common.bean.calendar.CalendarHistoryBean
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale
import views.ViewUtils2

/**
 * 日历历史数据柱状图面板：配置坐标轴、标记视图及 X 轴日期标签。
 */
class BarChartPanel(
    val chart: BarChart
) {
    var actualSeries: BarDataSet? = null
    var consensusSeries: BarDataSet? = null
    var historyBeans: List<CalendarHistoryBean> = ArrayList()
    /**
     * The format is built on the first label request and then cached, so its pattern follows the
     * language at that moment. NONE mode adds no locking between threads.
     */
    val dateFormatLazy: Lazy<SimpleDateFormat> = lazy(LazyThreadSafetyMode.NONE, DateFormatFactory)

    init {
        // The default style is applied first; the axis colors, marker, formatter, offset and
        // selection listener are set after it.
        ChartKtx.applyDefaultStyle(chart)
        chart.setDrawMarkers(true)
        val markerView = ChartMarkerView(chart.context)
        markerView.setChartView(chart)
        chart.setMarker(markerView)
        chart.getAxisLeft().textColor = ViewUtils2.getColor(chart, R.color.font_c4)
        chart.getXAxis().textColor = ViewUtils2.getColor(chart, R.color.font_c4)
        chart.getXAxis().valueFormatter = DateAxisFormatter(this)
        chart.setExtraBottomOffset(10.0f)
        chart.setOnChartValueSelectedListener(AppHelper(4))
    }

    /**
     * 按当前语言选择日期格式。
     */
    private object DateFormatFactory : Function0<SimpleDateFormat> {
        override fun invoke(): SimpleDateFormat {
            // Ordinals 0 and 1 get a year-first pattern, and any other ordinal gets a month-first
            // one.
            val pattern = when (LanguageHelper.currentLanguage.ordinal) {
                0 -> "yyyy/MM/dd"
                1 -> "yyyy/MM/dd"
                else -> "MM-dd,yyyy"
            }
            return SimpleDateFormat(pattern, Locale.getDefault())
        }
    }
}
