/*
 * Hosts the bar chart for the calendar history: it wraps the chart view in a BarChartPanel, wires
 * the publish and forecast check boxes, and redraws from the presenter's historyView data through
 * BarChartDataBinder.
 */
package ct4.module.news.calendar.detail.chart

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.evretra.bls.news.calendarreport.view.BarChartCheckListener
import ct4.lib.ui.mvp.CT4BaseMVPFragment
import app.module.news.calendar.detail.CalendarDetailPresenter
import ct4.module.news.databinding.NewsFragmentCalendarBarChartBinding

class BarChartFragment : CT4BaseMVPFragment<NewsFragmentCalendarBarChartBinding>() {

    /**
     * Scoped to the host activity, so this fragment gets the same presenter instance that the
     * activity and its other fragments obtain this way.
     */
    private val presenterViewModel by activityViewModels<CalendarDetailPresenter>()

    /**
     * Set in initViews; the check listeners reach it through the fragment, so they must not fire
     * before then.
     */
    lateinit var barChartPanel: BarChartPanel

    override fun createBinding(
        inflater: LayoutInflater, parent: ViewGroup?
    ): NewsFragmentCalendarBarChartBinding {
        return NewsFragmentCalendarBarChartBinding.inflate(inflater, parent, false)
    }

    override fun initViews(root: View) {
        barChartPanel = BarChartPanel(binding.barChart)

        binding.cbDataPublish.setOnCheckedChangeListener(
            BarChartCheckListener(this, 1)
        )
        binding.cbDataForecast.setOnCheckedChangeListener(
            ForecastCheckListener(this)
        )
    }

    override fun initObserver() {
        presenterViewModel.historyView.observe(viewLifecycleOwner, BarChartDataBinder(this))
    }
}
