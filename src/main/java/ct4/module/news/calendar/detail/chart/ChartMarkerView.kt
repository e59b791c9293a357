/*
 * Fills the popup shown at a highlighted chart point with the release date and the actual,
 * previous and consensus values from the CalendarHistoryBean carried in the entry's data, and
 * places it at a fixed offset.
 */
package ct4.module.news.calendar.detail.chart

import android.content.Context
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF
import ct4.common.language.LanguageHelper
import ct4.module.news.R
import ct4.module.news.common.bean.calendar.CalendarHistoryBean
import ct4.module.news.databinding.NewsChartMarkerViewCalendarDetailBinding
import density.getPx3
import java.text.SimpleDateFormat
import java.util.Locale
import ct4.module.news.util.orPlaceholder

// 日历详情图表的数据点标记
class ChartMarkerView(context: Context) :
    MarkerView(context, R.layout.news_chart_marker_view_calendar_detail){

    val binding = NewsChartMarkerViewCalendarDetailBinding.bind(findViewById(R.id.cl_root))

    //获取每次数据刷新
    override fun refreshContent(entry: Entry, highlight: Highlight) {
        // Entries carrying any other data leave the texts from the previous highlight in place.
        if (entry.data is CalendarHistoryBean) {
            val data = entry.data as CalendarHistoryBean
            binding.tvDate.text = data.releasedDate.let { date ->
                val format = when (LanguageHelper.currentLanguage.ordinal) {
                    0, 1 -> "yyyy/MM/dd"
                    else -> "MM-dd,yyyy"
                }
                when {
                    format.isBlank() -> {
                        null
                    }

                    else -> {
                        SimpleDateFormat(format, Locale.getDefault()).format(date)
                    }
                }
            }

            binding.tvPublish.text = data.formatActual.orPlaceholder()

            binding.tvPrevious.text = data.formatPrevious.orPlaceholder()

            binding.tvConsensus.text = data.formatConsensus.orPlaceholder()
        }
        // Called after the texts are set because MarkerView.refreshContent measures and lays out
        // the view, so its size follows the new text.
        super.refreshContent(entry, highlight)
    }


    /**
     * MPAndroidChart adds this offset to the touched point, so the popup sits to the right of it
     * and below it by the same amount on both axes.
     */
    override fun getOffset(): MPPointF {
        return MPPointF(10.getPx3(), 10.getPx3())
    }

    override fun getMarkerWidth(): Int {
        return 0
    }
}
