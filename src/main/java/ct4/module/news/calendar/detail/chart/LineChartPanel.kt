/*
 * Holds a line chart together with the data sets and history list that ChartDataUpdater fills in,
 * and sets the chart's look once at construction. The x-axis formatter is given this panel, so
 * labels always read the current historyBeans and dateFormat. styleDataSet gives each new set its
 * line colour, circles and a shared fill colour.
 */
package ct4.module.news.calendar.detail.chart

import androidx.annotation.ColorInt
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.LineDataSet
import ct4.common.language.LanguageHelper
import ct4.lib.ui.R
import ct4.lib.ui.ktx.setupDefaultStyle
import ct4.module.news.common.bean.calendar.CalendarHistoryBean
import app.util.AppHelper
import resource.getColorCompat
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale

class LineChartPanel(val lineChart: LineChart) {
    /**
     * Null until ChartDataUpdater's first call creates it.
     */
    var upDataSet: LineDataSet? = null
    var downDataSet: LineDataSet? = null
    var historyBeans: List<CalendarHistoryBean> = ArrayList()

    init {
        lineChart.init()
    }

    fun styleDataSet(iLineDataSet: LineDataSet, @ColorInt color: Int) {
        iLineDataSet.color = color
        iLineDataSet.lineWidth = 2f
        iLineDataSet.setCircleColor(color)
        iLineDataSet.setDrawCircles(true)
        iLineDataSet.setDrawValues(true)
        iLineDataSet.setCircleHoleColor(0)
        iLineDataSet.setDrawFilled(true)
        iLineDataSet.cubicIntensity = 0.1f
        iLineDataSet.mode = LineDataSet.Mode.LINEAR
        iLineDataSet.setDrawCircleHole(true)
        iLineDataSet.setDrawHighlightIndicators(true)
        iLineDataSet.fillColor = lineChart.getColorCompat(R.color.color_54678c)
    }

    /**
     * Runs from init, before any data exists; the marker is given the chart as its view.
     */
    private fun LineChart.init() {
        setupDefaultStyle(this)
        setDrawMarkers(true)
        val marker = ChartMarkerView(context)
        marker.chartView = this
        this.marker = marker
        axisLeft.textColor = getColorCompat(R.color.font_c4)
        xAxis.textColor = getColorCompat(R.color.font_c4)
        xAxis.valueFormatter = DateAxisFormatter2(this@LineChartPanel)
        extraBottomOffset = 10f
        extraRightOffset = 20f
        setOnChartValueSelectedListener(AppHelper(4))
    }

    private object DateFormatFactory : () -> SimpleDateFormat {
        override fun invoke(): SimpleDateFormat {
            // The first two languages show the year first
            val pattern = when (LanguageHelper.currentLanguage.ordinal) {
                0, 1 -> {
                    "yyyy/MM/dd"
                }

                else -> {
                    "MM-dd,yyyy"
                }
            }
            return SimpleDateFormat(pattern, Locale.getDefault())
        }
    }

    /**
     * Built on first use and not thread-safe; the language is read only then, so the pattern stays
     * fixed for this panel.
     */
    val dateFormat by lazy(LazyThreadSafetyMode.NONE, DateFormatFactory)
}
