package chartcheck

import android.widget.CompoundButton
import com.evretra.bls.news.calendardetail.calendardetailchart.view.CalendarDetailChartFragment

/**
 * The "forecast" check box of the calendar detail charts: shows or hides the forecast series in
 * the bar and the line chart.
 */
class ForecastCheckedListener(private val fragment: CalendarDetailChartFragment) :
    CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        fragment.showForecast = isChecked
        fragment.barChartConfig.showForecast = isChecked
        fragment.barChartConfig.updateDataSets(fragment.showPublish, isChecked)
        fragment.lineChartConfig.showForecast = isChecked
        fragment.lineChartConfig.updateDataSets(fragment.showPublish, isChecked)
    }
}
