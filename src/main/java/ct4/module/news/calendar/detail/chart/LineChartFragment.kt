/*
 * Hosts the line chart for the calendar history: it wraps the chart view in a LineChartPanel,
 * hooks the publish and forecast check boxes to series toggle listeners, and redraws from the
 * presenter's historyView through ChartDataUpdater.
 */
package ct4.module.news.calendar.detail.chart

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import ct4.lib.ui.mvp.CT4BaseMVPFragment
import app.module.news.calendar.detail.CalendarDetailPresenter
import ct4.module.news.databinding.NewsFragmentLineChartBinding

class LineChartFragment : CT4BaseMVPFragment<NewsFragmentLineChartBinding>() {

    private val presenterViewModel by activityViewModels<CalendarDetailPresenter>()

    /**
     * Assigned in initViews; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var lineChartPanel: LineChartPanel

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): NewsFragmentLineChartBinding {
        return NewsFragmentLineChartBinding.inflate(inflater, container, false)
    }

    override fun initViews(root: View) {
        // 绑定图表面板
        lineChartPanel = LineChartPanel(binding.lineChart)

        // 绑定勾选框监听
        binding.cbDataPublish.setOnCheckedChangeListener(
            ActualSeriesToggleListener(this)
        )
        binding.cbDataForecast.setOnCheckedChangeListener(
            ConsensusSeriesToggleListener(this)
        )
    }

    override fun initObserver() {
        // Observed with viewLifecycleOwner, so updates reach only the current view and stop when
        // it is destroyed.
        presenterViewModel.historyView.observe(viewLifecycleOwner, ChartDataUpdater(this))
    }
}
