package chartcheck

import android.widget.CompoundButton
import com.evretra.bls.news.calendardetail.calendardetailchart.view.CalendarDetailChartFragment

/**
 * The "published" check box of the calendar detail charts: shows or hides the published series in
 * the bar and the line chart.
 */
class PublishCheckedListener(private val fragment: CalendarDetailChartFragment) :
    CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        fragment.showPublish = isChecked
        fragment.barChartConfig.showPublish = isChecked
        fragment.barChartConfig.updateDataSets(isChecked, fragment.showForecast)
        fragment.lineChartConfig.showPublish = isChecked
        fragment.lineChartConfig.updateDataSets(isChecked, fragment.showForecast)
    }
}
